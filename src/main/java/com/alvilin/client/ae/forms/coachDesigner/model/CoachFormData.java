/*
 * Wraps one coach item and keeps its coach designer XML, its preview HTML and its list of coach
 * buttons in step. The constructor decides whether the coach uses the coach designer layout, and
 * only then is a resource named CoachDesignerXML found or created, seeded from a template when
 * empty, and processed once. convertXmlToHtml parses the stored XML, fills in missing spans and
 * the row, column and row-count attributes, writes the XML back when it changed, rebuilds the
 * coach buttons from Button elements marked as decision points, and drops the cached preview.
 * Preview HTML is produced lazily by CoachTransformer, and registered listeners hear about XML and
 * HTML changes through setXml and setHtml.
 */
package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.GUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.xml.sax.SAXException;

public class CoachFormData implements Comparable{
  private static final Logger log = Logger.getLogger(CoachFormData.class);

  /**
   * Values for type; a component that is not a Coach leaves type at 0, which matches neither.
   */
  public static final int COACH_TYPE_COACHV1 = 1;
  public static final int COACH_TYPE_COACHDESIGNER = 3;
  
  public static final String PROPERTY_XML = "xml";
  public static final String PROPERTY_HTML = "html";

  /**
   * Button metadata has the form CoachDesignerButtonId:<name>;CoachDesignerIsCancel:<true|false>,
   * where name comes from computeButtonName.
   */
  private static final String COACH_DESIGNER_BUTTON_ID_PREFIX = "CoachDesignerButtonId:";   
  private static final String COACH_DESIGNER_IS_CANCEL_PREFIX = "CoachDesignerIsCancel:";
  private static final String END_STATE_ATTRIBUTE_NAME = "decisionPoint";    
  private static final String ID_ATTRIBUTE_NAME = "id";  
  private static final String IS_CANCEL_ATTRIBUTE_NAME = "isCancel";
  private static final String TRUE_VALUE = "true";
  private static final String FALSE_VALUE = "false";
  
  private static final String DEFAULT_ENCODING = "UTF-8";
  
  /**
   * Used as the template only when the server copy of InitialCoach.xml cannot be read.
   */
  private static final String INITIAL_XML_VALUE = "<tw:Form xsi:schemaLocation=\"http://alvilin.com/schema/forms Form.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:tw=\"http://alvilin.com/schema/coachdesigner\">\n  <tw:FormTitle>Lombardi Coach Form</tw:FormTitle>\n</tw:Form>\n";
  
  Coach coach;
  TWProcessItem item;
  boolean dirty = false;
  CoachResource xmlRes;   // we will be using this resource entry to store html and xml
  String previewCoachHtml;   // temporary storage for preview coach html
  
  int type;   // indicating the type of the coach, either V1 Coach or CoachDesigner enabled Coach
  
  /**
   * A HashSet, so a listener added twice is notified once, and the order of notification is not
   * defined.
   */
  private Set<PropertyChangeListener> listeners = new HashSet<PropertyChangeListener>();
  
  /**
   * Transforms the current XML only when no preview is cached; convertXmlToHtml sets the cache
   * back to null. If the transform throws, the error goes to the plugin handler, null is returned
   * and the next call tries again.
   */
  public String getPreviewCoachHtml() {
	  if(previewCoachHtml == null) {
		  try {
			  Map<String, String> params = new HashMap<String, String>();
			  params.put(PREVIEW_MODE, "true");
			  setPreviewCoachHtml(CoachTransformer.getInstance().transform(getXml(), params, coach.getVersioningContext(), coach.getXslRef()));
		  }
		  catch (Exception e) {
			 AEPlugin.getAEPlugin().handleException(e); 
		  }
	  }
	  return previewCoachHtml;
  }

private static final String PREVIEW_MODE = "previewMode";


	public void setPreviewCoachHtml(String previewCoachHtml) {
		this.previewCoachHtml = previewCoachHtml;
	}

