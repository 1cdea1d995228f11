/*
 * Models one XmlBeans schema type as an interface with seven fields, six strings and one integer,
 * each of which can be read and written either as a plain Java value or as its typed XML wrapper.
 * The static type handle is resolved while the interface is initialised.
 * ConnectionPropertiesLoader loads and caches this interface's Class so that its class loader can
 * find the compiled schema type system. The nested Factory either creates blank instances or
 * parses XML from several kinds of source, binding each result to that handle.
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
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Because it extends XmlObject, every instance also offers the generic XmlBeans operations, such
 * as saving, copying and validating, alongside the field accessors declared here.
 */
public interface ConnectionProperties extends XmlObject {
    /**
     * This is evaluated once, during interface initialisation. It takes the Class cached in
     * ConnectionPropertiesLoader, loading it by name on first use. It then uses that class's
     * loader to fetch the named schema type system and resolves this type's handle from it. If the
     * class cannot be found, loadClass throws NoClassDefFoundError and initialisation of the
     * interface fails.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ConnectionPropertiesLoader.connectionPropertiesClass == null ? (ConnectionPropertiesLoader.connectionPropertiesClass = ConnectionPropertiesLoader.loadClass("com.alvilin.schema.coachdesigner.ConnectionProperties")) : ConnectionPropertiesLoader.connectionPropertiesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("connectionproperties49b2type");

    /**
     * Each field comes as four methods: get and set use plain Java values, while xget and xset use
     * the XmlBeans wrapper, which is itself an XmlObject. Unlike the fields of the other types
     * here, these have no isSet or unset methods.
     */
    String getProcessId();

    XmlString xgetProcessId();

    void setProcessId(String str);

    void xsetProcessId(XmlString xmlString);

    String getUrl();

    XmlString xgetUrl();

    void setUrl(String str);

    void xsetUrl(XmlString xmlString);

    String getRepositoryID();

    XmlString xgetRepositoryID();

    void setRepositoryID(String str);

    void xsetRepositoryID(XmlString xmlString);

    String getUsername();

    XmlString xgetUsername();

    void setUsername(String str);

    void xsetUsername(XmlString xmlString);

    /**
     * The free-text password and the password are separate string fields with the same accessors,
     * and nothing declared here ties either one to the password mode.
     */
    String getFreeTextPassword();

    XmlString xgetFreeTextPassword();

    void setFreeTextPassword(String str);

    void xsetFreeTextPassword(XmlString xmlString);

    String getPassword();

    XmlString xgetPassword();

    void setPassword(String str);

    void xsetPassword(XmlString xmlString);

    /**
     * The mode is held as a BigInteger, wrapped as XmlInteger, so it has no fixed range and cannot
     * overflow the way an int or long would.
     */
    BigInteger getPasswordMode();

    XmlInteger xgetPasswordMode();

    void setPasswordMode(BigInteger bigInteger);

    void xsetPasswordMode(XmlInteger xmlInteger);

    /**
     * Each method hands its work to the context type loader, which is tied to the current thread's
     * context class loader, passing ConnectionProperties.type and casting the result; the private
     * constructor stops anyone from creating a Factory.
     */
    public static final class Factory {
        /**
         * Creates an empty instance with default options; the next overload passes the caller's
         * options through instead.
         */
        public static ConnectionProperties newInstance() {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().newInstance(ConnectionProperties.type, null);
        }

        public static ConnectionProperties newInstance(XmlOptions xmlOptions) {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().newInstance(ConnectionProperties.type, xmlOptions);
        }

        /**
         * Parses XML text, where null options means XmlBeans defaults; XmlException is raised when
         * the text cannot be parsed as this type.
         */
        public static ConnectionProperties parse(String str) throws XmlException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(str, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(str, ConnectionProperties.type, xmlOptions);
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException, for a source
         * that cannot be read.
         */
        public static ConnectionProperties parse(File file) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(file, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(file, ConnectionProperties.type, xmlOptions);
        }

        public static ConnectionProperties parse(URL url) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(url, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(url, ConnectionProperties.type, xmlOptions);
        }

        public static ConnectionProperties parse(InputStream inputStream) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(inputStream, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(inputStream, ConnectionProperties.type, xmlOptions);
        }

        public static ConnectionProperties parse(Reader reader) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(reader, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(reader, ConnectionProperties.type, xmlOptions);
        }

        /**
         * A StAX reader or a DOM node is already read by the caller, so these overloads declare
         * only XmlException.
         */
        public static ConnectionProperties parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ConnectionProperties.type, xmlOptions);
        }

        public static ConnectionProperties parse(Node node) throws XmlException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(node, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(node, ConnectionProperties.type, xmlOptions);
        }

        public static ConnectionProperties parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ConnectionProperties.type, (XmlOptions) null);
        }

        public static ConnectionProperties parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (ConnectionProperties) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ConnectionProperties.type, xmlOptions);
        }

        /**
         * Instead of building an object, returns a stream that checks the events it passes on
         * against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ConnectionProperties.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ConnectionProperties.type, xmlOptions);
        }

        private Factory() {
        }
    }
}
