/*
 * Binds a schema type whose only content is one non-negative integer, available as a BigInteger or
 * as an XmlNonNegativeInteger. It also has isSet and unset methods, so callers can tell a missing
 * value from a present one. The type handle is resolved during interface initialisation, using the
 * class loader of this interface, which ConnectionTypePropertiesLoader loads by name and caches.
 * Every Factory method hands that handle to the context type loader, so the objects it creates or
 * parses are all of this type.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * As an XmlObject, an instance can also be saved, copied or validated through the generic XmlBeans
 * methods.
 */
public interface ConnectionTypeProperties extends XmlObject {
    /**
     * Resolution happens once: the cached Class is loaded on first use, its class loader locates
     * the named type system, and the named handle is looked up there. A missing class surfaces as
     * NoClassDefFoundError, which makes initialisation of the interface fail.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ConnectionTypePropertiesLoader.connectionTypePropertiesClass == null ? (ConnectionTypePropertiesLoader.connectionTypePropertiesClass = ConnectionTypePropertiesLoader.loadClass("com.alvilin.schema.coachdesigner.ConnectionTypeProperties")) : ConnectionTypePropertiesLoader.connectionTypePropertiesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("connectiontypeproperties8198type");

    /**
     * BigInteger keeps any size of number without overflow; the non-negative limit belongs to the
     * schema type, as the XmlNonNegativeInteger wrapper returned by xgetValue shows.
     */
    BigInteger getValue();

    XmlNonNegativeInteger xgetValue();

    /**
     * Reports whether the value is present at all, which getValue alone may not make clear for an
     * absent value.
     */
    boolean isSetValue();

    /**
     * setValue takes a plain number, while xsetValue below copies in a typed wrapper taken from
     * other XmlBeans code.
     */
    void setValue(BigInteger bigInteger);

    void xsetValue(XmlNonNegativeInteger xmlNonNegativeInteger);

    /**
     * Removes the value so that isSetValue reports it absent; this differs from setting any
     * number, zero included.
     */
    void unsetValue();

    /**
     * Holds only static methods, each delegating to the context type loader with
     * ConnectionTypeProperties.type and casting the result; its private constructor blocks
     * instantiation.
     */
    public static final class Factory {
        /**
         * Creates an empty instance with default options, with no value set yet.
         */
        public static ConnectionTypeProperties newInstance() {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().newInstance(ConnectionTypeProperties.type, null);
        }

        public static ConnectionTypeProperties newInstance(XmlOptions xmlOptions) {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().newInstance(ConnectionTypeProperties.type, xmlOptions);
        }

        /**
         * Null options selects XmlBeans defaults; XmlException is thrown when the XML cannot be
         * parsed as this type.
         */
        public static ConnectionTypeProperties parse(String str) throws XmlException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(str, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(str, ConnectionTypeProperties.type, xmlOptions);
        }

        /**
         * The File, URL, InputStream and Reader forms also throw IOException when reading the
         * source fails.
         */
        public static ConnectionTypeProperties parse(File file) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(file, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(file, ConnectionTypeProperties.type, xmlOptions);
        }

        public static ConnectionTypeProperties parse(URL url) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(url, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(url, ConnectionTypeProperties.type, xmlOptions);
        }

        public static ConnectionTypeProperties parse(InputStream inputStream) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(inputStream, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(inputStream, ConnectionTypeProperties.type, xmlOptions);
        }

        public static ConnectionTypeProperties parse(Reader reader) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(reader, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(reader, ConnectionTypeProperties.type, xmlOptions);
        }

        public static ConnectionTypeProperties parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ConnectionTypeProperties.type, xmlOptions);
        }

        public static ConnectionTypeProperties parse(Node node) throws XmlException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(node, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(node, ConnectionTypeProperties.type, xmlOptions);
        }

        /**
         * The overloads taking an XmlBeans XMLInputStream also declare that stream's own
         * XMLStreamException.
         */
        public static ConnectionTypeProperties parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static ConnectionTypeProperties parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (ConnectionTypeProperties) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ConnectionTypeProperties.type, xmlOptions);
        }

        /**
         * Returns a stream that checks the passing events against this type, rather than building
         * an object from them.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ConnectionTypeProperties.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ConnectionTypeProperties.type, xmlOptions);
        }

        private Factory() {
        }
    }
}
