package com.alvilin.server.eai.soap.wsdl;

import com.alvilin.core.xml.util.XMLResourceResolver;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * An implementation of <code>WSDLLocator</code>. This locator inheriting
 * capability of XMLResourceResolver. it can use XMLCatalog in inner category to
 * resolve resource location.
 */
public class TWWSDLLocator extends XMLResourceResolver implements WSDLLocator
{
	/**
	 * Reads through the inherited catalog and credentials, and records the last import it
	 * resolved, for callers that need it after the read.
	 */
	private static final Logger logger = Logger
			.getLogger(TWWSDLLocator.class);
	private URL wsdlUrl;
	private String latestImportURI;

	/**
	 * Creates <code>TWWSDLLocator</code> that will find a WSDL at the given
	 * URL, using the given User Name/Password.
	 * 
	 * @param wsdlUrl
	 * @param userName
	 * @param password
	 */
	public TWWSDLLocator(URL wsdlUrl, String userName, String password)
	{
		this.wsdlUrl = wsdlUrl;
		// A null URL leaves the default base URI unset.
		if (wsdlUrl != null)
		{
			try
			{
				setDefaultBaseURI(wsdlUrl.toURI());
			} catch (URISyntaxException ex)
			{
				// A URL that is not a valid URI, e.g. one holding an unescaped space, fails here
				// at construction rather than during the read.
				throw new IllegalArgumentException(
						"URL of source WSDL is not valid URI: " + wsdlUrl
								+ ": " + ex, ex);
			}
		}
		// These fields are inherited from XMLResourceResolver.
		this.user = userName;
		this.password = password;
	}

	public Definition readWSDL() throws WSDLException
	{
		final WSDLFactory factory = WSDLFactory.newInstance();
		final WSDLReader reader = factory.newWSDLReader();
		// WSDL4J calls back into this locator for the base document and for every import.
		return reader.readWSDL(this);
	}

	public org.w3c.dom.Document readWSDLDocument() throws WSDLException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// WSDL elements are matched by namespace, so the DOM must keep namespace URIs.
			factory.setNamespaceAware(true);
			// Do not resolve external entities of the fetched document
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			// Opens a fresh stream, so this parse does not depend on any earlier readWSDL call.
			InputSource source = getBaseInputSource();
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(source);
		} catch (IOException ex)
		{
			throw new WSDLException("OTHER_ERROR", ex.toString(), ex);
		} catch (org.xml.sax.SAXException ex)
		{
			throw new WSDLException("OTHER_ERROR", ex.toString(), ex);
		} catch (ParserConfigurationException ex)
		{
			throw new WSDLException("OTHER_ERROR", ex.toString(), ex);
		}
	}

	public InputSource getBaseInputSource()
	{
		try
		{
			InputSource result = new InputSource(openStream(wsdlUrl));
			// The system ID lets the parser resolve relative references against the WSDL location.
			result.setSystemId(wsdlUrl.toString());
			return result;
		} catch (IOException ex)
		{
			// WSDLLocator methods declare no checked exceptions, so I/O failures leave unchecked.
			throw new RuntimeException(ex);
		}
	}

	public String getBaseURI()
	{
		return getDefaultBaseURI().toString();
	}

	public InputSource getImportInputSource(String parentLocation,
			String importLocation)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("getImportInputSource(parentLocation=\""
					+ parentLocation + "\", importLocation=\"" + importLocation
					+ "\")");
		}
		InputSource result = null;
		String uri = null;
		try
		{
			// URI.create throws IllegalArgumentException on a malformed location, and it is not
			// caught here.
			uri = resolveURI(URI.create(importLocation), URI
					.create(parentLocation))
					.toString();

			// Try use XMLCatalog to convert the URL properly.
			// This is for case that WSDL has remote URL import parts and the
			// parts
			// have local URL.
			if (getUseXMLCatalogs())
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("using XML Catalog: resolveURI(uri=\"" + uri
							+ "\")");
				}
				String tempURI = getXMLCatalogResolver().resolveURI(uri);
				if (tempURI == null)
				{
					// Fall back to a matching System entry when no URI entry
					// exists
					tempURI = getXMLCatalogResolver().resolveSystem(uri);
				}
				// A null from either catalog lookup keeps the resolved import URI.
				if (tempURI != null)
				{
					uri = tempURI;
				}
			}

			result = new InputSource(openStream(new URL(uri)));
			result.setSystemId(uri);
		} catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}
		// Set only after the stream opened, so a failed import keeps the previous value.
		latestImportURI = uri;
		return result;
	}

	/**
	 * Null until the first import succeeds.
	 */
	public String getLatestImportURI()
	{
		return latestImportURI;
	}
}
