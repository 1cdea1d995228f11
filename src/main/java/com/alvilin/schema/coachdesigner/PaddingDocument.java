/*
 * Binds a schema document whose one child is a "padding" element to Java objects through Apache
 * XmlBeans. Callers get a PaddingDocument from Factory.newInstance or from one of the parse
 * overloads. They then read the child with getPadding, replace it with setPadding, or create it in
 * place with addNewPadding. The nested Padding type has its own Factory, which offers only the two
 * newInstance forms and no parsing. Both type fields are resolved from the same compiled type
 * system name, so the document and its element content come from one schema.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * The document type holding a "padding" element.
 */
public interface PaddingDocument extends XmlObject
{
    /**
     * Interface fields are implicitly public, static and final, so this lookup runs once, when the
     * interface is first initialized. It loads the compiled type system through the interface's
     * own class loader and picks out the document type by its handle. An exception here surfaces
     * during that initialization, and every later use of the interface fails with it.
     */
    static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(PaddingDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("paddingead4doctype");

    /**
     * Gets the "padding" element
     */
    com.alvilin.schema.coachdesigner.PaddingDocument.Padding getPadding();

    /**
     * Sets the "padding" element
     */
    void setPadding(com.alvilin.schema.coachdesigner.PaddingDocument.Padding padding);

    /**
     * Appends and returns a new empty "padding" element
     */
    com.alvilin.schema.coachdesigner.PaddingDocument.Padding addNewPadding();

    /**
     * The type of the "padding" element.
     */
    public interface Padding extends XmlObject
    {
        /**
         * Resolved separately from the document type because the content of the "padding" element
         * has its own schema type. The handle differs, while the type system name is the same as
         * above.
         */
        static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(Padding.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("padding5c57elemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Inside this nested Factory the simple name type means Padding.type and not
             * PaddingDocument.type, because the nearest enclosing declaration shadows the outer
             * one. The result is therefore an empty Padding, not a document.
             */
            public static com.alvilin.schema.coachdesigner.PaddingDocument.Padding newInstance()
            {
                // The cast holds because the loader builds an instance of exactly the schema type
                // it is given, and the Java interface bound to that type is Padding.
                return (com.alvilin.schema.coachdesigner.PaddingDocument.Padding)
                    XmlBeans.getContextTypeLoader().newInstance(type, null);
            }
            
            /**
             * Options are forwarded unchanged to the loader. Passing null, as the no-argument form
             * does, leaves every option at its default.
             */
            public static com.alvilin.schema.coachdesigner.PaddingDocument.Padding newInstance(XmlOptions options)
            {
                return (com.alvilin.schema.coachdesigner.PaddingDocument.Padding)
                    XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Here type is PaddingDocument.type, so the result is an empty document. It has no padding
         * child until addNewPadding or setPadding supplies one.
         */
        public static com.alvilin.schema.coachdesigner.PaddingDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Behaves like the no-argument overload when options is null, since that overload passes
         * null itself.
         */
        public static com.alvilin.schema.coachdesigner.PaddingDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(String xmlAsString) throws XmlException
        {
          // Parses the whole string as XML and binds the result to PaddingDocument. Malformed text
          // raises XmlException instead of returning null.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
          // The options reach the parser, so any settings in them apply to this one parse only.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(File file) throws XmlException, IOException
        {
          // Failing to read the file raises IOException, while unparseable content raises
          // XmlException, so callers can handle the two cases apart.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
          // Same as parse(File), with caller-supplied options passed through.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(URL u) throws XmlException, IOException
        {
          // The loader opens and reads the URL's content itself, so failures to reach or read the
          // resource surface as IOException.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
          // Same as parse(URL), with options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(InputStream is) throws XmlException, IOException
        {
          // Parses raw bytes, so the XML parser works out the character encoding from the document
          // rather than from the caller.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
          // Same as parse(InputStream), with options applied to this parse.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(Reader r) throws XmlException, IOException
        {
          // A Reader supplies characters that are already decoded, so an encoding named in the XML
          // declaration does not change how the text is read.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
          // Same as parse(Reader), with options forwarded.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(XMLStreamReader sr) throws XmlException
        {
          // Pulls events from a StAX reader. Unlike the file, URL and stream forms, it declares
          // only XmlException and no IOException.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
          // Same as parse(XMLStreamReader), with options passed through.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(Node node) throws XmlException
        {
          // Binds content taken from a DOM node, so a tree built by DOM-based code can be turned
          // into a PaddingDocument.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(Node node, XmlOptions options) throws XmlException
        {
          // Same as parse(Node), with options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
          // Reads the XmlBeans XMLInputStream event API. Errors from the stream itself come as
          // XMLStreamException, and errors in the XML come as XmlException.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.PaddingDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
          // Same as parse(XMLInputStream), with options passed through.
          return (com.alvilin.schema.coachdesigner.PaddingDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
          // Wraps the stream so that the events passing through are validated against
          // PaddingDocument's schema type. Null options leaves validation settings at their
          // defaults.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
          // Same wrapping as the one-argument form, with caller-supplied options controlling the
          // validation.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
