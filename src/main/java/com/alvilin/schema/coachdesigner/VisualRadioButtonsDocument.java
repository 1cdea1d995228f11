/*
 * Binds an XML document whose root is one radio-buttons element to typed Java interfaces. That
 * element carries an orientation value of the XML Schema positiveInteger type, which may be
 * present or absent. Both interfaces resolve their SchemaTypes once, when the class is
 * initialised, from one named type system, and each Factory passes its type to the context type
 * loader to create or parse typed objects. Callers get a document and reach the element through
 * getVisualRadioButtons or addNewVisualRadioButtons. They then check isSetOrientation before
 * reading orientation, set it as a BigInteger or XmlPositiveInteger, or drop it with
 * unsetOrientation.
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

public interface VisualRadioButtonsDocument extends XmlObject
{
    /**
     * Looked up during static initialisation through this interface's class loader. Any exception
     * from the lookup becomes a class initialisation error the first time the interface is
     * touched.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( VisualRadioButtonsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F" ).resolveHandle( "visualradiobuttons8c4ddoctype" );

    /**
     * Null while the document has no radio-buttons element, as with a document just made by
     * newInstance.
     */
    public com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons getVisualRadioButtons();

    /**
     * Makes the given element the document's root, replacing any existing one.
     */
    public void setVisualRadioButtons( com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons visualRadioButtons );

    /**
     * Adds an empty radio-buttons element with no orientation and returns it. isSetOrientation on
     * it returns false until a value is set, and edits through it change this document directly.
     */
    public com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons addNewVisualRadioButtons();

    /**
     * Every method here passes VisualRadioButtonsDocument.type to the loader, so input whose root
     * is another element is rejected with XmlException rather than returned.
     */
    public static final class Factory
    {

        /**
         * Null options selects the loader's defaults, and the result has no root element yet.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument newInstance()
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument newInstance( XmlOptions options )
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        /**
         * Parses s as XML markup, not as a location to read from.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( String s ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( String s, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        /**
         * File and URL sources add IOException for read failures, separate from XmlException for
         * content problems.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( File file ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( URL url ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( URL url, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        /**
         * The XML parser decides the character encoding of the bytes; use a Reader overload when
         * the text is already decoded.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( InputStream stream ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( Reader reader ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        /**
         * Reads from a StAX reader and declares only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( javax.xml.stream.XMLStreamReader reader ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( javax.xml.stream.XMLStreamReader reader, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }


        /**
         * Converts an existing DOM node into the typed form without going through serialised text.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( org.w3c.dom.Node node ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }


        /**
         * The older XMLInputStream type can also raise XMLStreamException, so these overloads
         * declare it.
         */
        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( XMLInputStream stream ) throws XmlException, XMLStreamException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument parse( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {

            return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        /**
         * Hands back a stream that checks events against this document type while the caller reads
         * them, instead of producing a document object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream ) throws XmlException, XMLStreamException
        {

            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, null );

        }



        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {

            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.type, options );

        }



        /**
         * Private, so the class only serves as a home for static methods.
         */
        private Factory()
        {
        }

    }

    /**
     * Type of the radio-buttons element. Its orientation is optional, which is why, unlike the
     * list element's size, it comes with isSet and unset accessors.
     */
    public static interface VisualRadioButtons extends XmlObject
    {
        /**
         * Same type system as the document type, resolved through a separate handle.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( VisualRadioButtons.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F" ).resolveHandle( "visualradiobuttons47efelemtype" );

        /**
         * Returns orientation as a BigInteger. Because the value may be absent, call
         * isSetOrientation first rather than relying on what this returns when nothing is set.
         */
        public abstract BigInteger getOrientation();

        /**
         * Returns orientation in its schema-typed positiveInteger form, which can be checked with
         * validate().
         */
        public abstract XmlPositiveInteger xgetOrientation();

        /**
         * True only when orientation is present in the XML, which lets a caller tell an absent
         * orientation from any stored number.
         */
        public abstract boolean isSetOrientation();

        /**
         * Creates orientation if it is absent, otherwise replaces it. 1 is the smallest value
         * positiveInteger allows, so BigInteger.ZERO leaves a document that fails validation.
         */
        public abstract void setOrientation( BigInteger orientation );

        /**
         * Sets orientation from an XmlPositiveInteger object, for example one read with another
         * element's xgetOrientation.
         */
        public abstract void xsetOrientation( XmlPositiveInteger orientation );

        /**
         * Removes orientation entirely, after which isSetOrientation returns false.
         */
        public abstract void unsetOrientation();

        /**
         * Only creates standalone elements; to read one from XML, parse the enclosing document
         * instead.
         */
        public static final class Factory
        {

            /**
             * The new element belongs to no document and has no orientation until it is set and
             * the element is passed to setVisualRadioButtons.
             */
            public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons newInstance()
            {
                return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons.type, null );
            }

            public static com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons newInstance( XmlOptions options )
            {
                return (com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument.VisualRadioButtons.type, options );
            }

            private Factory()
            {
            }

        }

    }

}
