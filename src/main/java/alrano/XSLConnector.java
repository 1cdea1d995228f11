package alrano;

import com.ibm.xml.xapi.XDynamicContext;
import com.ibm.xml.xapi.XFactory;
import com.ibm.xml.xapi.XSLTExecutable;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.core.config.TWConfiguration;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

/**
 * A connector for applying XSL transformations to XML data. This connector uses IBM's XML Feature Pack
 * for XSLT and support for JDOM, and caches compiled XSL files.
 */
public final class XSLConnector {


    private static Logger logger = Logger.getLogger(XSLConnector.class);

    /**
     * Stays null if newInstance fails. The error is only logged, and later compile or transform
     * calls then fail with NullPointerException.
     */
    private static XFactory xFactory;

    private static Map<String, XSLCacheEntry> xslCache;

    static {
        try {
            xFactory = XFactory.newInstance();
        } catch (InstantiationException ie) {
            logger.error("Error initializing XML Feature Pack's XFactory!", ie);
        } catch (ClassNotFoundException cnfe) {
            logger.error("Error initializing XML Feature Pack's XFactory!", cnfe);
        } catch (IllegalAccessException iae) {
            logger.error("Error initializing XML Feature Pack's XFactory!", iae);
        }
        // Capacity comes from the server's transformation configuration, read once when the class
        // loads.
        xslCache = FIFOCache.createFIFOCache(
            TWConfiguration.getInstance().getServer().getTransformations().getXslCacheMaxSize()
        );
    }

    /**
     * A private constructor so that an instance of this class cannot be created.
     * All the methods in this class are static and can be called w/o having an instance
     */
    private XSLConnector() {
    }

    /**
     * Clears the cache of XSL Stylesheets.
     */
    public static synchronized void clearXSLCache() {
        // Synchronized on the class like getXSLTemplates, so a clear never interleaves with a
        // lookup or insert.
        xslCache.clear();
    }
    
    /* **********************************************************************
    **********************************************************************
    This section deals with the String-returning version of the transform methods
    **********************************************************************
    ********************************************************************** */

    /**
     * Transform an XML Document to a String of XML.
     *
     * @param xmlDocument  A JDOM Document instance that is to be transformed.
     * @param xslDocument  A JDOM instance of the XSL Stylesheet.
     * @param properties   Parameters that will be used in the xsl:param's with same names in the XSL. Pass as null if the stylesheet doesn't have any params defined.
     * @return The transformed XML.
     * @throws Exception 
     */
    public static String transform(Document xmlDocument, Document xslDocument, HashMap<String, Object> properties) throws Exception {
        // A stylesheet given as a Document is compiled on every call and never cached.
        return transform(xmlDocument, compileXSL(xslDocument), properties);
    }

    /**
     * Transform an XML Document to a String of XML.
     *
     * @param xmlDocument  A JDOM Document instance that is to be transformed.
     * @param xslFilePath  The path of the file containing the XSL. A cache of compiled XSL Templates is built for performance.
     * @param properties   Parameters that will be used in the xsl:param's with same names in the XSL. Pass as null if the stylesheet doesn't have any params defined.
     * @return The transformed XML.
     * @throws Exception   
     */
    public static String transform(Document xmlDocument, String xslFilePath, HashMap<String, Object> properties) throws Exception {
      return transform(xmlDocument, getXSLTemplates(new File(xslFilePath)), properties);
    }

    /**
     * Transform an XML file to a String of XML.
     *
     * @param xmlFilePath  The path of the file containing the XML to transform.
     * @param xslFilePath  The path of the file containing the XSL. A cache of compiled XSL Templates is built for performance.
     * @param properties   Parameters that will be used in the xsl:param's with same names in the XSL. Pass as null if the stylesheet doesn't have any params defined.
     * @return The transformed XML.
     * @throws Exception   
     */
    public static String transform(String xmlFilePath, String xslFilePath, HashMap<String, Object> properties) throws Exception {
        // The XML file is parsed afresh on each call. Only the compiled stylesheet is cached.
        return transform(readDocument(new File(xmlFilePath)), getXSLTemplates(new File(xslFilePath)), properties);
    }

    /* **********************************************************************
     **********************************************************************
     This section deals with the JDOMResult version of the transform methods
     Output is collected in a JDOMResult and returned as a Document.
     **********************************************************************
     ********************************************************************** */

    
    /**
     * Transform an XML Document to a Document.
     *
     * @param xmlDocument  A JDOM Document instance that is to be transformed.
     * @param xslDocument  A JDOM instance of the XSL Stylesheet.
     * @param properties   Parameters that will be used in the xsl:param's with same names in the XSL. Pass as null if the stylesheet doesn't have any params defined.
     * @return The transformed XML Document.
     * @throws Exception   
     */
    public static Document transformToXML(Document xmlDocument, Document xslDocument, HashMap<String, Object> properties) throws Exception {
        return transformToXML(xmlDocument, compileXSL(xslDocument), properties);
    }

    /**
     * Transform an XML Document to a Document.
     *
     * @param xmlDocument  A JDOM Document instance that is to be transformed.
     * @param xslFilePath  The path of the file containing the XSL. A cache of compiled XSL Templates is built for performance.
     * @param properties   Parameters that will be used in the xsl:param's with same names in the XSL. Pass as null if the stylesheet doesn't have any params defined.
     * @return The transformed XML Document.
     * @throws Exception   
     */
    public static Document transformToXML(Document xmlDocument, String xslFilePath, HashMap<String, Object> properties) throws Exception {
        return transformToXML(xmlDocument, getXSLTemplates(new File(xslFilePath)), properties);
    }

