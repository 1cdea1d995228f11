/*
 * Loads reports by ID and renders a report page to a string by running the page's embedded
 * JavaScript. getReportContent picks the requested or default page and builds a script runner. The
 * runner's scope holds the HTTP request and a report object whose filter values come from twrep_
 * request parameters. It then evaluates the page script, which is compiled and cached on the
 * Report on first use. During the call the thread's request model in WebComponentRegistry is
 * replaced, then restored or cleared. isReportExposedToCurrentUser looks in the current user's
 * favorites for a matching enabled entry, and getInstance returns an eagerly created singleton.
 */
package com.alvilin.server.ejb.api;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.delegate.ReportAPIDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.EmbededJScriptFactory;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.Scope;
import com.alvilin.core.script.js.objects.HTTPRequestSCR;
import com.alvilin.core.script.js.objects.ReportScriptable;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.CoreBean;
import com.alvilin.servlet.WebComponentRegistry;
import com.alvilin.utility.i18n.LocaleUtils;
import com.alvilin.utility.spring.TransactionType;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Script;
import org.springframework.transaction.annotation.Propagation;

/**
 * 
 * Provides the reporting services to the client delegate.
 * 
 */

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.ReportAPIBean")
public class ReportAPICore implements ReportAPIDelegate
{
    private static final Logger log = Logger.getLogger(ReportAPICore.class);

    /**
     * Created when the class loads, and the private constructor leaves it as the only instance,
     * which getInstance returns.
     */
    private static ReportAPICore instance = new ReportAPICore();

    public static ReportAPICore getInstance()
    {
        return instance;
    }
    
    private ReportAPICore()
    {
    }
    
    @TransactionType(propagation = Propagation.SUPPORTS)
	public Report getReport(ID<POType.Report> reportId, VersioningContext portalVersioningContext) throws AlraNoException
	{
		// Looks the report up by primary key within the given versioning context, and
		// getReportContent uses it to load the report it renders.
		return ReportFactory.getInstance().findByPrimaryKey(portalVersioningContext, reportId);
	}

