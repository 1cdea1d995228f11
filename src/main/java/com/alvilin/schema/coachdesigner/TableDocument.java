package com.alvilin.schema.coachdesigner;

/**
 * An XML document.
 * This is a document type whose content model is a single element of type {@link Table}.
 * This definition of the document type associates "table" with the type {@link Table}.
 * An org.apache.xmlbeans.XmlException is thrown if the content of the document is not valid or does not match this definition.
 */ 
public interface TableDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when this interface is first initialized, from schema
     * resources found through its own class loader. Both the type-system name and the handle must
     * match those resources. If the lookup throws, the error surfaces as
     * ExceptionInInitializerError, and every later use of TableDocument fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TableDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("table02f7doctype");
    
    /**
     * Gets the "table" element
     */
    com.alvilin.schema.coachdesigner.TableDocument.Table getTable();
    
    /**
     * Sets the "table" element
     */
    void setTable(com.alvilin.schema.coachdesigner.TableDocument.Table table);
    
    /**
     * Appends and returns a new empty "table" element
     */
    com.alvilin.schema.coachdesigner.TableDocument.Table addNewTable();
    
    /**
     * An XML table.
     * 
     * This is a complex type.
     */
    public interface Table extends com.alvilin.schema.coachdesigner.LabeledControlType
    {
        /**
         * Table resolves its handle in the same type system as the document, so the two stay
         * consistent only while both name the same system. As an interface field it is implicitly
         * static and is initialized on first use of Table, separately from TableDocument.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Table.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("tableba1delemtype");
        
        /**
         * Gets the "sql" element
         */
        com.alvilin.schema.coachdesigner.SqlDocument.Sql getSql();
        
        /**
         * Sets the "sql" element
         */
        void setSql(com.alvilin.schema.coachdesigner.SqlDocument.Sql sql);
        
        /**
         * Appends and returns a new empty "sql" element
         */
        com.alvilin.schema.coachdesigner.SqlDocument.Sql addNewSql();
        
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
         * Gets the "dataRow" element
         */
        com.alvilin.schema.coachdesigner.CellContainer getDataRow();
        
        /**
         * Sets the "dataRow" element
         */
        void setDataRow(com.alvilin.schema.coachdesigner.CellContainer dataRow);
        
        /**
         * Appends and returns a new empty "dataRow" element
         */
        com.alvilin.schema.coachdesigner.CellContainer addNewDataRow();
        
        /**
         * Gets the "footer" element
         */
        com.alvilin.schema.coachdesigner.CellContainer getFooter();
        
        /**
         * True if has "footer" element
         */
        boolean isSetFooter();
        
        /**
         * Sets the "footer" element
         */
        void setFooter(com.alvilin.schema.coachdesigner.CellContainer footer);
        
        /**
         * Appends and returns a new empty "footer" element
         */
        com.alvilin.schema.coachdesigner.CellContainer addNewFooter();
        
        /**
         * Unsets the "footer" element
         */
        void unsetFooter();
        
        /**
         * Gets the "paging" attribute
         */
        boolean getPaging();
        
        /**
         * Gets (as xml) the "paging" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetPaging();
        
        /**
         * True if has "paging" attribute
         */
        boolean isSetPaging();
        
        /**
         * Sets the "paging" attribute
         */
        void setPaging(boolean paging);
        
        /**
         * Sets (as xml) the "paging" attribute
         */
        void xsetPaging(org.apache.xmlbeans.XmlBoolean paging);
        
        /**
         * Unsets the "paging" attribute
         */
        void unsetPaging();
        
        /**
         * Gets the "selectionType" attribute
         */
        com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType.Enum getSelectionType();
        
        /**
         * Gets (as xml) the "selectionType" attribute
         */
        com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType xgetSelectionType();
        
        /**
         * Sets the "selectionType" attribute
         */
        void setSelectionType(com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType.Enum selectionType);
        
        /**
         * Sets (as xml) the "selectionType" attribute
         */
        void xsetSelectionType(com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType selectionType);
        
        /**
         * Gets the "showSelectionControl" attribute
         */
        boolean getShowSelectionControl();
        
        /**
         * Gets (as xml) the "showSelectionControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowSelectionControl();
        
        /**
         * True if has "showSelectionControl" attribute
         */
        boolean isSetShowSelectionControl();
        
        /**
         * Sets the "showSelectionControl" attribute
         */
        void setShowSelectionControl(boolean showSelectionControl);
        
        /**
         * Sets (as xml) the "showSelectionControl" attribute
         */
        void xsetShowSelectionControl(org.apache.xmlbeans.XmlBoolean showSelectionControl);
        
        /**
         * Unsets the "showSelectionControl" attribute
         */
        void unsetShowSelectionControl();
        
        /**
         * Gets the "showAddControl" attribute
         */
        boolean getShowAddControl();
        
        /**
         * Gets (as xml) the "showAddControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowAddControl();
        
        /**
         * True if has "showAddControl" attribute
         */
        boolean isSetShowAddControl();
        
        /**
         * Sets the "showAddControl" attribute
         */
        void setShowAddControl(boolean showAddControl);
        
        /**
         * Sets (as xml) the "showAddControl" attribute
         */
        void xsetShowAddControl(org.apache.xmlbeans.XmlBoolean showAddControl);
        
        /**
         * Unsets the "showAddControl" attribute
         */
        void unsetShowAddControl();
        
        /**
         * Gets the "showDeleteControl" attribute
         */
        boolean getShowDeleteControl();
        
        /**
         * Gets (as xml) the "showDeleteControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowDeleteControl();
        
        /**
         * True if has "showDeleteControl" attribute
         */
        boolean isSetShowDeleteControl();
        
        /**
         * Sets the "showDeleteControl" attribute
         */
        void setShowDeleteControl(boolean showDeleteControl);
        
        /**
         * Sets (as xml) the "showDeleteControl" attribute
         */
        void xsetShowDeleteControl(org.apache.xmlbeans.XmlBoolean showDeleteControl);
        
        /**
         * Unsets the "showDeleteControl" attribute
         */
        void unsetShowDeleteControl();
        
        /**
         * Gets the "showEditControl" attribute
         */
        boolean getShowEditControl();
        
        /**
         * Gets (as xml) the "showEditControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowEditControl();
        
        /**
         * True if has "showEditControl" attribute
         */
        boolean isSetShowEditControl();
        
        /**
         * Sets the "showEditControl" attribute
         */
        void setShowEditControl(boolean showEditControl);
        
        /**
         * Sets (as xml) the "showEditControl" attribute
         */
        void xsetShowEditControl(org.apache.xmlbeans.XmlBoolean showEditControl);
        
        /**
         * Unsets the "showEditControl" attribute
         */
        void unsetShowEditControl();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * A new Table is created by the current thread's context type loader, and passing
             * Table.type fixes its schema type. Null options means library defaults.
             */
            public static com.alvilin.schema.coachdesigner.TableDocument.Table newInstance() {
              return (com.alvilin.schema.coachdesigner.TableDocument.Table) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.type, null );
            }
            
            /**
             * Options are forwarded unchanged to the type loader.
             */
            public static com.alvilin.schema.coachdesigner.TableDocument.Table newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.TableDocument.Table) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.type, options );
            }
            
            /**
             * The private constructor keeps Factory a holder of static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML SelectionType.
         * 
         * This is an atomic type that is a restriction of com.alvilin.schema.coachdesigner.TableDocument$Table$SelectionType.
         */
        public interface SelectionType extends org.apache.xmlbeans.XmlToken
        {
            /**
             * The attribute's simple type comes from the same type system, and its values are
             * limited to the three tokens listed below.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SelectionType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("selectiontype3d7fattrtype");
            
            /**
             * Returns the current value as the shared base type; cast it to Enum to compare with
             * the constants below or to read intValue().
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            /**
             * Accepts any StringEnumAbstractBase; passing SINGLE, for example, stores the token
             * "single".
             */
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * These constants are fetched from the lookup table rather than built anew, so they
             * are the very instances held there. That keeps == valid against any value obtained
             * through forString or forInt. Touching them runs Enum's static initializer, which
             * builds the table first.
             */
            static final Enum NONE = Enum.forString("none");
            static final Enum SINGLE = Enum.forString("single");
            static final Enum MULTIPLE = Enum.forString("multiple");
            
            /**
             * These copy the Enum codes so switch cases can use SelectionType.INT_SINGLE without
             * naming the nested class. Being compile-time constants, they are inlined into
             * callers, so a changed code needs callers recompiled.
             */
            static final int INT_NONE = Enum.INT_NONE;
            static final int INT_SINGLE = Enum.INT_SINGLE;
            static final int INT_MULTIPLE = Enum.INT_MULTIPLE;
            
            /**
             * Enumeration value class for com.alvilin.schema.coachdesigner.TableDocument$Table$SelectionType.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_NONE
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * The constructor is private, so the three entries in the table are the only
                 * instances. A string or code not listed there gives null from forString or
                 * forInt, never a new value.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                /**
                 * Codes start at 1, not 0: forInt(2) returns SINGLE, while forInt(0) returns null.
                 * Each code must stay unique and paired with exactly one string in the table
                 * below.
                 */
                static final int INT_NONE = 1;
                static final int INT_SINGLE = 2;
                static final int INT_MULTIPLE = 3;
                
                /**
                 * This table holds the only instances of this class. Adding a value means adding
                 * an INT_ code, an entry here and matching constants in SelectionType, all using
                 * the same string.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("none", INT_NONE),
                        new Enum("single", INT_SINGLE),
                        new Enum("multiple", INT_MULTIPLE),
                    }
                );
                /**
                 * The fixed serial version lets stored values keep being read while the class
                 * stays compatible.
                 */
                private static final long serialVersionUID = 1L;
                /**
                 * After deserialization the new copy is replaced by the table entry with the same
                 * int code, so == comparison still works on read-back values. For the same reason
                 * a code must never be renumbered once values have been serialized.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Builds a SelectionType from a plain Java value through the schema type; for
                 * example, newValue("multiple") gives the token whose code is 3.
                 */
                public static com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType newValue(java.lang.Object obj) {
                  return (com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType) type.newValue( obj ); }
                
                /**
                 * Creates an unset value through the current thread's context type loader; the
                 * type argument, not that loader, fixes the schema type.
                 */
                public static com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType newInstance() {
                  return (com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType.type, null ); }
                
                public static com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType.type, options ); }
                
                /**
                 * The private constructor keeps Factory a holder of static methods only.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no "table" element yet; call addNewTable or setTable
         * before filling it in.
         */
        public static com.alvilin.schema.coachdesigner.TableDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.TableDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The document type is passed so the root must be this schema's "table" element.
          // Malformed text or a mismatched root raises XmlException, as the interface comment
          // states.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading the file can raise IOException in addition to XmlException for bad content.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is fetched before parsing; connection or read failures surface as IOException.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream supplies raw bytes, so the character encoding is taken from the XML itself.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters already decoded, so the encoding named in the XML
          // declaration does not change them.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Standard StAX source; unlike the file, URL, stream and Reader variants, no IOException
          // is declared.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param sr an XMLStreamReader to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /** @param node the Node to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Parses content already held in a DOM tree, so nothing external is read.
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /** @param node the Node to use as the source of events for parsing */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /**
         * These overloads take the library's own XMLInputStream rather than the standard StAX
         * reader, and so declare its XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.TableDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.TableDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.TableDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /**
         * Wraps xis so its events are checked against the TableDocument type as they are read.
         * Null options means library defaults.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.TableDocument.type, null );
        }
        
        /**
         * Same as above, with options forwarded.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.TableDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
