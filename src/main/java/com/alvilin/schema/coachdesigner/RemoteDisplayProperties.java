/*
 * Binds a complex type that extends DocumentAttachmentProperties to Java through Apache XmlBeans,
 * adding three values: remoteMatchingMode, itemClassName and maxResultSize. Each value has a plain
 * getter and setter, XmlBeans-typed x-variants, an isSet check and an unset method. An instance
 * can be used wherever DocumentAttachmentProperties is expected, because the interface extends it.
 * maxResultSize is carried as BigInteger and XmlInteger, so the Java side places no fixed-width
 * limit on it. The nested Factory passes the type field below to the context type loader for every
 * create, parse and validate call.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML RemoteDisplayProperties.
 * This is a complex type.
 */
public interface RemoteDisplayProperties extends DocumentAttachmentProperties
{
    /**
     * Resolved once, during interface initialization, through RemoteDisplayProperties's own class
     * loader. The type system name matches the other types here, while the handle selects this
     * complex type. A failure in the lookup prevents the interface from initializing at all.
     */
    static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(RemoteDisplayProperties.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("remotedisplayproperties42a6type");

    /**
     * Gets "remoteMatchingMode"
     */
    java.lang.String getRemoteMatchingMode();

    /**
     * Gets (as xml) "remoteMatchingMode"
     */
    org.apache.xmlbeans.XmlString xgetRemoteMatchingMode();

    /**
     * True if "remoteMatchingMode" is set
     */
    boolean isSetRemoteMatchingMode();

    /**
     * Sets "remoteMatchingMode"
     */
    void setRemoteMatchingMode(java.lang.String remoteMatchingMode);

    /**
     * Sets (as xml) "remoteMatchingMode"
     */
    void xsetRemoteMatchingMode(org.apache.xmlbeans.XmlString remoteMatchingMode);

    /**
     * Unsets "remoteMatchingMode"
     */
    void unsetRemoteMatchingMode();

    /**
     * Gets "itemClassName"
     */
    java.lang.String getItemClassName();

    /**
     * Gets (as xml) "itemClassName"
     */
    org.apache.xmlbeans.XmlString xgetItemClassName();

    /**
     * True if "itemClassName" is set
     */
    boolean isSetItemClassName();

    /**
     * Sets "itemClassName"
     */
    void setItemClassName(java.lang.String itemClassName);

    /**
     * Sets (as xml) "itemClassName"
     */
    void xsetItemClassName(org.apache.xmlbeans.XmlString itemClassName);

    /**
     * Unsets "itemClassName"
     */
    void unsetItemClassName();

    /**
     * Gets "maxResultSize"
     */
    java.math.BigInteger getMaxResultSize();

    /**
     * Gets (as xml) "maxResultSize"
     */
    org.apache.xmlbeans.XmlInteger xgetMaxResultSize();

    /**
     * True if "maxResultSize" is set
     */
    boolean isSetMaxResultSize();

    /**
     * Sets "maxResultSize"
     */
    void setMaxResultSize(java.math.BigInteger maxResultSize);

    /**
     * Sets (as xml) "maxResultSize"
     */
    void xsetMaxResultSize(org.apache.xmlbeans.XmlInteger maxResultSize);

    /**
     * Unsets "maxResultSize"
     */
    void unsetMaxResultSize();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance, so none of the three values added here is set and each of
         * their isSet methods returns false until a setter runs.
         */
        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties newInstance()
        {
            // The cast to RemoteDisplayProperties holds because the loader instantiates exactly
            // the schema type passed in, and this interface is bound to that type.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Options are handed to the loader unchanged. A null value matches the no-argument
         * overload.
         */
        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties newInstance(XmlOptions options)
        {
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.lang.String xmlAsString) throws XmlException
        {
            // Parses the full string and binds it to this type. Malformed XML raises XmlException
            // instead of returning null.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            // Same as parse(String), with options affecting only this parse.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.io.File file) throws XmlException, java.io.IOException
        {
            // Reads the file. I/O problems raise IOException, and XML problems raise XmlException.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(File), with options forwarded.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.net.URL u) throws XmlException, java.io.IOException
        {
            // The loader reads the URL's content itself, so unreachable or unreadable resources
            // raise IOException.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(URL), with options passed through.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
            // Gives the parser raw bytes, so it detects the character encoding from the document.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(InputStream), with options applied.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
            // Reads already-decoded characters, so the encoding named in the XML declaration does
            // not change how the text is decoded.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(Reader), with options forwarded.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            // Consumes StAX events and declares only XmlException, unlike the file, URL and stream
            // overloads, which also declare IOException.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            // Same as parse(XMLStreamReader), with options passed to the loader.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(org.w3c.dom.Node node) throws XmlException
        {
            // Binds content from a DOM node, so remote display settings kept in a DOM tree become
            // usable through the typed accessors.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            // Same as parse(Node), with options forwarded.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads the XmlBeans XMLInputStream. Faults in the stream raise XMLStreamException,
            // and invalid XML raises XmlException.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static com.alvilin.schema.coachdesigner.RemoteDisplayProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same as parse(XMLInputStream), with options applied.
            return (com.alvilin.schema.coachdesigner.RemoteDisplayProperties)
                XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Wraps the input so that the events flowing through are validated against this type's
            // schema, using default settings because options is null.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same validating wrapper, with the caller's options steering validation.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * A final class with only static methods and a private constructor, so no instance or
         * subclass can exist.
         */
        private Factory() { } // No instance of this class allowed
    }
}
