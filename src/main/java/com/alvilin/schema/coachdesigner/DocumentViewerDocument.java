/*
 * Binds an XML document whose root is a DocumentViewer element to a pair of Java interfaces. The
 * outer interface stands for the whole document and reaches its single root element through a get,
 * set and addNew trio. The nested DocumentViewer interface adds five child elements, each with the
 * same trio, to what it inherits from LabeledControlType. Both type fields resolve from the same
 * named schema type system. They find its class loader through Class objects cached lazily in
 * DocumentViewerDocumentClassLiterals. XML is parsed only through the outer Factory; the nested
 * Factory can only create empty elements.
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

public abstract interface DocumentViewerDocument
  extends XmlObject
{
  /**
   * On first use, the class is loaded by name and stored in a static field, and later reads reuse
   * the cached Class. Its class loader then loads the schema type system. If the class cannot be
   * found, loadClass turns the ClassNotFoundException into a NoClassDefFoundError.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader((DocumentViewerDocumentClassLiterals.documentViewerDocumentClass == null ? (DocumentViewerDocumentClassLiterals.documentViewerDocumentClass = DocumentViewerDocumentClassLiterals.loadClass("com.alvilin.schema.coachdesigner.DocumentViewerDocument")) : DocumentViewerDocumentClassLiterals.documentViewerDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("documentviewerd606doctype");
  
  /**
   * Returns the document's root element; on a document created empty by newInstance, nothing is
   * there until addNewDocumentViewer is called.
   */
  public abstract DocumentViewerDocument.DocumentViewer getDocumentViewer();
  
  /**
   * Replaces the root element with the given one, so the document still has a single root.
   */
  public abstract void setDocumentViewer(DocumentViewerDocument.DocumentViewer documentViewer);
  
  /**
   * Creates an empty root element and returns it for the caller to fill in; this is the step that
   * follows newInstance.
   */
  public abstract DocumentViewerDocument.DocumentViewer addNewDocumentViewer();
  
  /**
   * The element type of the document's root; it extends LabeledControlType and adds five child
   * elements.
   */
  public static abstract interface DocumentViewer
    extends LabeledControlType
  {
    /**
     * Uses the same lazy lookup as the document's type field, but keyed on the nested class name
     * with a dollar sign, which is how Class.forName names a nested class.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader((DocumentViewerDocumentClassLiterals.documentViewerClass == null ? (DocumentViewerDocumentClassLiterals.documentViewerClass = DocumentViewerDocumentClassLiterals.loadClass("com.alvilin.schema.coachdesigner.DocumentViewerDocument$DocumentViewer")) : DocumentViewerDocumentClassLiterals.documentViewerClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F").resolveHandle("documentviewer198felemtype");
    
    /**
     * Each child follows one pattern: get reads the current child, set replaces it with the
     * argument, and addNew creates an empty child of that type and returns it.
     */
    public abstract ConnectionTypeProperties getConnectionTypeProperties();
    
    public abstract void setConnectionTypeProperties(ConnectionTypeProperties connectionTypeProperties);
    
    /**
     * Build a child in place through addNew, then fill in the returned object instead of
     * constructing it separately.
     */
    public abstract ConnectionTypeProperties addNewConnectionTypeProperties();
    
    public abstract ConnectionProperties getConnectionProperties();
    
    public abstract void setConnectionProperties(ConnectionProperties connectionProperties);
    
    public abstract ConnectionProperties addNewConnectionProperties();
    
    public abstract DisplayProperties getDisplayProperties();
    
    public abstract void setDisplayProperties(DisplayProperties displayProperties);
    
    public abstract DisplayProperties addNewDisplayProperties();
    
    /**
     * Each display-related child is a separate element with its own accessors, so setting one
     * leaves the others as they were.
     */
    public abstract ViewerRemoteDisplayProperties getViewerRemoteDisplayProperties();
    
    public abstract void setViewerRemoteDisplayProperties(ViewerRemoteDisplayProperties viewerRemoteDisplayProperties);
    
    public abstract ViewerRemoteDisplayProperties addNewViewerRemoteDisplayProperties();
    
    public abstract URLDisplayProperties getURLDisplayProperties();
    
    public abstract void setURLDisplayProperties(URLDisplayProperties urlDisplayProperties);
    
    public abstract URLDisplayProperties addNewURLDisplayProperties();
    
    /**
     * Offers only newInstance and no parse method. To read XML, parse it with the outer Factory
     * and take the element from getDocumentViewer.
     */
    public static final class Factory
    {
      public static DocumentViewerDocument.DocumentViewer newInstance()
      {
        // Creates a DocumentViewer element of the nested type on its own, with default options.
        return (DocumentViewerDocument.DocumentViewer)XmlBeans.getContextTypeLoader().newInstance(DocumentViewerDocument.DocumentViewer.type, null);
      }
      
      public static DocumentViewerDocument.DocumentViewer newInstance(XmlOptions options) { return (DocumentViewerDocument.DocumentViewer)XmlBeans.getContextTypeLoader().newInstance(DocumentViewerDocument.DocumentViewer.type, options); }
      
      private Factory() {}
    }
  }
  
  /**
   * Entry points for whole documents. Every overload hands DocumentViewerDocument.type and the
   * options, or null for defaults, to the context type loader and casts the result.
   */
  public static final class Factory
  {
    public static DocumentViewerDocument newInstance()
    {
      // Creates an empty document with no root element yet; call addNewDocumentViewer to add one.
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().newInstance(DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument newInstance(XmlOptions options) { return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().newInstance(DocumentViewerDocument.type, options); }
    
    /**
     * The input must be the XML text itself; content that cannot be parsed throws XmlException.
     */
    public static DocumentViewerDocument parse(String xmlAsString) throws XmlException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, DocumentViewerDocument.type, options);
    }
    
    /**
     * The File and URL overloads read the source themselves, so they can throw IOException as well
     * as XmlException.
     */
    public static DocumentViewerDocument parse(File file) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(file, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(File file, XmlOptions options) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(file, DocumentViewerDocument.type, options);
    }
    
    public static DocumentViewerDocument parse(URL u) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(u, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(u, DocumentViewerDocument.type, options);
    }
    
    public static DocumentViewerDocument parse(InputStream is) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(is, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(is, DocumentViewerDocument.type, options);
    }
    
    public static DocumentViewerDocument parse(Reader r) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(r, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(r, DocumentViewerDocument.type, options);
    }
    
    /**
     * Takes its events from a StAX reader instead of raw text or bytes.
     */
    public static DocumentViewerDocument parse(XMLStreamReader sr) throws XmlException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(sr, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(sr, DocumentViewerDocument.type, options);
    }
    
    /**
     * Binds from an existing DOM node, such as an already parsed Document.
     */
    public static DocumentViewerDocument parse(Node node) throws XmlException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(node, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(Node node, XmlOptions options) throws XmlException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(node, DocumentViewerDocument.type, options);
    }
    
    public static DocumentViewerDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(xis, DocumentViewerDocument.type, null);
    }
    
    public static DocumentViewerDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (DocumentViewerDocument)XmlBeans.getContextTypeLoader().parse(xis, DocumentViewerDocument.type, options);
    }
    
    /**
     * Returns a wrapper stream that checks events against the document type while they are read,
     * without building a bound object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DocumentViewerDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DocumentViewerDocument.type, options);
    }
    
    /**
     * The private constructor means Factory is never instantiated.
     */
    private Factory() {}
  }
}