	@TransactionType(propagation = Propagation.SUPPORTS)
	public String getReportContent(ID<POType.Report> reportId, ID<POType.ReportPage> pageId, HttpRequestModel requestModel, VersioningContext versioningContext) throws AlraNoException
	{
		String content = "";
		Report report = this.getReport(reportId, versioningContext);
		
		// Stays null when pageId matches no page of the report, and the null then selects the
		// no-page message below instead of running a script.
		ReportPage reportPage = null;
		if (pageId != null) 
		{
			// The loop does not stop at a match, so if two pages had the same ID the last one
			// would be used.
			for(ReportPage page : report.getReportPages())
			{
				if(page.getReportPageId().equals(pageId))
				{
					reportPage = page;
				}
			}		
		}
		else
		{
			reportPage = report.getDefaultReportPage();
		}
			

		
		JavaScriptRunner jRunner = new JavaScriptRunner(Scope.Type.SCOREBOARD);

		// Saved so the outer finally block can put back the request model that was current on this
		// thread before the call.
		HttpRequestModel oldRequestModel = WebComponentRegistry.getHttpRequest();
		try 
		{
			// The context is entered only to create the HTTPRequest object and is exited in the
			// inner finally, even if creation fails.
			JavaScriptContext cx = JavaScriptContext.enter();
			SimpleExecutionContext jsExecutionContext = new SimpleExecutionContext(versioningContext, DependencyPath.EMPTY_PATH, versioningContext);
			jsExecutionContext.setReport(report);
			// Pushed for the report and filter setup that follows and popped in the finally below,
			// before the page script runs; evalExpression receives the same context as an argument
			// instead.
			JSExecutionContext.ThreadExecutionContext.push(jsExecutionContext);
			
			try 
			{
				try 
				{
					HTTPRequestSCR req = (HTTPRequestSCR) cx.newObject(jRunner.getScope(), "HTTPRequest");
					req.setRequestModel(requestModel);
					jRunner.putProperty("request", req);
				}
				finally 
				{
					JavaScriptContext.exit();
				}
					
				WebComponentRegistry.set(requestModel);

				// The report object exposed to the script is bound to the selected page and put in
				// non-embedded mode before any filter values are applied.
				ReportScriptable repscr = (ReportScriptable) jRunner.newJSObject(ReportScriptable.class);
				repscr.setReport(report);
				repscr.setReportPage(reportPage);
				repscr.setNonEmbeddedMode();
				repscr.startDisplayPage();


				// Request parameters prefixed with "twrep_" set report filter values
				for (Iterator parameterNames = requestModel.getParameterNames(); parameterNames.hasNext();)
				{
					String paramName = (String) parameterNames.next();

					if (log.isDebugEnabled())
						log.debug("Parameter -- " + paramName + " (" + paramName.startsWith("twrep_") + ")");
					if (paramName.startsWith("twrep_"))
					{
						// For example, a parameter twrep_region with value West leads to
						// setFilterValue("region", "West").
						String name = paramName.substring("twrep_".length());
						String value = requestModel.getParameter(paramName);
						if (log.isDebugEnabled())
							log.debug("Found user defined filter setting '" + name + "' to be " + value);
						repscr.jsFunction_setFilterValue(name, value);
					}
				}
				jRunner.putProperty("report", repscr);
			} 
			finally
			{
				JSExecutionContext.ThreadExecutionContext.pop();
			}
			
			if (reportPage != null) 
			{
				// Compiled page scripts are cached on the Report under "page_" plus the page name,
				// so the page data is compiled only the first time a given Report object renders
				// that page.
				Script embJScript = (Script) report.getScript("page_" + reportPage.getName());
				if (embJScript == null)
				{
					embJScript = EmbededJScriptFactory.getEmbededJScript(reportPage.getData());
					report.setScript("page_" +  reportPage.getName(), embJScript);
				}
				
				content = jRunner.evalExpression(embJScript, "<report " + report.getName() + "/" + reportPage.getName() + ">", jsExecutionContext);
			} 
			else
			{
				// With no page to display, the result is a localized message in the current user's
				// locale rather than an exception.
				UserLocalePreferences userLocalePreferences = SecurityDelegateFactory.getInstance().newInstance().getUserLocalePreferences(null);
			    Locale userLocale = LocaleUtils.parseLocale(userLocalePreferences.getLocale());
				content = UIMessages.getMessage("report.error.message.no.report.page.to.display",
						userLocale);
			}
		} 
		catch (Exception e)
		{
			// Every failure, including script errors, reaches the caller as a AlraNoException.
			throw AlraNoException.asAlraNoException(e);
		}
		finally
		{
			// Puts back the caller's request model, or clears the registry when there was none, so
			// the thread is left as it was found; the runner is disposed on every path.
			if (oldRequestModel != null)
			{
				WebComponentRegistry.set(oldRequestModel);
			}
			else
			{
				WebComponentRegistry.clear();
			}
			jRunner.dispose();
		}		
		
		return content;
	}
    
	/**
     * Retrieves and returns the legacy portal VersioningContext.
     * 
     * @return VersioningContext 
     */
    @Deprecated
    public VersioningContext getPortalVersioningContext() throws AlraNoException
    {
    	return RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyPortalVersioningContext();
    }
    
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isReportExposedToCurrentUser(final VersioningContext versioningContext, Reference<com.alvilin.client.persistence.common.POType.Report> reportRef) throws AlraNoException
    {
        // The resolved versioning context decides which branch or snapshot a favorite must match.
        final ResolvedID<com.alvilin.client.persistence.common.POType.Report> resolvedId = Reference.resolve(versioningContext, reportRef);        
        final RuntimeServicesDelegate runtimeServices = RuntimeServicesDelegateFactory.getInstance().newInstance();
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
        // A report counts as exposed when the current user has at least one enabled favorite that
        // targets the resolved report ID. That favorite's branch must also match the resolved
        // context for tip favorites, or its snapshot must match otherwise.
        final List<Favorite> favorites = runtimeServices.getFavoritesWithFilter(new UnaryPredicate<Favorite>() {
            @Override
            public boolean execute(Favorite fave)
            {
                boolean isTheSameBranch;
                if ( fave.getTip() )
                {
                    isTheSameBranch = resolvedId.getVersioningContext().getBranchId().equals(fave.getBranchId());                    
                }
                else
                {
                    isTheSameBranch = resolvedId.getVersioningContext().getSnapshotId().equals(fave.getSnapshotId());
                }
                return isTheSameBranch
                        && resolvedId.getId().equals(Reference.getTargetId(fave.getItemRef())) 
                        && fave.getEnabled();
            }
        }, userId);
        return (favorites.size() > 0);
    }
}
