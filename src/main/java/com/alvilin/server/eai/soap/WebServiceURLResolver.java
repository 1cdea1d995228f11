package com.alvilin.server.eai.soap;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An object of this class decodes a URL for accessing a web service and provides the extracted
 * information in query-able form.
 */
public class WebServiceURLResolver {

	@SuppressWarnings("nls")
	private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

   public static final String SEPARATOR = "/";
   /**
    * The extension is read from configuration once, when the class loads.
    */
   public static final String WEB_SERVICES_EXTENTION = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();

	/** The name of the snapshot specified by the web service URL */
   private String snapshotName = null;

	/** The name of the Process Application specified in the web service URL */
	// N.B., This field holds the short name of a project.
	private String processAppName = null;

	/** The name of the web service specified by the web service URL */
	private String webServiceName = null;

   /** The web service extracted from the URL, ready to invoke */
   private WebService webService = null;

	/** The context for finding the web service */
	private VersioningContext baseContext = null;

	/** A reference to the web service */
	private Reference<POType.WebService> webServiceReference = null;

	/**
	 * Create an object and initialize all fields based on the web service URL.
	 * 
	 * @param url A URL that appeared in a web service request.
	 */
	public WebServiceURLResolver(String url) throws AlraNoException {

		super();

		resolveWebServiceByURL(url);
	}

   /**
    * This method parses a URL and goes and finds the web service
    *
    * The URL is expected in one of the following formats:
    *
    * / [Project Short Name] / [Snapshot Name] / [Web Service Name][extension]
    * / [Project Short Name] / [Web Service Name][extension]
    *
    * @param url
    */
   protected void resolveWebServiceByURL(String url) throws AlraNoException
   {
		// A null or empty URL is rejected as malformed. Otherwise the first character is assumed
		// to be "/" and dropped without checking.
		if (url != null && url.length() != 0) {

			int slashIndex;

			// Strip the first character ( "/" ) off of the url
			url = url.substring(1); // remove first character which is always a "/"

			// Grab the string up to the next slash (the project's short name)
			slashIndex = url.indexOf('/');
			if (slashIndex == -1)
				throw new AlraNoException("Malformed URL");
			// The URL must contain a slash after the project short name. The short name itself is
			// not URL-decoded.
			processAppName = url.substring(0, slashIndex);

			// Strip off the project's short name and following slash
			url = url.substring(slashIndex + 1);

			// Grab the string up to the next slash (the snapshot's name) but only if we're supposed to
			// specifically load a snapshot. Otherwise, assume that we're meant to load the default snapshot.
			slashIndex = url.indexOf('/');
			snapshotName = null;
				
			// For "/PA/Snap/Svc.ext" the project is "PA", the snapshot is "Snap" and "Svc.ext"
			// remains. For "/PA/Svc.ext" no slash remains, so the snapshot name stays null and a
			// default snapshot is looked up.
			if (slashIndex != -1) {
				snapshotName = url.substring(0, slashIndex);
				// Strip off the snapshot's name and following slash
				url = url.substring(slashIndex + 1);

				try {
					snapshotName = URLDecoder.decode(snapshotName, "UTF-8");
				}
				catch (UnsupportedEncodingException e) {
					// UTF-8 is always available in Java. If decoding still failed, the undecoded
					// snapshot name would be kept and used.
					logger.log(Level.SEVERE, e.toString(), e);
				}
			}

			Snapshot snapshot = null;

			if (snapshotName != null) {
				snapshot = SnapshotFactory.getInstance().findByNameInProject(processAppName, snapshotName);
			}
			else {
				// On a repository server the tip of the project's default branch is used, and only
				// the first default branch found counts. Other servers use the project's default
				// snapshot. An unknown project leaves the snapshot null.
				boolean isPCS = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
			
				//support incoming webservice to process apps
				if (isPCS) {
					Project pr = ProjectFactory.getInstance().findByShortName(processAppName);
				
					if (pr != null) {
						List<Branch> branches = PersistenceServicesDelegateFactory.getInstance().newInstance()
							.findAll(VersioningContext.none(), POType.Branch);
					
						for (Branch b : branches) {
							if (pr.getId().compareTo(b.getProjectId()) == 0 && b.getIsDefault() == true) {
								snapshot = SnapshotFactory.getInstance().getTipOfBranch(b.getBranchId()); 
								break;
							}
						}
					}
				}
				else {
					snapshot = SnapshotFactory.getInstance().findDefaultInProject(processAppName);
				}
			}

			// The else belongs to the inner if. The message depends on whether a snapshot name was
			// given in the URL.
			if (snapshot == null)
				if(snapshotName != null)
					throw new AlraNoException("Couldn't find snapshot '" + snapshotName + "' in project with short name '" + processAppName + "'");
				else
					throw new AlraNoException("Couldn't find default snapshot in project with short name '" + processAppName + "'");

			baseContext = VersioningContext.forSnapshot(snapshot.getId());

			// Pull out the web service name
			webServiceName = url;
			// Only one leading separator is removed.
			if (webServiceName.startsWith(SEPARATOR))
				webServiceName = webServiceName.substring(SEPARATOR.length());
			// This drops as many trailing characters as the configured extension has, without
			// checking that they match it.
			webServiceName = webServiceName.substring(0,webServiceName.length() - WEB_SERVICES_EXTENTION.length());
			if (logger.isLoggable(Level.FINE))
				logger.log (Level.FINE, "webServiceName = " + webServiceName);

			webServiceReference = ReferenceHelper.findByName(baseContext, POType.WebService, webServiceName);

			// When no web service with this name is found, the reference and the web service both
			// stay null and no exception is thrown.
			if (webServiceReference != null) {
				webService = WebServiceFactory.getInstance().findByPrimaryKey(baseContext, webServiceReference);
			}
		}
		else {
			throw new AlraNoException("Malformed URL");
		}
   }

   /**
    * Return the name of the snapshot specified in the original URL.
    * 
    * @return The name of the snapshot specified in the original URL.
    */
   public String getSnapshotName() {
		return snapshotName;
	}

   /**
    * Return the name of the Lombardi Process Application referenced in the web service URL.
    * 
    * @return The name of the Lombardi Process Application referenced in the web service URL.
    */
   public String getProcessAppName() {
		return processAppName;
	}

   /**
    * Returns the name of the web service referenced by the web service URL.
    * 
    * @return The name of the web service referenced by the web service URL.
    */
   public String getWebServiceName() {
		return webServiceName;
	}

   /**
    * Return the web service referenced by the web service URL.
    * 
    * @return The web service referenced by the web service URL, or <code>null</code> if no web service with
    * the name from the URL was found.
    */
   public WebService getWebService() {
		return webService;
	}

   /**
    * Return the versioning context that was derived when the web service name was extracted from the web service URL.
    * 
    * @return The versioning context that was derived when the web service name was extracted from the original URL.
    */
   public VersioningContext getBaseContext() {
		return baseContext;
	}

	/**
    * Return a reference to the web service extracted from the original URL.
	 * 
	 * @return A reference to the web service, or <code>null</code> if no web service with the name from the URL
	 * was found.
	 */
	public Reference<POType.WebService> getWebServiceReference() {
		return webServiceReference;
	}

	/**
	 * Update the reference to the web service reference. This operation allows one to reconfigure an existing object
	 * to refer to a different web service from the one provided in the origin URL.
	 * 
	 * @param reference A reference to a new web service.
	 */
	public void setWebServiceReference(Reference<POType.WebService> reference) {
		// Only the reference changes; the web service and base context still reflect the original
		// URL.
		this.webServiceReference = reference;
	}

}
