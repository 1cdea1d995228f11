/*
 * Binds an XML document whose root is one drop-down element to typed Java interfaces, so callers
 * can create, parse and edit it without walking raw XML. The document interface and its nested
 * element interface each resolve their SchemaType once, when the class is initialised, from the
 * same named type system. Every Factory method passes that type to the context type loader, which
 * builds or parses the object that the method then casts. The usual path is Factory.newInstance or
 * a parse overload, then getVisualDropDown to read the root, or addNewVisualDropDown or
 * setVisualDropDown to fill an empty document.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface VisualDropDownDocument extends XmlObject
{
    /**
     * Looked up in a static initialiser, so any exception from the lookup surfaces as a class
     * initialisation error on first use of the interface. The named type system has to be
     * reachable from the class loader that loaded this interface, even though the Factory methods
     * below go through the context type loader.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( VisualDropDownDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F" ).resolveHandle( "visualdropdown0a02doctype" );

    /**
     * Returns the root element. On an empty document, such as one fresh from newInstance, no root
     * exists yet and the result is null, so test for null or call addNewVisualDropDown first.
     */
    public com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown getVisualDropDown();

    /**
     * Puts the given element in the root position, replacing whatever root the document held.
     */
    public void setVisualDropDown( com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown visualDropDown );

    /**
     * Creates an empty root element inside this document and returns it. Edits made through the
     * returned object change the document itself, with no further set call needed.
     */
    public com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown addNewVisualDropDown();

    /**
     * Static entry points for obtaining documents. Each method passes VisualDropDownDocument.type
     * to the loader so that the result is of this interface, which the cast in each return relies
     * on.
     */
    public static final class Factory
    {

        /**
         * With null options the loader uses its defaults, and the new document has no root element
         * until one is added.
         */
        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument newInstance()
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument newInstance( XmlOptions options )
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        /**
         * Treats s as the XML markup itself, not as a path or URL. Malformed XML, or a root
         * element that is not the drop-down element, makes the loader throw XmlException instead
         * of returning.
         */
        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( String s ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( String s, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        /**
         * A File or URL source can also fail while being opened or read. That surfaces as
         * IOException, which is kept apart from XmlException for bad content.
         */
        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( File file ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( URL url ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( URL url, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        /**
         * Takes raw bytes, so the XML parser works out the character encoding itself. The Reader
         * overloads further down take characters that are already decoded.
         */
        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( InputStream stream ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( Reader reader ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        /**
         * Builds the document from a StAX reader and declares only XmlException, not IOException.
         */
        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( javax.xml.stream.XMLStreamReader reader ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( javax.xml.stream.XMLStreamReader reader, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }


        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( org.w3c.dom.Node node ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }


        /**
         * Overloads that take an XMLInputStream add XMLStreamException for failures raised by the
         * stream itself.
         */
        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( XMLInputStream stream ) throws XmlException, XMLStreamException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualDropDownDocument parse( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {

            return (com.alvilin.schema.coachdesigner.VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        /**
         * Returns a wrapping stream that checks events against this document type as they pass
         * through, instead of building a document object. The caller reads from the returned
         * stream.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream ) throws XmlException, XMLStreamException
        {

            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, null );

        }



        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {

            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.VisualDropDownDocument.type, options );

        }



        /**
         * Private, so Factory is never instantiated and only holds static methods.
         */
        private Factory()
        {
        }

    }

    /**
     * Type of the root element itself. It declares no accessors beyond those of XmlObject, so its
     * content is reached through generic XmlObject means such as cursors or selectPath.
     */
    public static interface VisualDropDown extends XmlObject
    {
        /**
         * Comes from the same type system as the document type but through a different handle.
         * Both lookups go through the owning interface's class loader.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( VisualDropDown.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F" ).resolveHandle( "visualdropdown110felemtype" );

        /**
         * Offers only newInstance and no parse methods. To read this element from XML, parse the
         * enclosing document with VisualDropDownDocument.Factory and call getVisualDropDown.
         */
        public static final class Factory
        {

            /**
             * The element made here stands on its own, outside any document, until it is handed to
             * setVisualDropDown on a document.
             */
            public static com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown newInstance()
            {
                return (com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown.type, null );
            }

            public static com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown newInstance( XmlOptions options )
            {
                return (com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualDropDownDocument.VisualDropDown.type, options );
            }

            private Factory()
            {
            }

        }

    }

}
