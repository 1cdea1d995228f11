/*
 * Provides a read-only HTML source view, a JS source viewer in embedded mode, that follows the
 * HTML of a CoachFormData. setCoachFormData moves this object's listener from the old data to the
 * new one and loads the current HTML, and each later "html" event from a CoachFormData reloads the
 * document. A document listener writes document changes back to the data; the syncing flag keeps
 * reloads from being echoed back as setHtml calls. The viewer's text widget gets MenuHelper's copy
 * menu.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class SourceCoachPage implements PropertyChangeListener
{
  private static final Logger logger = Logger.getLogger(SourceCoachPage.class);

  TWToolkit toolkit  = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display.getDefault());
  
  JSSourceViewerWidget htmlSource;
  private CoachFormData coachFormData;
  /**
   * The gray frame color is static, so one instance serves every page.
   */
  private static final Color BACKGROUND_COLOR = new Color(null, 120, 120, 120);

  
  
  public Composite createControl(Composite parent) 
  {
    // The parent gets a one-column grid with this bordered composite filling both directions; the
    // viewer then fills the composite.
    toolkit.getFormToolkit().adapt(parent);
    GridLayout gridLayout = new GridLayout(1, false);
    parent.setLayout(gridLayout);
    
    Composite rest = toolkit.createComposite(parent, SWT.BORDER);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    rest.setLayoutData(gd);
    
    rest.setBackground(BACKGROUND_COLOR);
    rest.setLayout(new FillLayout(SWT.VERTICAL));
    htmlSource = new JSSourceViewerWidget(rest, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    htmlSource.setEditable(false);
    new MenuHelper(htmlSource.getStyledTextWidget()).createMenu();

    setupHtmlSourceDocument();
 
    return rest;
  }

  private void setupHtmlSourceDocument()
  {
    // The cast assumes the viewer created a JSDocument; embedded mode is set before any listener
    // or content is added.
    htmlSource.createDocument("");
    JSDocument doc = (JSDocument)htmlSource.getDocument();
    doc.setUseEmbededMode(true);
    
    htmlSource.getDocument().addDocumentListener(new IDocumentListener() {
      public void documentAboutToBeChanged(DocumentEvent event) 
      { }
      
      public void documentChanged(DocumentEvent event) 
      {
        // Changes made while syncing come from the data itself and are skipped, which prevents a
        // setHtml, property event and reload loop.
        if (!syncing) 
          coachFormData.setHtml(htmlSource.getDocument().get());
      }
    });
  }
  
  boolean syncing = false;
  /**
   * Reloads the document from the data, recreating it if needed, and shows "<html></html>" when
   * the data has no HTML. syncing is reset in finally so a failing set does not leave write-back
   * switched off.
   */
  private void syncSource() 
  {
    try {
      syncing = true;
      if (htmlSource.getDocument() == null)
        setupHtmlSourceDocument();
      if (coachFormData.getHtml() != null)
        htmlSource.getDocument().set(coachFormData.getHtml());
      else 
        htmlSource.getDocument().set("<html></html>");
    } finally {
      syncing = false;
    }
    
  }
  


  public void propertyChange(PropertyChangeEvent evt)
  {
    // Only the html property fired by a CoachFormData triggers a reload; all other events are
    // ignored.
    if ("html".equals(evt.getPropertyName())) {
      if (evt.getSource() instanceof CoachFormData) {
        if (logger.isDebugEnabled()) {
          logger.debug("HTML has changed.");
        }
        syncSource();
      }
    }
  }
  
  
  public void setCoachFormData(CoachFormData coachFormData)
  {
    // Unregistering from the previous data stops it from driving this view; passing null detaches
    // and leaves the document content unchanged.
    if (this.coachFormData != null)
      this.coachFormData.removePropertyChangeListener(this);
    this.coachFormData = coachFormData;
    if (coachFormData != null) {
      coachFormData.addPropertyChangeListener(this);
      syncSource();
    }
    if (logger.isDebugEnabled()) {
      logger.debug("selected coach is " + coachFormData);
    } 
  }

}
