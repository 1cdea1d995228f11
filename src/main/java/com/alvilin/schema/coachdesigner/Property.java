/*
 * Binds a complex type that holds four values (name, datatype, required and value) to a Java
 * interface through Apache XmlBeans. Each value has a getter that returns a plain Java value, an
 * x-prefixed getter and setter that work with XmlBeans typed values, an isSet check and an unset
 * method that removes it. Because getRequired returns a primitive boolean, only isSetRequired can
 * tell an absent value from a false one. The nested Factory resolves nothing itself: every method
 * hands the type field below to the context type loader, which builds or parses the instance.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML property.
 * This is a complex type.
 */
public interface Property extends XmlObject
{
    /**
     * Runs once, when the interface is initialized, and looks up the type by its handle in a type
     * system loaded through Property's class loader. If that lookup throws, the interface fails to
     * initialize, and so does every Factory method that reads type.
     */
    static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(Property.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("property3d8etype");

    /**
     * Gets "name"
     */
    java.lang.String getName();

    /**
     * Gets (as xml) "name"
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * True if "name" is set
     */
    boolean isSetName();

    /**
     * Sets "name"
     */
    void setName(java.lang.String name);

    /**
     * Sets (as xml) "name"
     */
    void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Unsets "name"
     */
    void unsetName();

    /**
     * Gets "datatype"
     */
    java.lang.String getDatatype();

    /**
     * Gets (as xml) "datatype"
     */
    org.apache.xmlbeans.XmlString xgetDatatype();

    /**
     * True if "datatype" is set
     */
    boolean isSetDatatype();

    /**
     * Sets "datatype"
     */
    void setDatatype(java.lang.String datatype);

    /**
     * Sets (as xml) "datatype"
     */
    void xsetDatatype(org.apache.xmlbeans.XmlString datatype);

    /**
     * Unsets "datatype"
     */
    void unsetDatatype();

    /**
     * Gets "required"
     */
    boolean getRequired();

    /**
     * Gets (as xml) "required"
     */
    org.apache.xmlbeans.XmlBoolean xgetRequired();

    /**
     * True if "required" is set
     */
    boolean isSetRequired();

    /**
     * Sets "required"
     */
    void setRequired(boolean required);

    /**
     * Sets (as xml) "required"
     */
    void xsetRequired(org.apache.xmlbeans.XmlBoolean required);

    /**
     * Unsets "required"
     */
    void unsetRequired();

    /**
     * Gets "value"
     */
    java.lang.String getValue();

    /**
     * Gets (as xml) "value"
     */
    org.apache.xmlbeans.XmlString xgetValue();

    /**
     * True if "value" is set
     */
    boolean isSetValue();

    /**
     * Sets "value"
     */
    void setValue(java.lang.String value);

    /**
     * Sets (as xml) "value"
     */
    void xsetValue(org.apache.xmlbeans.XmlString value);

    /**
     * Unsets "value"
     */
    void unsetValue();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty Property in which none of the four values is set, so every isSet method
         * returns false until a setter is called.
         */
        public static com.alvilin.schema.coachdesigner.Property newInstance()
        {
            // The context type loader is obtained on each call, so the lookup goes through
            // whichever context class loader the calling thread has at that moment.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Options pass straight through. A null here gives the same result as the no-argument
         * overload.
         */
        public static com.alvilin.schema.coachdesigner.Property newInstance(XmlOptions options)
        {
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.Property parse(java.lang.String xmlAsString) throws XmlException
        {
            // Parses the string as a complete XML text bound to Property. Bad XML raises
            // XmlException, never a null result.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.Property parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            // Same as parse(String), but the options configure this parse.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.File file) throws XmlException, java.io.IOException
        {
            // Reads the file from disk. An unreadable file gives IOException, and unparseable
            // content gives XmlException.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(File), with options forwarded.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.net.URL u) throws XmlException, java.io.IOException
        {
            // The loader fetches the URL's content, so access and network failures appear as
            // IOException.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(URL), with options passed to the loader.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
            // Bytes are handed to the XML parser, which takes the character encoding from the
            // document itself.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(InputStream), with options forwarded.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
            // Characters from a Reader are already decoded, so the XML declaration's encoding does
            // not affect how they are read.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException
        {
            // Same as parse(Reader), with options applied.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            // Takes its input from a StAX reader and declares only XmlException, because no I/O
            // exception is checked at this level.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            // Same as parse(XMLStreamReader), with options forwarded.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(org.w3c.dom.Node node) throws XmlException
        {
            // Binds content from a DOM node, so values held in a DOM tree can be read and changed
            // through the Property accessors.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            // Same as parse(Node), with options passed through.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads the XmlBeans XMLInputStream. Stream faults raise XMLStreamException, and
            // faults in the XML raise XmlException.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static com.alvilin.schema.coachdesigner.Property parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same as parse(XMLInputStream), with options forwarded.
            return (com.alvilin.schema.coachdesigner.Property)
                XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream that checks the events passing through it against the Property
            // schema type, using default validation settings because options is null.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // As above, but the caller's options control the validation.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * Every member is static, so no instance is needed, and the private constructor stops one
         * from being made.
         */
        private Factory() { } // No instance of this class allowed
    }
}