  /**
   * If the component is not a Coach, coach and xmlRes stay null and type stays 0; the XML and HTML
   * accessors need xmlRes, so they serve only coach designer coaches.
   */
  public CoachFormData(TWProcessItem item) throws com.alvilin.core.AlraNoException {
    TWComponentPO po = item.getTWComponentPO();
    this.item = item;
    if (po instanceof Coach) {
      coach = (Coach) po;
      TWLibraryItem<POType.Layout> cdlayout = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME);
      // The coach counts as a designer coach only when its layout reference points at the system
      // layout found by name; if that layout is not found, the coach is treated as V1.
      if(cdlayout != null && cdlayout.getId().equals(Reference.getTargetId(coach.getLayoutRef()))) {
        type = COACH_TYPE_COACHDESIGNER;

        /*
        Set the resource internally
         */
        List<CoachResource> coaches = coach.getCoachResources();
        // If several resources share the name, the last one found is used.
        for(CoachResource cr : coaches){
          if(cr.getVirtualName().equals("CoachDesignerXML"))
            xmlRes = cr;
        }
        if(xmlRes == null) {
          xmlRes = coach.addCoachResource();
          xmlRes.setType("text/HTML");
          xmlRes.setVirtualName("CoachDesignerXML");
        }
        
        // A new or empty resource gets the template and is processed at once, so buttons and
        // layout attributes exist from the start; any failure is reported and construction still
        // completes.
        if(xmlRes.getResourceData() == null) {
          xmlRes.setResourceData(getInitialXmlValue());
          try{
            convertXmlToHtml();
          }catch (JDOMException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }catch (TransformerException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }catch (IOException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }catch (ParserConfigurationException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }catch (SAXException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }
        }
        
      } else {
        type = COACH_TYPE_COACHV1;
      }
    }
  }
  
 /**
  * Builds the initial coach form from the server template, falling back to a built-in default.
  * @return the xml string 
  */
  private String getInitialXmlValue() {
    // Template read from the webapp, with the built-in XML as fallback, then passed through
    // GenerateCoachTemplate.
    String xmlTemplate = readURL("/coachdesigner/InitialCoach.xml",INITIAL_XML_VALUE);
    return GenerateCoachTemplate.generateTemplate(xmlTemplate);
  }
 
  public String getCSS() {
      // Returns an empty string when the stylesheet cannot be read.
      return readURL("/html/common/coach_designer.css", "");
  }

  /**
   * Reads the resource at the configured webapp prefix plus location as UTF-8. Line endings become
   * \n and every line, the last included, ends with one, so content "a\r\nb" reads as "a\nb\n".
   * Any IOException, a malformed URL included, is logged and the default is returned.
   */
  private String readURL(String location, String defaultValue) {
	    String prefix = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
	    String spec = prefix + location;
	    try {
	      URL xmlUrl = new URL(spec);
	      BufferedReader br = new BufferedReader(new InputStreamReader(xmlUrl.openStream(), DEFAULT_ENCODING));
	      try {
	        StringBuffer sb = new StringBuffer();
	        String line;
	        while(( line = br.readLine() ) != null){
	          sb.append(line);
	          sb.append('\n');
	        }
	        return sb.toString();
	      } finally {
	        // Closing in finally releases the stream even when reading fails.
	        br.close();
	      }
	     }
	     catch (IOException e) {
	        log.error("INTERNAL_ERROR: Could not resolve url " + spec, e);
	        return defaultValue;
	     }
	  }
 

  /**
   * This method does a few things:
   *
   * 1. calculates the row and col attributes on the Row/Control element
   * 2. makes colspan and rowspan 1 if they are missing
   */
  private void adjustLayout(org.jdom.Document doc) {
    // Only elements in the root element's namespace are treated as Control, Section, Row and
    // Column.
    org.jdom.Namespace ns = doc.getRootElement().getNamespace();
    // Spans must exist before calculateRowAndCol, which parses colspan and rowspan as integers.
    addSpansIfNeeded(doc.getRootElement(), ns);
    List<Element> sections = new ArrayList<Element>();
    findSections(sections, doc.getRootElement(), ns);

    Iterator<Element> it = sections.iterator();
    while (it.hasNext()) {
      Element element = it.next();
      calculateRowAndCol(element, ns);
    }

    String adjustedXML = XMLUtilities.getXMLAsString(doc);
    // Comparing first means setXml, which fires an event and marks the form dirty, runs only when
    // layout attributes actually changed.
    if ( ! adjustedXML.equals(getXml()) ) {
      setXml(adjustedXML); 
    }
  }

  private void addSpansIfNeeded(Element e, org.jdom.Namespace ns) {
    if("Control".equals(e.getName()) && ns.equals(e.getNamespace())) {
      addSpanIfNeeded(e, "colspan", ns);
      addSpanIfNeeded(e, "rowspan", ns);
    }

    List<Element> children = e.getChildren();
    Iterator<Element> it = children.iterator();
    while (it.hasNext()){
      Element child = it.next();
      addSpansIfNeeded(child, ns);
    }
  }

  /**
   * An existing span is left as it is, whatever its value.
   */
  private void addSpanIfNeeded(Element e, String span, org.jdom.Namespace ns) {
    if ( e.getAttribute(span, ns) == null ) {
      e.setAttribute(span, "1", ns);
    }
  }

  /**
   * Collects Sections at any depth, each parent before the Sections nested inside it.
   */
  private void findSections(List<Element> sections, Element e, org.jdom.Namespace ns) {
    if("Section".equals(e.getName()) && ns.equals(e.getNamespace())){
      sections.add(e);
    }

    List<Element> children = e.getChildren();
    Iterator<Element> it = children.iterator();
    while (it.hasNext()){
       Element child = it.next();
       findSections(sections, child, ns);
    }
  }

  /**
   * For each Row, builds one list of Controls per Column and walks them row by row, giving each
   * Control 1-based row and col attributes. A Control spanning several cells inserts null
   * placeholders at the covered positions, pushing later Controls down. Example: column 1 holds A
   * (rowspan 2) then B, column 2 holds C; A gets row 1 col 1 and a null goes in after it, C gets
   * row 1 col 2, the null is skipped, B gets row 3, and the Row's rows attribute becomes 3.
   */
  private void calculateRowAndCol(Element section, org.jdom.Namespace ns){
    List<Element> rows = section.getChildren("Row", ns);
    Iterator<Element> itRow = rows.iterator();
    while(itRow.hasNext()){
      Element row = itRow.next();
      List<List<Element>> columns = new ArrayList<List<Element>>();
      List<Element> columnElements = row.getChildren("Column", ns);
      Iterator<Element> itColumns = columnElements.iterator();
      while (itColumns.hasNext()) {
        Element columnElement = itColumns.next();
        // Copied into a new list so inserting placeholders does not alter the JDOM children.
        List<Element> controlElements = new ArrayList<Element>(columnElement.getChildren("Control", ns));
        columns.add(controlElements);
      }
      int rowNumber = 0;
      boolean moreRows;
      do {
        moreRows = false;
        for (int j = 0; j < columns.size(); j++) {
          List<Element> controls = columns.get(j);
          if (rowNumber < controls.size()) {
            Element control = controls.get(rowNumber);
            if (control != null) {
              control.setAttribute("row", Integer.toString(rowNumber + 1), ns);
              control.setAttribute("col", Integer.toString(j + 1), ns);
              // A span value that is not an integer throws NumberFormatException here.
              int colspan = Integer.parseInt(control.getAttributeValue("colspan", ns));
              int rowspan = Integer.parseInt(control.getAttributeValue("rowspan", ns));
              
              // Columns past the last one are ignored, so colspan 5 in a two-column row covers
              // only the columns that exist.
              for (int k = j; k < Math.min(j + colspan, columns.size()); k++) {
                for (int l = rowNumber; l < rowNumber + rowspan; l++) {
                  if (k == j && l == rowNumber) {
                    continue;
                  }
                  List<Element> columnsList = columns.get(k);
                  if (columnsList != null) {
                    // A placeholder is inserted only where index l is at most the list size;
                    // otherwise that list is left alone.
                    if (columnsList.size() >= l)
                      columnsList.add(l, null);
                  }
                }
              }
            }
            // Set even when the slot holds a placeholder, so the loop goes on while any column
            // still has an entry at this row.
            moreRows = true;
          }
        }
        if (moreRows)
          rowNumber++;
      } while (moreRows); 
      // rowNumber now equals the number of rows visited, rows made only of placeholders included.
      row.setAttribute("rows", Integer.toString(rowNumber), ns);
    }
  }

  /**
   * Makes the coach's buttons mirror the Button elements marked decisionPoint=true. Buttons with
   * record state 2 are skipped. The others are removed when they lack the designer metadata or no
   * longer match a Button, and matched ones get their hint, label, expression and cancel flag
   * refreshed. Each decision-point Button with no matching coach button then gets a new one.
   */
  private void adjustCoachButtons(org.jdom.Document doc) throws JDOMException {
    /*
    Here is the algorithm:
    1) find all the Button elements in the xml where decisionPoint=true
    2) find all the old CoachButtons that have a metadata that starts with "CoachDesignerButtonId:" and remove them
       if that button id is not found in the list of decisionPoints
     
     */
    List<Element> buttons = findButtons(doc.getRootElement(), new ArrayList<Element>());
    if (log.isDebugEnabled()) {
      log.debug("adjustCoachButtons() found " + buttons.size() + " button elements");
    }
    List<CoachButton> currentButtons = coach.getCoachButtons();
    // Highest seq among non-removed buttons, so new buttons are numbered after it; stays 0 when
    // there are none.
    BigDecimal maxSeq = BigDecimal.valueOf(0);
    for (CoachButton currentButton: currentButtons) {
      if (currentButton.getRecordState() == 2) {  // removed
        if (log.isDebugEnabled()) {
          log.debug("adjustCoachButtons() skipping REMOVED button with id " + currentButton.getId() + " and label " +currentButton.getButtonLabel());
        }
        continue;
      }
      if (maxSeq.compareTo(currentButton.getSeq()) < 0) {
        maxSeq = currentButton.getSeq();
      }
      if (currentButton.getMetaData() != null && currentButton.getMetaData().startsWith(COACH_DESIGNER_BUTTON_ID_PREFIX)) {
        //extract button id and see if it is still around
        String[] metaData = currentButton.getMetaData().split(";");
        // For "CoachDesignerButtonId:s1_ok;CoachDesignerIsCancel:false" this yields buttonId
        // "s1_ok" and isCancelMetadata "false".
        String buttonId = metaData[0].substring(COACH_DESIGNER_BUTTON_ID_PREFIX.length());
        String isCancelMetadata = null;
        if (metaData.length > 1) {
          isCancelMetadata = metaData[1].substring(COACH_DESIGNER_IS_CANCEL_PREFIX.length());
        }
        boolean found = false;
        for (Element button: buttons) {
          String buttonName = computeButtonName(button);
          if (buttonId.equals(buttonName)) {
            String endState = getAttributeValue(button, END_STATE_ATTRIBUTE_NAME);
            if (TRUE_VALUE.equals(endState)) {
              found = true;
              if(!buttonName.equals(currentButton.getButtonHint())) {
                currentButton.setButtonHint(buttonName);
              }
              // Label text is used only when it has non-blank content; otherwise the computed name
              // serves as the label.
              Element labelElement = button.getChild("Label", button.getNamespace());
              String buttonLabel = buttonName;
              if (labelElement != null) {
                String label = labelElement.getText();
                if (label.trim().length() > 0) {
                  buttonLabel = label; 
                }
              }
              currentButton.setButtonLabel(buttonLabel);
              // A blank or absent expression falls back to the computed button name.
              String expression = getAttributeValue(button, "expression");
              if (expression != null && expression.trim().length() > 0) {
                currentButton.setButtonExpression(expression); 
              } else {
                currentButton.setButtonExpression(computeButtonName(button));
              }
              // Metadata is rewritten to true only when it says false, and to false when it says
              // true or has no cancel part.
              String isCancelAttribute = getAttributeValue(button, IS_CANCEL_ATTRIBUTE_NAME);
              if (TRUE_VALUE.equals(isCancelAttribute)) {
                if (isCancelMetadata != null && FALSE_VALUE.equals(isCancelMetadata)) {  // update metadata to set isCancel to true
                  currentButton.setMetaData(COACH_DESIGNER_BUTTON_ID_PREFIX + buttonId + ";" + COACH_DESIGNER_IS_CANCEL_PREFIX + TRUE_VALUE);
                }
              } else {
                if (isCancelMetadata == null || TRUE_VALUE.equals(isCancelMetadata)) {
                  currentButton.setMetaData(COACH_DESIGNER_BUTTON_ID_PREFIX + buttonId + ";" + COACH_DESIGNER_IS_CANCEL_PREFIX + FALSE_VALUE);
                }
              }
              break;
            }
          }
        }
        if (!found) {
          if (log.isDebugEnabled()) {
            log.debug("NO match found for button with id " + currentButton.getId() + " and label " +currentButton.getButtonLabel() + " metadata is " + currentButton.getMetaData());
          }
          currentButton.remove();
        }  else {
          if (log.isDebugEnabled()) {
            log.debug("Match found for button with id " + currentButton.getId() + " and label " +currentButton.getButtonLabel() + " metadata is " + currentButton.getMetaData());
          }
        }
      } else {
        if (log.isDebugEnabled()) {
          log.debug("adjustCoachButtons() removing button with id " + currentButton.getId() + " and label " +currentButton.getButtonLabel() + " because metadata is " + currentButton.getMetaData());
        }
        currentButton.remove();      // remove buttons without coach designer metadata
      }
    }
    // now that we have existing buttons cleaned up, we need to add new buttons from the decisionPoints
    for (Element button: buttons) {
      String buttonName = computeButtonName(button); 
      String isCancel = TRUE_VALUE.equals(getAttributeValue(button, IS_CANCEL_ATTRIBUTE_NAME)) ? TRUE_VALUE : FALSE_VALUE; 
      // Second pass: a Button whose computed name equals the id in a non-removed button's metadata
      // is already handled; each other decision-point Button gets a new coach button.
      boolean found = false;
      for (CoachButton currentButton: currentButtons) { 
        if(currentButton.getRecordState() == 2)  // removed
          continue;
        String[] metaData = currentButton.getMetaData().split(";");
        String buttonId = metaData[0].substring(COACH_DESIGNER_BUTTON_ID_PREFIX.length());
        if (buttonId.equals(buttonName)) { // previously handled
          found = true;
        }
      }
      if (!found) {
        String endState = getAttributeValue(button, END_STATE_ATTRIBUTE_NAME);
        if (endState != null && endState.equals(TRUE_VALUE)) {
          // Each new button takes the next seq; with a highest seq of 3, two new buttons get 4 and
          // 5.
          maxSeq = maxSeq.add(BigDecimal.valueOf(1));
          CoachButton newButton = coach.addCoachButton();
          // Each new button gets a freshly generated end state id.
          newButton.setEndStateId(GUID.generateGUID());
          newButton.setSeq(maxSeq);
          newButton.setButtonHint(buttonName);
          Element labelElement = button.getChild("Label", button.getNamespace());
          String buttonLabel = buttonName;
          if (labelElement != null) {
            String label = labelElement.getText();
            if (label.trim().length() > 0) {
              buttonLabel = label; 
            }
          }
          newButton.setButtonLabel(buttonLabel);
          String expression = getAttributeValue(button, "expression");
          if (expression != null && expression.trim().length() > 0) {
            newButton.setButtonExpression(expression); 
          } else {
            newButton.setButtonExpression(computeButtonName(button));
          }
          newButton.setIsDisplayed(true);
          // Writes the same metadata format that the first pass reads back on the next run.
          newButton.setMetaData(COACH_DESIGNER_BUTTON_ID_PREFIX + buttonName + ";" + COACH_DESIGNER_IS_CANCEL_PREFIX + isCancel);
          if (log.isDebugEnabled()) {
            log.debug("Creating new button with label " + newButton.getButtonLabel() + " metadata is " + newButton.getMetaData());
          }
        }
      }
    }
    
    
  }

