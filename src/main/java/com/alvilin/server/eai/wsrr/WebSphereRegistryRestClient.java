/*
 * Sends HTTP GET requests to a registry's REST interface and turns the XML replies into
 * RegistryResource maps through RegistryResourceBuilder. Each instance request goes through
 * connectAndSubmitRequest, which appends a path prefix and a parameter to the stored root URL,
 * reads the body as UTF-8 and turns I/O failures into AlraNoRuntimeException. The property-query
 * methods first copy the given credentials into the instance fields and install a JVM-wide default
 * Authenticator, so the credentials outlive the call. The static methods take a complete URL, use
 * no instance state and return null instead of throwing.
 */
package com.alvilin.server.eai.wsrr;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.utility.net.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;
import org.xml.sax.InputSource;

import sun.net.www.protocol.http.AuthCacheImpl;
import sun.net.www.protocol.http.AuthCacheValue;

public class WebSphereRegistryRestClient {

	private static final Logger logger = Logger.getLogger(WebSphereRegistryRestClient.class);

	private String baseRESTRootURL;
	/**
	 * Both credential fields can be replaced by any property query, and verifyConnection uses
	 * whatever the last such call stored.
	 */
	private String username;
	private String password;

	private static final String CONTENT_URL = "Content/";
	private static final String METADATA_XMLQUERY_URL = "Metadata/XML/Query/";
	private static final String PROPERTY_QUERY_URL = "Metadata/XML/PropertyQuery?query=/WSRR/";
	private static final String PARAM_SEPARATOR = "&";
	/**
	 * Return properties are sent as numbered parameters starting at 1, so the array {"name",
	 * "namespace"} becomes &p1=name&p2=namespace.
	 */
	private static final String RETURN_PARAM_DELIMETER = "p";
	private static final String RETURN_PARAM_EQUALS = "=";
	private static final String METADATA_XML_URL = "Metadata/XML/";
	
	
	/**
	 * Constructor for the WebSphereRegistryRestClient when using no security.
	 * 
	 * @param wsrrBaseRestUrl
	 */
	public WebSphereRegistryRestClient(String wsrrBaseRestUrl) {
		this.baseRESTRootURL = wsrrBaseRestUrl;
	}
	
	/**
	 * Constructor for the WebSphereRegistryRestClient when using security
	 * @param securedRestRootURL
	 * @param username
	 * @param password
	 */
	public WebSphereRegistryRestClient(String securedRestRootURL, String username, String password) {
		this.baseRESTRootURL = securedRestRootURL;
		this.username = username;
		this.password = password;
	}
	
	public String getBaseRESTRootURL() {
		return baseRESTRootURL;
	}

	/**
	 * Affects later instance requests only; the static methods take their own full URL and never
	 * read this field.
	 */
	public void setBaseRESTRootURL(String baseRESTRootURL) {
		this.baseRESTRootURL = baseRESTRootURL;
	}
	

	public String executePredefinedQuery(String predefinedQueryName) {
		
		if(logger.isTraceEnabled()) {
			logger.trace("Entering method WebSphereRegistryRestClient.executeQuery for query: " + predefinedQueryName);
		}
		
		// The query name is appended without URL encoding, giving root + Metadata/XML/Query/ +
		// name, so it must already be safe for a URL.
		return connectAndSubmitRequest(METADATA_XMLQUERY_URL, predefinedQueryName);
	}
	
	public String getContent(String bsrURI) {
		return connectAndSubmitRequest(CONTENT_URL,bsrURI);
	}

