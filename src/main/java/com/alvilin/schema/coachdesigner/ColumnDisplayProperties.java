/*
 * Supplies the schema type and factory for a complex type that declares no accessors of its own
 * beyond those inherited from DocumentAttachmentProperties. The type field is resolved once from
 * the same named type system the other schema interfaces here use. Each factory method hands that
 * type to the context type loader, which builds an empty instance, parses input into one, or wraps
 * a stream for validation. Created and parsed results are cast to this interface, so callers get
 * the inherited accessors on an object whose schema type is this one.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * An XML ColumnDisplayProperties type.
 */
public interface ColumnDisplayProperties extends DocumentAttachmentProperties {
    /**
     * The handle selects this complex type within the type system; since the interface body
     * declares nothing else, instances differ from the parent type only in the schema type they
     * carry.
     */
    SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(
                    ColumnDisplayProperties.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F")
            .resolveHandle(
                    "columndisplayproperties19b6type");

    /** A factory class with static methods for creating instances of this type. */
    public static final class Factory {
        /**
         * Creates an empty instance of this type with default options, not tied to any parsed
         * input.
         */
        public static ColumnDisplayProperties newInstance() {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().newInstance(ColumnDisplayProperties.type, null);
        }

        /**
         * Passes the caller's options straight to the loader; the overloads without options
         * throughout this factory pass null instead.
         */
        public static ColumnDisplayProperties newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().newInstance(ColumnDisplayProperties.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static ColumnDisplayProperties parse(String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the string against this type and casts the result; malformed XML is reported
            // as XmlException.
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(xmlAsString, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(xmlAsString, ColumnDisplayProperties.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static ColumnDisplayProperties parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The file, URL, byte-stream and Reader overloads can also fail while reading, so they
            // add IOException to the XmlException for bad content.
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(file, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(file, ColumnDisplayProperties.type, options);
        }

        public static ColumnDisplayProperties parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(u, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(u, ColumnDisplayProperties.type, options);
        }

        /**
         * Byte input is decoded by the parser, while the Reader overload below takes characters
         * that are already decoded.
         */
        public static ColumnDisplayProperties parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(is, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(is, ColumnDisplayProperties.type, options);
        }

        public static ColumnDisplayProperties parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(r, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(r, ColumnDisplayProperties.type, options);
        }

        /**
         * StAX and DOM inputs arrive as already-parsed structures, so these overloads declare only
         * XmlException.
         */
        public static ColumnDisplayProperties parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(sr, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(sr, ColumnDisplayProperties.type, options);
        }

        public static ColumnDisplayProperties parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(node, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(node, ColumnDisplayProperties.type, options);
        }

        /**
         * The XmlBeans stream overloads report read failures as XMLStreamException rather than
         * IOException.
         */
        public static ColumnDisplayProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(xis, ColumnDisplayProperties.type, null);
        }

        public static ColumnDisplayProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ColumnDisplayProperties) XmlBeans.getContextTypeLoader().parse(xis, ColumnDisplayProperties.type, options);
        }

        /**
         * Wraps the stream so its events are checked against this type as they are read; no
         * instance is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ColumnDisplayProperties.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ColumnDisplayProperties.type, options);
        }

        /**
         * Private so the factory is never instantiated and is reached only through its static
         * methods.
         */
        private Factory() {
        }

    }

}
