package com.alvilin.schema.coachdesigner;

/**
 * An XML URLDisplayProperties.
 * 
 * This is a complex type.
 */
public interface URLDisplayProperties extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved on first use of this interface from the same type system as TableDocument, through
     * this interface's own class loader. If the lookup throws, this interface becomes unusable,
     * and the error surfaces as ExceptionInInitializerError.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(URLDisplayProperties.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("urldisplayproperties571dtype");
    
    /**
     * Gets the "url" attribute
     */
    java.lang.String getUrl();
    
    /**
     * Gets (as xml) the "url" attribute
     */
    org.apache.xmlbeans.XmlString xgetUrl();
    
    /**
     * True if has "url" attribute
     */
    boolean isSetUrl();
    
    /**
     * Sets the "url" attribute
     */
    void setUrl(java.lang.String url);
    
    /**
     * Sets (as xml) the "url" attribute
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);
    
    /**
     * Unsets the "url" attribute
     */
    void unsetUrl();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an instance with the "url" attribute absent, so isSetUrl reports false until
         * setUrl or xsetUrl stores a value.
         */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties newInstance() {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /**
         * Options are forwarded unchanged; the overload above passes null, meaning library
         * defaults.
         */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The type is passed so the result is typed as URLDisplayProperties. Malformed or
          // non-matching text raises XmlException instead of returning a partial object.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading the file can raise IOException in addition to XmlException.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL's content is fetched before parsing; a failed connection or read surfaces as
          // IOException.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream supplies raw bytes, so the character encoding is taken from the XML itself.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader yields characters already decoded, so the declared XML encoding does not
          // change them.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param sr an XMLStreamReader to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Standard StAX source; no IOException is declared for this overload.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param sr an XMLStreamReader to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /** @param node the Node to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Parses content already held in a DOM tree, so nothing external is read.
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /** @param node the Node to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /**
         * Takes the library's own XMLInputStream rather than the StAX reader, so its
         * XMLStreamException is declared alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.URLDisplayProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.URLDisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /**
         * Wraps xis so its events are validated against URLDisplayProperties as they are read.
         * Null options means library defaults.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, null );
        }
        
        /**
         * Same as above, with options forwarded.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.URLDisplayProperties.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