	private String connectAndSubmitRequest(String requestURLPrefix, String requestParameter) {
		// The parameter is appended as is, so callers encode it themselves; constructPropertyQuery
		// encodes its predicate, but docType and the return-property names reach this point
		// unencoded.
		String fullURL = baseRESTRootURL + requestURLPrefix +requestParameter; 

		String result = null;

		URL wsrrURL = null;
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		InputStreamReader inputReader = null;

		try {
			if(logger.isDebugEnabled()) {
				logger.debug("Executing query: \n" + fullURL);
			}

			wsrrURL = new URL(fullURL);
			httpConnection = (HttpURLConnection) wsrrURL.openConnection();
			httpConnection.setRequestMethod(RequestMethod.GET.name());

			// connect to server
			httpConnection.connect();
			// For HTTP error statuses (4xx/5xx), getInputStream throws IOException, so a failed
			// request ends up as AlraNoRuntimeException.
			inputStream = httpConnection.getInputStream();

			// The body is always decoded as UTF-8, whatever charset the response headers declare.
			inputReader = new InputStreamReader(inputStream, "UTF-8");
			result = IoUtils.readAll(inputReader);

		} catch (MalformedURLException e) {
			logger.error("Error executing request : " + fullURL + " . Exception: \n " + e);
			throw new AlraNoRuntimeException("Failed to query WSRR please check server connection or query string", e);
		} catch (ProtocolException e) {
			logger.error("Error executing request : " + fullURL + " . Exception: \n " + e);
			throw new AlraNoRuntimeException("Failed to query WSRR please check server connection or query string", e);
		} catch (IOException e) {
			logger.error("Error executing request : " + fullURL + " . Exception: \n " + e);
			throw new AlraNoRuntimeException("Failed to query WSRR please check server connection or query string", e);
		} finally {
			// Closing the reader also closes the underlying stream, so the second close that
			// follows does no harm; close errors are ignored so they cannot hide the result or the
			// exception already being thrown.
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}

		// On success this holds the whole response body; any failure has already left the method
		// by throwing.
		return result;

	}


	/**
	 * Reuses the instance credentials, but still goes through the overload, so the JVM's cached
	 * HTTP credentials are cleared and the default Authenticator is installed again.
	 */
	public Map<String, RegistryResource> executePropertyQuery(String propertyName, String propertyValue, String[] returnProperties, boolean wildCard, String docType) {
		// The stored credentials are passed on, so they stay in place for later calls.
		return executePropertyQuery(this.username, this.password, propertyName, propertyValue, returnProperties, wildCard, docType);
	}




