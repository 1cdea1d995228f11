/*
 * Binds an XML document whose root is one list element to typed Java interfaces. The list element
 * carries a single size value of the XML Schema positiveInteger type. The document and element
 * interfaces resolve their SchemaTypes once, at class initialisation, from one named type system,
 * and each Factory hands its type to the context type loader to create or parse typed objects.
 * Callers obtain a document, reach the list element through getVisualList or addNewVisualList, and
 * then read or write size either as a BigInteger or as an XmlPositiveInteger.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface VisualListDocument extends XmlObject
{
    /**
     * Resolved in a static initialiser from the type system reachable through this interface's
     * class loader. A failed lookup therefore shows up as a class initialisation error, not as a
     * parse error later.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( VisualListDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F" ).resolveHandle( "visuallist58b5doctype" );

    /**
     * Null when the document holds no list element yet, for example straight after
     * Factory.newInstance.
     */
    public com.alvilin.schema.coachdesigner.VisualListDocument.VisualList getVisualList();

    /**
     * Puts the given list element at the root, replacing any list element already there.
     */
    public void setVisualList( com.alvilin.schema.coachdesigner.VisualListDocument.VisualList visualList );

    /**
     * Adds an empty list element whose size is not yet set and returns it. Changes made through
     * the returned object show up in this document.
     */
    public com.alvilin.schema.coachdesigner.VisualListDocument.VisualList addNewVisualList();

    /**
     * Static creation and parse methods. Every one passes VisualListDocument.type, so parsed input
     * must have the list element as its root or the loader throws XmlException.
     */
    public static final class Factory
    {

        /**
         * Starts an empty document. With null options the loader uses its defaults.
         */
        public static com.alvilin.schema.coachdesigner.VisualListDocument newInstance()
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument newInstance( XmlOptions options )
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        /**
         * The string holds the XML markup itself, not a file name.
         */
        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( String s ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( String s, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        /**
         * Here IOException covers failure to open or read the file. XmlException covers content
         * that is not well-formed or is not rooted in the list element.
         */
        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( File file ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( URL url ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( URL url, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( InputStream stream ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( Reader reader ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( javax.xml.stream.XMLStreamReader reader ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( javax.xml.stream.XMLStreamReader reader, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }


        /**
         * Turns a DOM node into the typed form without first serialising it to text.
         */
        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( org.w3c.dom.Node node ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }


        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( XMLInputStream stream ) throws XmlException, XMLStreamException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualListDocument parse( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {

            return (com.alvilin.schema.coachdesigner.VisualListDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        /**
         * Wraps the stream so that its events are checked against the list document type as they
         * are read, without building a document object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream ) throws XmlException, XMLStreamException
        {

            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.VisualListDocument.type, null );

        }



        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {

            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.VisualListDocument.type, options );

        }



        /**
         * Private, so Factory only groups static methods.
         */
        private Factory()
        {
        }

    }

    /**
     * Type of the list element. Size is its only typed property, and the interface offers no way
     * to test whether size is present or to remove it.
     */
    public static interface VisualList extends XmlObject
    {
        /**
         * Uses a different handle in the same type system as the document type, loaded through
         * this nested interface's class loader.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( VisualList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F" ).resolveHandle( "visuallist01efelemtype" );

        /**
         * Returns size as a BigInteger because positiveInteger has no upper bound. A value such as
         * 10000000000000000000, above Long.MAX_VALUE (9223372036854775807), still comes back
         * intact.
         */
        public abstract BigInteger getSize();

        /**
         * Returns size in its schema-typed form, which keeps the XML value and can be checked with
         * validate().
         */
        public abstract XmlPositiveInteger xgetSize();

        /**
         * positiveInteger admits only 1 and above. Passing BigInteger.ZERO or a negative number
         * leaves a value that fails schema validation of the document.
         */
        public abstract void setSize( BigInteger size );

        /**
         * Sets size from an XmlPositiveInteger object, such as one obtained from another list
         * element's xgetSize, instead of from a Java number.
         */
        public abstract void xsetSize( XmlPositiveInteger size );

        /**
         * Creates free-standing list elements only; parsing goes through
         * VisualListDocument.Factory.
         */
        public static final class Factory
        {

            /**
             * The new element has no size yet and is outside any document until passed to
             * setVisualList.
             */
            public static com.alvilin.schema.coachdesigner.VisualListDocument.VisualList newInstance()
            {
                return (com.alvilin.schema.coachdesigner.VisualListDocument.VisualList) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualListDocument.VisualList.type, null );
            }

            public static com.alvilin.schema.coachdesigner.VisualListDocument.VisualList newInstance( XmlOptions options )
            {
                return (com.alvilin.schema.coachdesigner.VisualListDocument.VisualList) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualListDocument.VisualList.type, options );
            }

            private Factory()
            {
            }

        }

    }

}