    /**
     * Transform an XML file to a Document.
     *
     * @param xmlFilePath  The path of the file containing the XML to transform.
     * @param xslFilePath  The path of the file containing the XSL. A cache of compiled XSL Templates is built for performance.
     * @param properties   Parameters that will be used in the xsl:param's with same names in the XSL. Pass as null if the stylesheet doesn't have any params defined.
     * @return The transformed XML Document.
     * @throws Exception   
     */
    public static Document transformToXML(String xmlFilePath, String xslFilePath, HashMap<String, Object> properties) throws Exception {
        return transformToXML(readDocument(new File(xmlFilePath)), getXSLTemplates(new File(xslFilePath)), properties);
    }

    /**
     * Pairs a compiled stylesheet with the file's modification time, taken when the entry is
     * created.
     */
    private static class XSLCacheEntry {
        public final XSLTExecutable xsltExecutable;
        private final long lastModified;
        public XSLCacheEntry(XSLTExecutable xsltExecutable, File xslFile) {
            this.xsltExecutable = xsltExecutable;
            lastModified = xslFile.lastModified();
        }

        public boolean isOlderThan(File file) {
            // Strictly older, so an equal timestamp counts as current and the cached copy is
            // reused.
            return lastModified < file.lastModified();
        }
    }
    
    /**
     * Returns the compiled XSL for the given file from the cache if it is there and not older than the file.
     * Otherwise the XSL file is compiled and added to the cache.
     *
     * @param xslFile The XSL Stylesheet file.
     * @return The compiled XSLTExecutable for the specified file.
     * @throws Exception   
     */
    private static synchronized XSLTExecutable getXSLTemplates(File xslFile) throws Exception {

        // cache key is the canonical path
        String xslPath = xslFile.getCanonicalPath();
        // Keying by canonical path lets different spellings of the same file share one entry. A
        // hit is reused only when the file has not changed since it was cached.
        XSLCacheEntry cacheEntry = xslCache.get(xslPath);
        if (cacheEntry != null && !cacheEntry.isOlderThan(new File(xslPath))) {
            logger.debug(xslFile + " found in xsl cache");
            return cacheEntry.xsltExecutable;
        }
        logger.debug("Loading xsl file: "+ xslFile);
        // Compilation runs inside the class lock, so concurrent callers wait, even for other
        // stylesheets.
        XSLTExecutable xsltExecutable = compileXSL(readDocument(xslFile));
        // Replaces any outdated entry stored under the same path.
        xslCache.put(xslPath, new XSLCacheEntry(xsltExecutable, xslFile));
        return xsltExecutable;

    }
    
    private static Document readDocument(File fileName) throws JDOMException, java.io.IOException {
        // A new builder per call. Validation is not switched on, unlike SimpleXMLValidator.
        SAXBuilder builder = new SAXBuilder();
        // external entities are not resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder.build(fileName);
    }
    
    private static XSLTExecutable compileXSL(Document xslDoc) {
        JDOMSource src = new JDOMSource(xslDoc);
        // Uses the shared factory created in the static block.
        return xFactory.prepareXSLT(src);
    }
    
    private static String transform(Document sourceXML, XSLTExecutable xsltExecutable, Map<String, Object> properties)
            throws JDOMException, ClassNotFoundException, IllegalAccessException, InstantiationException {

        StringWriter writer = new StringWriter();
        // Null properties runs without a dynamic context. A non-null map, even an empty one, gets
        // a context with every entry bound.
        if (properties == null) {
        	xsltExecutable.execute(new JDOMSource(sourceXML), new StreamResult(writer));
        } else {
        	XDynamicContext dynamicContext = getXDynamicContextForProperties(properties);
        	xsltExecutable.execute(new JDOMSource(sourceXML), dynamicContext, new StreamResult(writer));
        }
        return writer.toString();
    }

    private static Document transformToXML(Document sourceXML, XSLTExecutable xsltExecutable, Map<String, Object> properties)
            throws JDOMException, ClassNotFoundException, IllegalAccessException, InstantiationException {

        JDOMResult jdomResult = new JDOMResult();
        // Same null-properties rule as the String version, but the output is collected as a JDOM
        // Document.
        if (properties == null) {
        	xsltExecutable.execute(new JDOMSource(sourceXML), jdomResult);
        } else {
        	XDynamicContext dynamicContext = getXDynamicContextForProperties(properties);
        	xsltExecutable.execute(new JDOMSource(sourceXML), dynamicContext, jdomResult);
        }
        return jdomResult.getDocument();

    }
    
    private static XDynamicContext getXDynamicContextForProperties(Map<String, Object> properties) {
        // set the dynamic context with the properties for the transformation
        XDynamicContext xDynCtx = xFactory.newDynamicContext();
        Map.Entry< String, Object > entry;
        Iterator< Map.Entry< String, Object > > iter = properties.entrySet().iterator();
        while( iter.hasNext() )
        {
            entry = iter.next();
            // Each key becomes a QName with no namespace, matched against the xsl:param of that
            // name. Values are bound as given.
            xDynCtx.bind(new QName(entry.getKey()), entry.getValue());
        }
        return xDynCtx;
    }
}