	/**
	 * Runs in two stages: a property query finds WSDL service resources, then each service's
	 * document relationship is followed and that document's metadata is loaded into a second
	 * builder whose resources are returned.
	 */
	public Map<String, RegistryResource> searchAndRetrieveWSDLResource(String usr, String pwd, String propertyName, String propertyValue,
			String[] returnProperties, boolean wildCard, String docType) {
		
		if(logger.isTraceEnabled()) {
			logger.trace("Entering method searchAndRetrieveFullResource for query");
		}
		
		// The credentials are stored before initializeAuthenticator runs, because that method
		// reads the fields rather than its parameters.
		this.username = usr;
		this.password = pwd;
		
		initializeAuthenticator(this.username, this.password);

		StringBuffer fullQuery = new StringBuffer(100);
		fullQuery.append(docType);
		String propertyQuery =  constructPropertyQuery(propertyName, propertyValue , wildCard);
		
		fullQuery.append(propertyQuery);
		for(int i =0; i < returnProperties.length;i++) {
			// Appends each return property as &pN=value, for example &p1=name for index 0.
			fullQuery.append(PARAM_SEPARATOR).append(RETURN_PARAM_DELIMETER).append(i + 1).append(RETURN_PARAM_EQUALS).append(returnProperties[i]);
		}
		
		String result = connectAndSubmitRequest(PROPERTY_QUERY_URL, fullQuery.toString());
		
		if(logger.isDebugEnabled()) {
			logger.debug("Query Result: " + result);
		}
		// A failed request normally throws inside connectAndSubmitRequest; this check covers a
		// call that returns without a body.
		if(result == null) {
			throw new AlraNoRuntimeException("Failed to query WSRR please check server connection or query string");
		}
		
		RegistryResourceBuilder wsdlServiceResourceBuilder = new RegistryResourceBuilder(result);
		try {
			// A parse failure is only logged, and the method carries on with whatever resources
			// the builder then holds.
			wsdlServiceResourceBuilder.loadResources();
		} catch (JDOMException e) {
			logger.error("Error parsing WSRR Resource XML: " + e + " Resource XML: \n" + result);
		}
		
		Map<String, RegistryResource> resultResources = wsdlServiceResourceBuilder.getRegistryResources();
		
		// One builder is reused for every service; each pass replaces its XML content before
		// loading again.
		RegistryResourceBuilder wsdlResourceBuilder = new RegistryResourceBuilder();
		
		/*
		 * We have now retrieved the WSDL Service resources from WSRR but we still need to go back and get the actual WSDL resource associated with the WSDL service.
		 * Follow the service's document relationship and load the metadata XML of the target into a resource. 
		 */
		for(String key: resultResources.keySet()){
			RegistryResource wsdlServiceRegistryResource = resultResources.get(key);
		
			String wsdlServiceBsrURI = wsdlServiceRegistryResource.getBsrURI();
			
			// We need to retrieve the document target 
			String wsdlDocumentBsrURI = getRelationshipTargetURI(wsdlServiceBsrURI, "document");
			
			if(logger.isDebugEnabled()) {
				logger.debug("WSDL Document bsrURI " + wsdlDocumentBsrURI + " for service " + wsdlServiceRegistryResource.getWsdlServiceName() + " with bsrURI " + wsdlServiceBsrURI);
			}
			
		    
			// Fetches the document's metadata with root + Metadata/XML/ + bsrURI.
			String wsdlResourceContent = executeXMLQuery(wsdlDocumentBsrURI);
			wsdlResourceBuilder.setResourceXMLContent(wsdlResourceContent);
			try {
				wsdlResourceBuilder.loadResources();
				RegistryResource wsdlRegistryResource = wsdlResourceBuilder.getRegistryResource(wsdlDocumentBsrURI);
			// For WSDL Documents, use the WSDL service name, falling back to the service resource name
				wsdlRegistryResource.setWsdlServiceName(wsdlServiceRegistryResource.getWsdlServiceName() == null?wsdlServiceRegistryResource.getName():wsdlServiceRegistryResource.getWsdlServiceName());
			} catch (JDOMException e) {
				logger.error("Error parsing WSRR Resource XML: " + e + " Resource XML: \n" + wsdlResourceContent);
			}
			
		}
		
		
		// Returns the document resources from the second builder, not the service resources found
		// by the first query.
		return wsdlResourceBuilder.getRegistryResources();
	}
	
	
	private void initializeAuthenticator(String usr, String pwd) {
		// Reset the JDK's cached HTTP credentials before installing the authenticator
		AuthCacheValue.setAuthCache(new AuthCacheImpl());

		// Credentials are set only when both are non-null, which keeps password.toCharArray in
		// WSRRAuthenticator from seeing null; otherwise the cache is still cleared but any default
		// Authenticator installed earlier stays in place.
		if(username != null && password != null) {
			WSRRAuthenticator auth = new WSRRAuthenticator(username, password);
			// Authenticator.setDefault is process-wide, so these credentials answer authentication
			// challenges for every HttpURLConnection in the JVM until they are replaced.
			Authenticator.setDefault(auth);
		}
	}
	
