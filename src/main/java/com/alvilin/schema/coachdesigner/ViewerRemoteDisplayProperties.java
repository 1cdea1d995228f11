/*
 * Declares the XMLBeans binding for a schema type that extends DocumentAttachmentProperties with
 * two optional string values, RemoteMatchingMode and ItemClassName. Its SchemaType is resolved
 * once into a static field. ClassLookup finds and caches this interface's Class on first use, and
 * that class loader then reaches the package's compiled type system. Factory forwards every
 * creation, parse and stream-validation call to the context type loader with that type. Each value
 * can be read and written as a Java String or as an XmlString, and can be tested for or removed
 * with isSet and unset.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Inherits the members of DocumentAttachmentProperties, so instances can be used wherever that
 * type is expected.
 */
public interface ViewerRemoteDisplayProperties
    extends DocumentAttachmentProperties
{
    // Resolved from the compiled XMLBeans type system of this package
    final static SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(((ClassLookup.classViewerRemoteDisplayProperties == null) ? (ClassLookup.classViewerRemoteDisplayProperties = ClassLookup.classForName("com.alvilin.schema.coachdesigner.ViewerRemoteDisplayProperties")) : ClassLookup.classViewerRemoteDisplayProperties).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("viewerremotedisplayproperties0c18type");

    /**
     * Returns the matching mode as a plain String; use isSetRemoteMatchingMode to tell when the
     * value is absent.
     */
    String getRemoteMatchingMode();

    /**
     * Same value as getRemoteMatchingMode, but as an XmlString schema object instead of a String.
     */
    XmlString xgetRemoteMatchingMode();

    boolean isSetRemoteMatchingMode();

    /**
     * Sets the mode from a plain String; xsetRemoteMatchingMode takes an XmlString instead.
     */
    void setRemoteMatchingMode(String s);

    void xsetRemoteMatchingMode(XmlString xmlstring);

    /**
     * Removes the mode entirely, which differs from setting it to an empty string.
     */
    void unsetRemoteMatchingMode();

    /**
     * The item class name accessors follow the same six-method pattern as the matching mode
     * accessors above.
     */
    String getItemClassName();

    XmlString xgetItemClassName();

    boolean isSetItemClassName();

    void setItemClassName(String s);

    void xsetItemClassName(XmlString xmlstring);

    void unsetItemClassName();

    /**
     * Creation and parsing entry points bound to ViewerRemoteDisplayProperties.type, each with and
     * without XmlOptions; null options means the loader's defaults.
     */
    public static final class Factory
    {

        /**
         * Returns a new, unpopulated instance with both optional values unset.
         */
        public static ViewerRemoteDisplayProperties newInstance() {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().newInstance(ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties newInstance(XmlOptions xmloptions) {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().newInstance(ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * Parses the string's content as XML text, not as a path. XmlException signals input that
         * cannot be parsed as this type.
         */
        public static ViewerRemoteDisplayProperties parse(String s)
            throws XmlException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(s, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(String s, XmlOptions xmloptions)
            throws XmlException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(s, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * File and URL forms read the source themselves, so IOException covers open or read
         * failures and XmlException covers parse failures.
         */
        public static ViewerRemoteDisplayProperties parse(File file)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(file, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(File file, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(file, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        public static ViewerRemoteDisplayProperties parse(URL url)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(url, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(URL url, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(url, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * An InputStream gives bytes whose encoding comes from the XML content, while the Reader
         * form below takes characters that are already decoded.
         */
        public static ViewerRemoteDisplayProperties parse(InputStream inputstream)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(inputstream, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(InputStream inputstream, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(inputstream, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        public static ViewerRemoteDisplayProperties parse(Reader reader)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(reader, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(Reader reader, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(reader, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * StAX and DOM forms build the instance from XML that is already parsed, so they declare
         * only XmlException.
         */
        public static ViewerRemoteDisplayProperties parse(XMLStreamReader xmlstreamreader)
            throws XmlException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions)
            throws XmlException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        public static ViewerRemoteDisplayProperties parse(Node node)
            throws XmlException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(node, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(Node node, XmlOptions xmloptions)
            throws XmlException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(node, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * This XMLBeans stream form reports stream errors as XMLStreamException.
         */
        public static ViewerRemoteDisplayProperties parse(XMLInputStream xmlinputstream)
            throws XmlException, XMLStreamException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(xmlinputstream, ViewerRemoteDisplayProperties.type, null);
        }

        public static ViewerRemoteDisplayProperties parse(XMLInputStream xmlinputstream, XmlOptions xmloptions)
            throws XmlException, XMLStreamException {
            return (ViewerRemoteDisplayProperties)XmlBeans.getContextTypeLoader().parse(xmlinputstream, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * Wraps the stream so that its content is checked against this type while it is read,
         * without building an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ViewerRemoteDisplayProperties.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ViewerRemoteDisplayProperties.type, xmloptions);
        }

        /**
         * Private constructor: Factory holds only static methods.
         */
        private Factory() {
        }
    }
}
