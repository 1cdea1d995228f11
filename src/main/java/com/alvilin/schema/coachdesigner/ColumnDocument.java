package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one column element.
 */
public interface ColumnDocument extends XmlObject {
    /**
     * Resolved once, when this interface is first initialized, through the class loader that
     * loaded it. The handle must match the column document entry in the type system shared with
     * the other types in this package. The nested Column element type uses another handle in that
     * same system.
     */
    SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(
                    ColumnDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F")
            .resolveHandle(
                    "column87dddoctype");

    /**
     * Gets the "column" element
     */
    ColumnDocument.Column getColumn();

    /**
     * Sets the "column" element
     */
    void setColumn(ColumnDocument.Column column);

    /**
     * Appends and returns a new empty "column" element
     */
    ColumnDocument.Column addNewColumn();

    /**
     * An XML column element.
     * <p/>
     * This is a complex type.
     */
    public static interface Column extends XmlObject {
        /**
         * Column is a complex type that holds a list of control elements and an optional width
         * attribute typed as a normalized string. insertNewControl and removeControl shift the
         * positions of later controls, so an index kept across those calls may point at a
         * different control afterwards. getWidth returns null when the attribute is absent, and
         * isSetWidth tells absent from present.
         */
        SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(
                        ColumnDocument.Column.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F")
                .resolveHandle(
                        "column636felemtype");

        /**
         * Gets array of all "control" elements
         */
        ControlDocument.Control[] getControlArray();

        /**
         * Gets ith "control" element
         */
        ControlDocument.Control getControlArray(int i);

        /**
         * Returns number of "control" element
         */
        int sizeOfControlArray();

        /**
         * Sets array of all "control" element
         */
        void setControlArray(ControlDocument.Control[] controlArray);

        /**
         * Sets ith "control" element
         */
        void setControlArray(int i, ControlDocument.Control control);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "control" element
         */
        ControlDocument.Control insertNewControl(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "control" element
         */
        ControlDocument.Control addNewControl();

        /**
         * Removes the ith "control" element
         */
        void removeControl(int i);

        /**
         * Gets the "width" attribute
         */
        String getWidth();

        /**
         * Gets (as xml) the "width" attribute
         */
        org.apache.xmlbeans.XmlNormalizedString xgetWidth();

        /**
         * True if has "width" attribute
         */
        boolean isSetWidth();

        /**
         * Sets the "width" attribute
         */
        void setWidth(String width);

        /**
         * Sets (as xml) the "width" attribute
         */
        void xsetWidth(org.apache.xmlbeans.XmlNormalizedString width);

        /**
         * Unsets the "width" attribute
         */
        void unsetWidth();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * This Factory offers only newInstance, with no parse methods. To read a column from
             * XML, parse a ColumnDocument and call getColumn. It names ColumnDocument.Column.type
             * in full, so it never builds the outer document.
             */
            public static ColumnDocument.Column newInstance() {
                return (ColumnDocument.Column) XmlBeans.getContextTypeLoader().newInstance(ColumnDocument.Column.type, null);
            }

            public static ColumnDocument.Column newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (ColumnDocument.Column) XmlBeans.getContextTypeLoader().newInstance(ColumnDocument.Column.type, options);
            }

            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Instances come from the thread's context type loader, not from the class loader used to
         * resolve type above. The cast holds only if both loaders see the same ColumnDocument
         * class.
         */
        public static ColumnDocument newInstance() {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().newInstance(ColumnDocument.type, null);
        }

        public static ColumnDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().newInstance(ColumnDocument.type, options);
        }

        /*@param xmlAsString the string value to parse*/
        public static ColumnDocument parse(String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // The loader is asked for ColumnDocument.type, and the cast relies on it returning
            // that type. Input that is not well-formed XML is reported as XmlException.
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ColumnDocument.type, null);
        }

        /**
         * The options overloads let the caller change loading behaviour. The overloads without
         * options pass null, which means defaults.
         */
        public static ColumnDocument parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ColumnDocument.type, options);
        }

        /*@param file the file from which to load an xml document*/
        public static ColumnDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // File, URL, stream and reader sources can fail while reading. That failure comes out
            // as IOException, separate from XmlException for bad content.
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(file, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(file, ColumnDocument.type, options);
        }

        public static ColumnDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(u, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(u, ColumnDocument.type, options);
        }

        public static ColumnDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(is, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(is, ColumnDocument.type, options);
        }

        public static ColumnDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(r, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(r, ColumnDocument.type, options);
        }

        public static ColumnDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(sr, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(sr, ColumnDocument.type, options);
        }

        public static ColumnDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(node, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(node, ColumnDocument.type, options);
        }

        /**
         * XMLInputStream is the XmlBeans stream API, and its read errors come out as
         * XMLStreamException.
         */
        public static ColumnDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xis, ColumnDocument.type, null);
        }

        public static ColumnDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xis, ColumnDocument.type, options);
        }

        /**
         * Returns a stream that checks events against the column document type as they are read.
         * It does not build a ColumnDocument.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ColumnDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ColumnDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
