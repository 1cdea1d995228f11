/*
 * Binds XML with XmlBeans to a document whose single root element is basedOn, which carries one
 * string "type" value. The document type and the nested BasedOn element type each look up their
 * SchemaType in a named schema type system through their own class loader. Each nested Factory
 * creates or parses instances through the context type loader against that SchemaType. A caller
 * gets a document from BasedOnDocument.Factory, then reaches the element with getBasedOn, or
 * creates it with addNewBasedOn. The value is then read or written with getType and setType, or
 * with the XmlString forms xgetType and xsetType.
 */
package com.alvilin.schema.coachdesigner;

/**
 * A document containing one basedOn element.
 *
 * This is a complex type.
 */
public interface BasedOnDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface's static fields are first initialized. The named type
     * system is loaded through this interface's class loader and the document handle is looked up
     * in it. Every document factory method below passes this type, so what it creates or parses is
     * bound to the basedOn document shape.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BasedOnDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("basedon6c13doctype");
    
    /**
     * Gets the "basedOn" element
     */
    com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn getBasedOn();
    
    /**
     * Sets the "basedOn" element
     */
    void setBasedOn(com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn basedOn);
    
    /**
     * Appends and returns a new empty "basedOn" element
     */
    com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn addNewBasedOn();
    
    /**
     * An XML basedOn element.
     *
     * This is a complex type.
     */
    public interface BasedOn extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The element's own SchemaType is resolved from the same type system by a separate handle.
         * Its factory uses it to build a bare basedOn element outside any document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BasedOn.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("basedon1c15elemtype");
        
        /**
         * Gets the "type" value
         */
        java.lang.String getType();
        
        /**
         * Gets (as xml) the "type" value
         */
        org.apache.xmlbeans.XmlString xgetType();
        
        /**
         * Sets the "type" value
         */
        void setType(java.lang.String type);
        
        /**
         * Sets (as xml) the "type" value
         */
        void xsetType(org.apache.xmlbeans.XmlString type);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Makes an empty, detached BasedOn element with default options. The cast holds
             * because the loader builds an instance of the SchemaType it is given.
             */
            public static com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn newInstance() {
              return (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn.type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's options steer how the instance is
             * created.
             */
            public static com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn.type, options ); }
            
            /**
             * A private constructor with no other constructors keeps this Factory a holder of
             * static methods only.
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
        /**
         * Returns an empty document with default options. It has no basedOn root yet, so one must
         * be made with addNewBasedOn or set with setBasedOn before it is read.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * Creates the empty document under the given options instead of the defaults.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as this document type. It fails with XmlException when the text cannot
          // be read as that type, and it reads no files, so no IOException is declared.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * The single-argument form is this call with null options, so passing null here behaves
         * the same as calling it.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file's content. A read failure surfaces as IOException, and
          // content that cannot be parsed as this type surfaces as XmlException.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * File form with caller-supplied options for the parse.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the document from whatever the URL resolves to, so access failures arrive as
          // IOException, apart from parse errors.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * URL form with explicit options.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from the stream, so the characters depend on how the parser decodes those
          // bytes.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * Stream form with explicit options.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes characters that are already decoded, so the Reader, not the parser, decides how
          // the text was turned into characters.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * Reader form with explicit options.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader. Only XmlException is declared, since reading errors come
          // through that reader rather than as IOException.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * StAX form with explicit options.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node instead of from serialized text.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * DOM form with explicit options.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XmlBeans XMLInputStream type, which can also throw its own
          // XMLStreamException.
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * XMLInputStream form with explicit options.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /**
         * Returns a wrapped stream, not a document. Events read from it are checked against the
         * basedOn document type as they pass through.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null ); }
        
        /**
         * Validating wrapper built with the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options ); }
        
        /**
         * The private constructor keeps this Factory static-only, like the element factory above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