/**
 * Prefixes the button's id with the id of its nearest ancestor that has one, joined by "_": a
 * Button "ok" inside a Section "s1" gives "s1_ok". Ancestors further up are ignored, and with no
 * such ancestor the button's own id is returned, which may be null.
 */
private String computeButtonName(Element buttonElement) {
    String idOnButton = getAttributeValue(buttonElement, ID_ATTRIBUTE_NAME);
    Element parent = buttonElement.getParent();
    while (parent != null) {
      if (getAttributeValue(parent, ID_ATTRIBUTE_NAME) != null) {
        break;
      } else {
        parent = parent.getParent();
      }
    }
    if (parent == null) {
      return idOnButton;
    } else {
      return getAttributeValue(parent, ID_ATTRIBUTE_NAME)  + "_" + idOnButton;
    }
  }
  
  /**
   * Tries the attribute in the element's own namespace first, then with no namespace.
   */
  private String getAttributeValue(Element element, String attributeName) {
    String value = element.getAttributeValue(attributeName, element.getNamespace());
    if (value == null) {
      value = element.getAttributeValue(attributeName);  // fall back to the attribute without namespace
    }
    return value;
  }

  /**
   * Matches elements named Button in any namespace and at any depth, collecting only those with
   * decisionPoint=true, in document order.
   */
  private List<Element> findButtons(Element e, List<Element> buttons) {
    if (e.getName().equals("Button")) {
      String endState = getAttributeValue(e, END_STATE_ATTRIBUTE_NAME);
      if (endState == null) {
        endState = e.getAttributeValue(END_STATE_ATTRIBUTE_NAME);
      }
      if (TRUE_VALUE.equals(endState)) {
        buttons.add(e);
      }
    }
    List<Element> children = e.getChildren();
    Iterator<Element> it = children.iterator();
    while (it.hasNext()){
      Element element = it.next();
      findButtons(element, buttons);
    }
    return buttons;
  }
  
  /**
   * Produces no HTML itself: it updates the stored XML and the coach buttons, then clears the
   * preview cache so the next getPreviewCoachHtml call renders again. Layout runs before buttons,
   * and both read the same parsed document.
   */
  public void convertXmlToHtml() throws JDOMException, TransformerException, IOException, ParserConfigurationException, SAXException  {
    Document doc = XMLUtilities.stringToDocument(getXml());
    adjustLayout(doc);
    adjustCoachButtons(doc);
	previewCoachHtml = null;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public String getHtml() {
      return xmlRes.getHtmlResourceData();
  }

  /**
   * Only notifies listeners, with the stored HTML as the old value, and marks the form clean; this
   * method does not store the html argument.
   */
  public void setHtml(String html) {
    firePropertyChangeEvent(PROPERTY_HTML, getHtml(), html);
    setDirty(false);
  }

  public String getXml() {
    return xmlRes.getResourceData();
  }

  /**
   * Stores the XML, notifies listeners with the old and new values, and marks the form dirty; the
   * preview cache is not cleared here.
   */
  public void setXml(String xml) {
	String oldXml = xmlRes.getResourceData();
	xmlRes.setResourceData(xml);
	firePropertyChangeEvent(PROPERTY_XML, oldXml, xml);
	setDirty(true);
   }

  public Coach getCoach() {
    return coach;
  }

  public TWProcessItem getItem() {
    return item;
  }

  public String getName() {
    return item.getName();
  }

  /**
   * Orders forms by item name; the argument must be a CoachFormData.
   */
  public int compareTo(Object o) {
    return item.getName().compareTo(((CoachFormData)o).getName());
  }
  
  public void addPropertyChangeListener(PropertyChangeListener listener) {
	  listeners.add(listener);
  }
	
  public void removePropertyChangeListener(PropertyChangeListener listener) {
	  listeners.remove(listener);
  }

  /**
   * Listeners are called in turn on the calling thread, all receiving the same event object.
   */
  private void firePropertyChangeEvent(String propertyName, String oldValue, String newValue) {
	  PropertyChangeEvent pce = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
	  for(PropertyChangeListener propertyChangeListener : listeners)
		  propertyChangeListener.propertyChange(pce);
  }

public int getType() {
	return type;
}
  
}
