/*
 * Declares the XMLBeans binding for a document whose root element is Validation, and for that
 * element's own type. Each interface resolves its SchemaType once, in a static field: it finds the
 * package's compiled type system through its own class loader and looks up a handle in it. Both
 * Factory classes pass that type to the context type loader, so every object they create, parse or
 * validate is tied to the same schema definition. Passing null options means the loader's
 * defaults. Callers get a document from Factory, then reach the root element with getValidation or
 * addNewValidation.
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
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Typed view of the whole document; its content is reached through the three Validation accessors
 * below.
 */
public interface ValidationDocument
    extends XmlObject
{
    // Resolved from the compiled XMLBeans type system of this package
    final static SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(((ValidationDocument$1.class$com$alvilin$schema$coachdesigner$ValidationDocument == null) ? (ValidationDocument$1.class$com$alvilin$schema$coachdesigner$ValidationDocument = ValidationDocument$1.class$("com.alvilin.schema.coachdesigner.ValidationDocument")) : ValidationDocument$1.class$com$alvilin$schema$coachdesigner$ValidationDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("validation6d9adoctype");

    Validation getValidation();

    void setValidation(Validation validation);

    /**
     * Creates an empty Validation root element in this document and returns it so it can be filled
     * in.
     */
    Validation addNewValidation();

    /**
     * Element type for Validation: a ClientScript child and a useBindingTypeValidation boolean,
     * each of which has an isSet and unset pair.
     */
    public interface Validation
        extends XmlObject
    {

        /**
         * The ternary fills the cached Class field on first use and reuses it afterwards. Its
         * class loader reaches the same type system as the document type, and a different handle
         * selects the element type.
         */
        final static SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(((ValidationDocument$1.class$com$alvilin$schema$coachdesigner$ValidationDocument$Validation == null) ? (ValidationDocument$1.class$com$alvilin$schema$coachdesigner$ValidationDocument$Validation = ValidationDocument$1.class$("com.alvilin.schema.coachdesigner.ValidationDocument$Validation")) : ValidationDocument$1.class$com$alvilin$schema$coachdesigner$ValidationDocument$Validation).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("validationde0felemtype");

        /**
         * Check isSetClientScript first, because the child may be absent.
         */
        ClientScriptDocument.ClientScript getClientScript();

        boolean isSetClientScript();

        void setClientScript(ClientScriptDocument.ClientScript clientscript);

        /**
         * Adds a new empty ClientScript child and returns it, as an alternative to building one
         * and passing it to setClientScript.
         */
        ClientScriptDocument.ClientScript addNewClientScript();

        void unsetClientScript();

        /**
         * Returns the value as a Java boolean; xgetUseBindingTypeValidation gives the same value
         * as an XmlBoolean schema object.
         */
        boolean getUseBindingTypeValidation();

        XmlBoolean xgetUseBindingTypeValidation();

        /**
         * Tells whether the value is present at all, which the boolean getter cannot show because
         * a boolean has no absent state.
         */
        boolean isSetUseBindingTypeValidation();

        void setUseBindingTypeValidation(boolean flag);

        void xsetUseBindingTypeValidation(XmlBoolean xmlboolean);

        /**
         * Removes the value entirely, as opposed to setting it to false.
         */
        void unsetUseBindingTypeValidation();

        /**
         * Creates standalone Validation element instances bound to Validation.type. Unlike the
         * document Factory, it has no parse methods.
         */
        public static final class Factory
        {

            public static Validation newInstance() {
                return (Validation)XmlBeans.getContextTypeLoader().newInstance(Validation.type, null);
            }

            public static Validation newInstance(XmlOptions xmloptions) {
                return (Validation)XmlBeans.getContextTypeLoader().newInstance(Validation.type, xmloptions);
            }

            private Factory() {
            }
        }
    }

    /**
     * Entry points for the whole document: creation, parsing from each common input source, and
     * validating stream wrappers, each with and without XmlOptions.
     */
    public static final class Factory
    {

        /**
         * Returns an empty document; add the root element with addNewValidation.
         */
        public static ValidationDocument newInstance() {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().newInstance(ValidationDocument.type, null);
        }

        public static ValidationDocument newInstance(XmlOptions xmloptions) {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().newInstance(ValidationDocument.type, xmloptions);
        }

        /**
         * Parses the XML text held in the string itself, not a file name or URL. Throws
         * XmlException when the text cannot be parsed as this type.
         */
        public static ValidationDocument parse(String s)
            throws XmlException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(s, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(String s, XmlOptions xmloptions)
            throws XmlException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(s, ValidationDocument.type, xmloptions);
        }

        /**
         * IOException covers failures to open or read the file, and XmlException covers failures
         * to parse it.
         */
        public static ValidationDocument parse(File file)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(file, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(File file, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(file, ValidationDocument.type, xmloptions);
        }

        /**
         * Fetches the resource at the URL and parses it, with the same two exception kinds as the
         * File form.
         */
        public static ValidationDocument parse(URL url)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(url, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(URL url, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(url, ValidationDocument.type, xmloptions);
        }

        /**
         * Byte input: the encoding comes from the XML content, unlike the Reader form, which takes
         * characters that are already decoded.
         */
        public static ValidationDocument parse(InputStream inputstream)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(inputstream, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(InputStream inputstream, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(inputstream, ValidationDocument.type, xmloptions);
        }

        public static ValidationDocument parse(Reader reader)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(reader, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(Reader reader, XmlOptions xmloptions)
            throws XmlException, IOException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(reader, ValidationDocument.type, xmloptions);
        }

        /**
         * StAX and DOM forms build the document from XML that is already parsed, so they declare
         * only XmlException.
         */
        public static ValidationDocument parse(XMLStreamReader xmlstreamreader)
            throws XmlException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions)
            throws XmlException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ValidationDocument.type, xmloptions);
        }

        public static ValidationDocument parse(Node node)
            throws XmlException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(node, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(Node node, XmlOptions xmloptions)
            throws XmlException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(node, ValidationDocument.type, xmloptions);
        }

        /**
         * XMLBeans' own stream type reports stream failures as XMLStreamException instead of
         * IOException.
         */
        public static ValidationDocument parse(XMLInputStream xmlinputstream)
            throws XmlException, XMLStreamException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(xmlinputstream, ValidationDocument.type, null);
        }

        public static ValidationDocument parse(XMLInputStream xmlinputstream, XmlOptions xmloptions)
            throws XmlException, XMLStreamException {
            return (ValidationDocument)XmlBeans.getContextTypeLoader().parse(xmlinputstream, ValidationDocument.type, xmloptions);
        }

        /**
         * Returns a wrapper around the given stream that checks its content against
         * ValidationDocument.type as it is read, without building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ValidationDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ValidationDocument.type, xmloptions);
        }

        /**
         * Private constructor: Factory holds only static methods.
         */
        private Factory() {
        }
    }
}
