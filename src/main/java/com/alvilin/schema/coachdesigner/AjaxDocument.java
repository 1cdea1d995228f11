package com.alvilin.schema.coachdesigner;

/**
 * A document containing one ajax element.
 *
 * This is a complex type.
 */
public interface AjaxDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * This is resolved once, when the interface is initialised, from the schema type system
     * visible to this interface's class loader. Every Factory method below passes it on, so the
     * system name and handle must match the compiled schema, or creating and parsing documents
     * fail.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AjaxDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("ajaxa413doctype");
    
    /**
     * Gets the "ajax" element
     */
    com.alvilin.schema.coachdesigner.AjaxDocument.Ajax getAjax();
    
    /**
     * Sets the "ajax" element
     */
    void setAjax(com.alvilin.schema.coachdesigner.AjaxDocument.Ajax ajax);
    
    /**
     * Appends and returns a new empty "ajax" element
     */
    com.alvilin.schema.coachdesigner.AjaxDocument.Ajax addNewAjax();
    
    /**
     * An XML ajax element.
     *
     * This is a complex type.
     */
    public interface Ajax extends org.apache.xmlbeans.XmlString
    {
        /**
         * This is the element's own schema type, resolved the same way. Ajax extends XmlString, so
         * the element holds text content as well as its enabled, srcServiceRef and controlId
         * attributes.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Ajax.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("ajax82efelemtype");
        
        /**
         * Gets the "enabled" attribute
         */
        boolean getEnabled();
        
        /**
         * Gets (as xml) the "enabled" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetEnabled();
        
        /**
         * True if has "enabled" attribute
         */
        boolean isSetEnabled();
        
        /**
         * Sets the "enabled" attribute
         */
        void setEnabled(boolean enabled);
        
        /**
         * Sets (as xml) the "enabled" attribute
         */
        void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);
        
        /**
         * Unsets the "enabled" attribute
         */
        void unsetEnabled();
        
        /**
         * Gets the "srcServiceRef" attribute
         */
        java.lang.String getSrcServiceRef();
        
        /**
         * Gets (as xml) the "srcServiceRef" attribute
         */
        org.apache.xmlbeans.XmlString xgetSrcServiceRef();
        
        /**
         * True if has "srcServiceRef" attribute
         */
        boolean isSetSrcServiceRef();
        
        /**
         * Sets the "srcServiceRef" attribute
         */
        void setSrcServiceRef(java.lang.String srcServiceRef);
        
        /**
         * Sets (as xml) the "srcServiceRef" attribute
         */
        void xsetSrcServiceRef(org.apache.xmlbeans.XmlString srcServiceRef);
        
        /**
         * Unsets the "srcServiceRef" attribute
         */
        void unsetSrcServiceRef();
        
        /**
         * Gets the "controlId" attribute
         */
        java.lang.String getControlId();
        
        /**
         * Gets (as xml) the "controlId" attribute
         */
        org.apache.xmlbeans.XmlString xgetControlId();
        
        /**
         * True if has "controlId" attribute
         */
        boolean isSetControlId();
        
        /**
         * Sets the "controlId" attribute
         */
        void setControlId(java.lang.String controlId);
        
        /**
         * Sets (as xml) the "controlId" attribute
         */
        void xsetControlId(org.apache.xmlbeans.XmlString controlId);
        
        /**
         * Unsets the "controlId" attribute
         */
        void unsetControlId();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.alvilin.schema.coachdesigner.AjaxDocument.Ajax newInstance() {
              // This uses the type loader of the current thread's context class loader, not this
              // interface's loader. The cast holds only while that loader resolves the same
              // generated classes. Null options mean defaults.
              return (com.alvilin.schema.coachdesigner.AjaxDocument.Ajax) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.Ajax.type, null ); }
            
            public static com.alvilin.schema.coachdesigner.AjaxDocument.Ajax newInstance(org.apache.xmlbeans.XmlOptions options) {
              // This is the same as the form without arguments, except the caller supplies the
              // options. Null here behaves exactly like that form.
              return (com.alvilin.schema.coachdesigner.AjaxDocument.Ajax) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.Ajax.type, options ); }
            
            /**
             * The constructor is private, so Factory only ever offers static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.alvilin.schema.coachdesigner.AjaxDocument newInstance() {
          // The new document is empty and has no ajax element yet. Use addNewAjax or setAjax to
          // give it one.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Caller options apply to the new document. Null gives the defaults used by the form
          // without arguments.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // This throws XmlException when the text is not well-formed or its root cannot be read
          // as this document type.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options let the caller tune parsing, for example by adding an error listener. Null
          // behaves like the form without options.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A file that cannot be opened or read raises IOException, and malformed content raises
          // XmlException.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so access or network failures come back as
          // IOException.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The bytes are decoded with the encoding the XML itself declares. The Reader form
          // differs because it receives characters that are already decoded.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Because the Reader supplies characters, any encoding named in the XML declaration does
          // not affect decoding.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream belongs to the XMLBeans stream API, so its own XMLStreamException can
          // be thrown alongside XmlException.
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Nothing is parsed into a document here. The returned stream checks events against this
          // document type as the caller reads them, so errors appear during reading.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, options ); }
        
        /**
         * The constructor is private, so Factory only ever offers static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
