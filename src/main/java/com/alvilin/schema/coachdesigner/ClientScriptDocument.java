/*
 * Gives typed access to an XML document whose single root element holds a client script as a
 * string value. The document interface and its nested element interface each resolve their schema
 * type once, from a named type system found through their class loader. Each factory method hands
 * its interface's type to the context type loader, which builds, parses or validates against it,
 * and instances are cast back to the interface. Callers create or parse a document through the
 * outer factory, then read or replace the element with the get, set and addNew accessors; the
 * nested factory only makes empty elements.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one clientscript element.
 */
public interface ClientScriptDocument extends XmlObject {
    /**
     * Resolved once, when the interface is initialised: the type system is looked up by name
     * through this interface's class loader, and the handle picks out the document type inside it.
     * Every outer factory method depends on this value, so the name and handle must match a type
     * system the class loader can find.
     */
    SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(
                    ClientScriptDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F")
            .resolveHandle(
                    "clientscript017ddoctype");

    /**
     * Gets the "clientscript" element
     */
    ClientScriptDocument.ClientScript getClientScript();

    /**
     * Sets the "clientscript" element
     */
    void setClientScript(ClientScriptDocument.ClientScript clientscript);

    /**
     * Appends and returns a new empty "clientscript" element
     */
    ClientScriptDocument.ClientScript addNewClientScript();

    /**
     * An XML clientscript element.
     */
    public static interface ClientScript extends org.apache.xmlbeans.XmlString {
        /**
         * Same type system lookup as the outer field, but this handle resolves the element's own
         * type; because this interface extends XmlString, the element's content is read and
         * written as a plain string.
         */
        SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(
                        ClientScriptDocument.ClientScript.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F")
                .resolveHandle(
                        "clientscript16afelemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Creates a standalone, empty element of this type with default options, not part of
             * any document.
             */
            public static ClientScriptDocument.ClientScript newInstance() {
                return (ClientScriptDocument.ClientScript) XmlBeans.getContextTypeLoader().newInstance(type, null);
            }

            /**
             * The options go unchanged to the loader; the no-argument form passes null instead.
             */
            public static ClientScriptDocument.ClientScript newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (ClientScriptDocument.ClientScript) XmlBeans.getContextTypeLoader().newInstance(type, options);
            }

            /**
             * The private constructor keeps the holder from being instantiated, so its static
             * methods are the only entry points.
             */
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
         * Builds an empty document of the outer type; addNewClientScript on the result creates the
         * root element.
         */
        public static ClientScriptDocument newInstance() {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().newInstance(ClientScriptDocument.type, null);
        }

        /**
         * Like every options overload below, this passes the caller's options straight through,
         * where the plain form passes null.
         */
        public static ClientScriptDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().newInstance(ClientScriptDocument.type, options);
        }

        /*@param xmlAsString the string value to parse*/
        public static ClientScriptDocument parse(String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as XML against the document type; malformed XML is reported
            // as XmlException, and the cast relies on the loader returning an instance of this
            // interface.
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ClientScriptDocument.type, options);
        }

        /*@param file the file from which to load an xml document*/
        public static ClientScriptDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reading the file can fail with IOException, kept apart from XmlException for bad
            // XML.
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(file, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(file, ClientScriptDocument.type, options);
        }

        /**
         * Fetches the content from the URL and parses it, with the same split between IOException
         * for retrieval and XmlException for parsing.
         */
        public static ClientScriptDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(u, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(u, ClientScriptDocument.type, options);
        }

        /**
         * Takes raw bytes, so the parser rather than the caller decodes the characters.
         */
        public static ClientScriptDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(is, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(is, ClientScriptDocument.type, options);
        }

        /**
         * Takes characters already decoded by the Reader, unlike the byte-stream form above.
         */
        public static ClientScriptDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(r, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(r, ClientScriptDocument.type, options);
        }

        /**
         * Builds the document by consuming events from a StAX reader; unlike the stream forms,
         * this overload declares only XmlException.
         */
        public static ClientScriptDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(sr, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(sr, ClientScriptDocument.type, options);
        }

        /**
         * Turns an existing DOM node into a document of this type instead of reading text.
         */
        public static ClientScriptDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(node, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(node, ClientScriptDocument.type, options);
        }

        /**
         * Same as the StAX form but for the XmlBeans stream interface, whose read failures surface
         * as XMLStreamException.
         */
        public static ClientScriptDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xis, ClientScriptDocument.type, null);
        }

        public static ClientScriptDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xis, ClientScriptDocument.type, options);
        }

        /**
         * Returns a stream that wraps the given one so its events are checked against the document
         * type as they are consumed; no document is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ClientScriptDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ClientScriptDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
