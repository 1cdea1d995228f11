/*
 * Dialog for editing a breakpoint's JavaScript condition. The constructor keeps the initial
 * condition and the item name. createDialogArea builds a source viewer seeded with that text and
 * prepares its JavaScript object model. A document listener copies the full text back into
 * condition on every edit, and getCondition returns that value after the dialog closes.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class BreakpointConditionDialog extends TitleAreaDialog
{
  private JSSourceViewerWidget sourceWidget;
  private MPServiceEditor mpserviceeditor = null;
  /**
   * Holds the constructor's value until the user edits, then tracks the editor text through the
   * listener. If there is no edit, the original condition is returned unchanged.
   */
  public String condition;	
  private String item;
  
  public BreakpointConditionDialog(Shell parentShell, MPServiceEditor mpSE, String itemName,String condition) {
		super(parentShell);
		mpserviceeditor=mpSE;
		this.condition = condition;
		this.item =itemName;
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    Composite parentComposite = (Composite) super.createDialogArea(parent);
    TWToolkit toolkit=new TWToolkit(parent.getDisplay());
    Composite composite = toolkit.createComposite(parentComposite, SWT.BORDER);
      composite.setLayout(new FillLayout());
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));
      sourceWidget=new JSSourceViewerWidget(composite, SWT.BORDER);
      sourceWidget.createDocument(condition);
      
      // Basic protos are always added. After that, either the service editor sets up the document,
      // or, when no editor was given, only a variable named tw of type ANY is declared.
      JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument) sourceWidget.getDocument()).getObjectModel());
      if (mpserviceeditor != null)
      {
        mpserviceeditor.setupJavaScript((JSDocument) sourceWidget.getDocument());
      }
      else
      {
        // Used when no service editor was supplied: tw goes into the document's import block in
        // place of the editor's setup.
        JavaScriptProtoHelper.addToImportBlock(((JSDocument) sourceWidget.getDocument()).getObjectModel(), InternalModelBuilder.createDefinedVariable("tw", "ANY"));
      }
      
      sourceWidget.getDocument().addDocumentListener(new IDocumentListener()
      {
        public void documentAboutToBeChanged(DocumentEvent event)
        {
        }
        public void documentChanged(DocumentEvent event)
        {
          // The whole document text is reread on each change, so condition always equals the
          // latest editor content.
          condition = sourceWidget.getDocument().get();
        }
      });
      composite.layout(); 
      setTitle(Messages.BreakpointConditionDialog_title);
      // The item name fills the placeholder in the message through NLS.bind.
      setMessage(NLS.bind(Messages.BreakpointConditionDialog_message, item));
      getShell().setText(Messages.BreakpointConditionDialog_shellText);
      return composite;
  }
  
  public String getCondition() {
    return condition;
  }
}