	/**
	 * Single-stage form of the search: it builds the same property query but returns the matching
	 * resources directly, without following any relationship.
	 */
	public Map<String, RegistryResource> executePropertyQuery(String usr, String pwd, String propertyName, String propertyValue, String[] returnProperties, boolean wildCard, String docType) {

		this.username = usr;
		this.password = pwd;
		initializeAuthenticator(this.username, this.password);

		StringBuffer fullQuery = new StringBuffer(100);
		fullQuery.append(docType);
		String propertyQuery =  constructPropertyQuery(propertyName, propertyValue , wildCard);
		
		fullQuery.append(propertyQuery);
		for(int i =0; i < returnProperties.length;i++) {
			fullQuery.append(PARAM_SEPARATOR).append(RETURN_PARAM_DELIMETER).append(i + 1).append(RETURN_PARAM_EQUALS).append(returnProperties[i]);
		}
		
		String result = connectAndSubmitRequest(PROPERTY_QUERY_URL, fullQuery.toString());
		if(logger.isDebugEnabled()) {
			logger.debug("Query Result: " + result);
		}
		// A JDOMException from loading is logged, not thrown, so callers may get a partial or
		// empty map for malformed XML.
		RegistryResourceBuilder resourceBuilder = new RegistryResourceBuilder(result);
		try {
			resourceBuilder.loadResources();
		} catch (JDOMException e) {
			logger.error("Error parsing WSRR Resource XML: " + e + " Resource XML: \n" + result);
		}
		
		
		return resourceBuilder.getRegistryResources();
	}
	
	
	private String constructPropertyQuery(String propertyName, String propertyValue, boolean wildCard) {
		
		/*
		 * Builds the WSRR property predicate, with the property name prefixed by @,
		 * and URL-encodes the result.
		 */
		String wildCardPrefix = "[matches(@";
		String wildCardSuffix = ")]";
		String valueSeparatorPrefix = ", '";
		String valueHolder = "'";
		String propertyQueryPrefix = "[@";
		String propertyQuerySuffix = "]";
		StringBuffer propertyQueryBuffer = new StringBuffer();
				
		String propertyQuery = null;
		if(wildCard) {
			// Wildcard form: name "name" and value "Order.*" give [matches(@name, 'Order.*')], so
			// the value is used as a pattern.
			propertyQueryBuffer.append(wildCardPrefix).append(propertyName).append(valueSeparatorPrefix).append(propertyValue).append(valueHolder).append(wildCardSuffix);
			propertyQuery = propertyQueryBuffer.toString();

		} else {
			// Exact-match form: name "name" and value "Foo" give [@name='Foo'].
			propertyQueryBuffer.append(propertyQueryPrefix).append(propertyName).append(RETURN_PARAM_EQUALS).append(valueHolder).append(propertyValue).append(valueHolder).append(propertyQuerySuffix);
		}		
		try {
			// URLEncoder turns [@name='Foo'] into %5B%40name%3D%27Foo%27%5D, so the brackets, @, =
			// and quotes survive inside the query parameter.
			propertyQuery = URLEncoder.encode(propertyQueryBuffer.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error("Error while conding URL +  Exception: \n " + e);
		}
		
		return propertyQuery;
		
	}

	/*
	 * Tests the connection to the WSRR server at the configured REST root URL.
	 */
	public void verifyConnection() throws Exception {
		
		URL wsrrURL = null;
		HttpURLConnection httpConnection = null;

		try {
			// The root URL is parsed before the authenticator is installed, so a malformed URL
			// fails without touching the JVM-wide authentication state.
			wsrrURL = new URL(baseRESTRootURL);
			initializeAuthenticator(this.username, this.password);
			
			httpConnection = (HttpURLConnection) wsrrURL.openConnection();
			// The method only opens the connection and never reads the response, so success shows
			// that the server could be reached, not which HTTP status it would return.
			httpConnection.setRequestMethod(RequestMethod.GET.name());

			// connect to server
			httpConnection.connect();
		} catch (Exception e) {
			logger.error("Failed to connect to WSRR: " + e);
			// A NullPointerException becomes a checked AlraNoException. Every other failure is
			// rethrown unchanged.
			if(e instanceof NullPointerException) {
				throw new AlraNoException("Could not establish a connection to server.");
			} else {
				throw e;
			}
		} finally {
			// The connection is closed whether or not connect succeeded.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}
	
	/**
	 * Builds the same address that getContent requests, for callers that need the URL itself, for
	 * example to pass to getWSDLData.
	 */
	public static String constructContentURL(String restRootURL, String bsrURI) {
		return restRootURL + CONTENT_URL + bsrURI;
	}
	
	/**
	 * Returns null when the content cannot be fetched or cannot be parsed; parse errors are logged
	 * together with the content.
	 */
	public static Definition getWSDLData(String completeContentURI) {
		String result = getWSDLContent(completeContentURI);
		Definition definition = null;
		if (result != null) {
			try {
				// Parse result
				StringReader reader = new StringReader(result);
				InputSource source = new InputSource(reader);

				// No base URI is passed to the WSDL reader; the document is read only from the
				// string already in memory.
				definition = WSDLFactory.newInstance().newWSDLReader().readWSDL(null, source);

			} catch (WSDLException e) {
				logger.error("Error building WSDL Data : " + completeContentURI + " . Exception: \n " + e + " Content: \n" + result);
			} catch (Exception e) {
				logger.error("Error building WSDL Data : " + completeContentURI + " . Exception: \n " + e + " Content: \n" + result);
			}
			return definition;
		}
		return definition;
	}
	
	/**
	 * Performs the same GET and UTF-8 read as connectAndSubmitRequest but takes a complete URL and
	 * logs failures instead of throwing, so the caller has to check for null.
	 */
	public static String getWSDLContent(String completeContentURI) {

		String result = null;
		String fullURL = completeContentURI; 

		URL wsrrURL = null;
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		InputStreamReader inputReader = null;

		try {
			if(logger.isDebugEnabled()) {
				logger.debug("Executing query: \n" + fullURL);
			}

			wsrrURL = new URL(fullURL);
			httpConnection = (HttpURLConnection) wsrrURL.openConnection();
			httpConnection.setRequestMethod(RequestMethod.GET.name());

			// connect to server
			httpConnection.connect();
			inputStream = httpConnection.getInputStream();

			inputReader = new InputStreamReader(inputStream, "UTF-8");
			result = IoUtils.readAll(inputReader);

		} catch (MalformedURLException e) {
			logger.error("Error executing request : " + fullURL + " . Exception: \n " + e);
		} catch (ProtocolException e) {
			logger.error("Error executing request : " + fullURL + " . Exception: \n " + e);
		} catch (IOException e) {
			logger.error("Error executing request : " + fullURL + " . Exception: \n " + e);
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}

		return result;

	}

	
	/**
	 * Gives the same stored pair to every authentication request, whatever host or realm asks for
	 * it.
	 */
	private static class WSRRAuthenticator extends Authenticator {

		private String username;
		private String password;

		public WSRRAuthenticator(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username, password.toCharArray());
		}
	}
	
	public String getRelationshipTargetURI(String currentDocumentBsrURI, String relationshipPropertyName) {
		// For a relationship named document this builds bsrURI/relationships/document, which is
		// then requested under Metadata/XML/.
		String relationshipQuery = currentDocumentBsrURI + "/relationships/" + relationshipPropertyName;
		
		String result = connectAndSubmitRequest(METADATA_XML_URL, relationshipQuery);
		
		RegistryResourceBuilder resourceBuilder = new RegistryResourceBuilder(result);
		
		RegistryResource relationshipResource = null;
		try {
			// Parsing is keyed by the source bsrURI, and the named relationship is then looked up
			// on the resource that comes back.
			relationshipResource = resourceBuilder.loadRelationship(currentDocumentBsrURI);
		} catch (JDOMException e) {
			logger.error("Error parsing WSRR Resource XML: " + e + " Resource XML: \n" + result);
		}
		
		RegistryResource.Relationship relationship = null;
		if(relationshipResource != null) {
			relationship = relationshipResource.getRelationship(relationshipPropertyName);
		}
		
		String targetBsrURI = null;
		if(relationship != null) {
			targetBsrURI = relationship.getTargetBsrURI();
		}
		
		if(logger.isDebugEnabled()) {
			logger.debug("returning Relationship TargetBsrURI: " + targetBsrURI);
		}
		
		// Null when parsing fails, when no resource is found or when the relationship is absent,
		// so callers must handle a missing target.
		return targetBsrURI;
	}

	public String executeXMLQuery(String currentDocumentBsrURI) {
		
		// Returns the raw metadata XML for one resource; parsing is left to the caller, as
		// searchAndRetrieveWSDLResource does with its builder.
		return connectAndSubmitRequest(METADATA_XML_URL, currentDocumentBsrURI);
	}
	
}
