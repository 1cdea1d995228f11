/*
 * Binds one XML schema complex type to a Java interface whose content is a repeating list of
 * Property elements. The static type field resolves the schema type once, when the interface is
 * first initialized. Every Factory method passes that type to the XmlBeans context type loader, so
 * each object it creates or parses is typed against it. Callers then read and edit the list
 * through the indexed array accessors on the returned object.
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

public abstract interface DocumentAttachmentProperties
  extends XmlObject
{
  /**
   * Loads the named schema type system through this interface's own class loader and resolves this
   * type's handle from it. This runs during interface initialization, so a lookup failure shows up
   * there, before any factory method can return.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(DocumentAttachmentProperties.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("documentattachmentproperties08f2type");
  
  /**
   * Returns every Property child in document order, so its length always equals
   * sizeOfPropertyArray.
   */
  public abstract Property[] getPropertyArray();
  
  /**
   * The index is zero-based and follows the same order as the full array, so the valid range is 0
   * to sizeOfPropertyArray minus one.
   */
  public abstract Property getPropertyArray(int index);
  
  public abstract int sizeOfPropertyArray();
  
  /**
   * Replaces the whole list with the given elements, so afterwards the list has exactly
   * properties.length entries.
   */
  public abstract void setPropertyArray(Property[] properties);
  
  /**
   * Overwrites the element already at index rather than inserting one; to grow the list, use
   * insertNewProperty or addNewProperty.
   */
  public abstract void setPropertyArray(int index, Property property);
  
  /**
   * Creates an empty Property at index and shifts later elements one place right. For example,
   * with three elements, inserting at 1 moves the old elements 1 and 2 to positions 2 and 3.
   */
  public abstract Property insertNewProperty(int index);
  
  /**
   * Appends an empty Property after the last one and returns it for the caller to fill in.
   */
  public abstract Property addNewProperty();
  
  /**
   * Later elements move one place left, so a loop that removes several entries should go from the
   * highest index down.
   */
  public abstract void removeProperty(int index);
  
  /**
   * Static entry points only. Each method pairs an input source with
   * DocumentAttachmentProperties.type, passes the options or null for defaults, and casts the
   * loader's result.
   */
  public static final class Factory
  {
    public static DocumentAttachmentProperties newInstance()
    {
      // Creates an empty instance with default options, because null is passed as the options.
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().newInstance(DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties newInstance(XmlOptions options) { return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().newInstance(DocumentAttachmentProperties.type, options); }
    
    public static DocumentAttachmentProperties parse(String xmlAsString) throws XmlException {
      // The string must hold the XML text itself, not a path to it; content that cannot be parsed
      // raises XmlException.
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(xmlAsString, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(xmlAsString, DocumentAttachmentProperties.type, options);
    }
    
    public static DocumentAttachmentProperties parse(File file) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(file, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(File file, XmlOptions options) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(file, DocumentAttachmentProperties.type, options);
    }
    
    /**
     * The loader reads from the URL itself, so an access failure comes back as IOException,
     * separate from XmlException for bad content.
     */
    public static DocumentAttachmentProperties parse(URL u) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(u, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(u, DocumentAttachmentProperties.type, options);
    }
    
    public static DocumentAttachmentProperties parse(InputStream is) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(is, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(is, DocumentAttachmentProperties.type, options);
    }
    
    public static DocumentAttachmentProperties parse(Reader r) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(r, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(r, DocumentAttachmentProperties.type, options);
    }
    
    public static DocumentAttachmentProperties parse(XMLStreamReader sr) throws XmlException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(sr, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(sr, DocumentAttachmentProperties.type, options);
    }
    
    /**
     * Binds from an existing DOM node instead of from text or bytes.
     */
    public static DocumentAttachmentProperties parse(Node node) throws XmlException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(node, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(Node node, XmlOptions options) throws XmlException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(node, DocumentAttachmentProperties.type, options);
    }
    
    public static DocumentAttachmentProperties parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(xis, DocumentAttachmentProperties.type, null);
    }
    
    public static DocumentAttachmentProperties parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (DocumentAttachmentProperties)XmlBeans.getContextTypeLoader().parse(xis, DocumentAttachmentProperties.type, options);
    }
    
    /**
     * Wraps xis so that the events it yields are checked against this schema type as they are
     * read; it returns a stream, not a bound object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DocumentAttachmentProperties.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DocumentAttachmentProperties.type, options);
    }
    
    /**
     * The private constructor keeps Factory from being instantiated.
     */
    private Factory() {}
  }
}
