/*
 * Binds a schema type with two string fields, a control id and a source service reference. Each
 * field can be read and written as a String or as an XmlString wrapper, and each can be tested for
 * presence or removed. The type handle is resolved during interface initialisation through the
 * class loader of this interface, which ContentDependencyTypeLoader loads by name and caches. The
 * nested Factory creates empty instances or parses XML from strings, files, URLs, streams,
 * readers, StAX readers and DOM nodes, always against this handle.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ContentDependencyType extends XmlObject {
    /**
     * This runs once per interface initialisation: it loads or reuses the cached Class, uses its
     * class loader to find the named type system and resolves the named handle there. If the class
     * is missing, NoClassDefFoundError ends initialisation.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ContentDependencyTypeLoader.contentDependencyTypeClass == null ? (ContentDependencyTypeLoader.contentDependencyTypeClass = ContentDependencyTypeLoader.loadClass("com.alvilin.schema.coachdesigner.ContentDependencyType")) : ContentDependencyTypeLoader.contentDependencyTypeClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("contentdependencytype2eb7type");

    /**
     * Every field has six methods: get and set for plain strings, xget and xset for XmlString
     * wrappers, and isSet and unset for presence.
     */
    String getControlId();

    XmlString xgetControlId();

    /**
     * This tells an absent control id apart from one that is present, whatever text it holds.
     */
    boolean isSetControlId();

    void setControlId(String str);

    void xsetControlId(XmlString xmlString);

    /**
     * Removes the control id, so isSetControlId then reports it as absent.
     */
    void unsetControlId();

    /**
     * The service reference field has the same six accessors, and it is set or removed
     * independently of the control id.
     */
    String getSrcServiceRef();

    XmlString xgetSrcServiceRef();

    boolean isSetSrcServiceRef();

    void setSrcServiceRef(String str);

    void xsetSrcServiceRef(XmlString xmlString);

    void unsetSrcServiceRef();

    /**
     * Each static method delegates to the context type loader with ContentDependencyType.type and
     * casts what it returns; the private constructor means Factory cannot be instantiated.
     */
    public static final class Factory {
        /**
         * The new instance starts with both fields unset, and the options overload passes the
         * caller's settings through.
         */
        public static ContentDependencyType newInstance() {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().newInstance(ContentDependencyType.type, null);
        }

        public static ContentDependencyType newInstance(XmlOptions xmlOptions) {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().newInstance(ContentDependencyType.type, xmlOptions);
        }

        /**
         * Null options means XmlBeans defaults; XmlException signals XML that cannot be parsed as
         * this type.
         */
        public static ContentDependencyType parse(String str) throws XmlException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(str, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(str, ContentDependencyType.type, xmlOptions);
        }

        /**
         * File, URL, InputStream and Reader sources can fail while being read, so these overloads
         * add IOException.
         */
        public static ContentDependencyType parse(File file) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(file, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(file, ContentDependencyType.type, xmlOptions);
        }

        public static ContentDependencyType parse(URL url) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(url, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(url, ContentDependencyType.type, xmlOptions);
        }

        public static ContentDependencyType parse(InputStream inputStream) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(inputStream, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(inputStream, ContentDependencyType.type, xmlOptions);
        }

        public static ContentDependencyType parse(Reader reader) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(reader, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(reader, ContentDependencyType.type, xmlOptions);
        }

        /**
         * These overloads take input that the caller has already read through StAX or DOM, so they
         * declare only XmlException.
         */
        public static ContentDependencyType parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ContentDependencyType.type, xmlOptions);
        }

        public static ContentDependencyType parse(Node node) throws XmlException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(node, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(node, ContentDependencyType.type, xmlOptions);
        }

        /**
         * The XmlBeans XMLInputStream overloads also declare XMLStreamException from that stream.
         */
        public static ContentDependencyType parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ContentDependencyType.type, (XmlOptions) null);
        }

        public static ContentDependencyType parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ContentDependencyType.type, xmlOptions);
        }

        /**
         * Wraps the stream so that the events passing through are checked against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ContentDependencyType.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ContentDependencyType.type, xmlOptions);
        }

        private Factory() {
        }
    }
}
