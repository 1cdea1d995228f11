/*
 * Shows a file attachment control's settings on a generated view and writes each edit back to the
 * control's XML as an editor command. getView builds the view once and must come before setModel,
 * which shows the control's file attachment on it. After any XML change, xmlHasChanged shows the
 * same attachment object again unless XmlObjectHelper reports it orphaned.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FileAttachmentPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The presentation tab of a file attachment: its file (a web file of the library, kept as its reference) and the text of its link, each change the editor's command.
 */
public class FileAttachmentPresentationTabController extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  private FileAttachmentPresentationTabView view;
  private ControlDocument.Control control;
  private FileAttachmentDocument.FileAttachment attachment;

  private static class FileAttachmentPresentationTabView extends FileAttachmentPresentationTabViewAG {
    FileAttachmentPresentationTabView(TWToolkit toolkit) {
      super(toolkit);
    }

    void show(FileAttachmentDocument.FileAttachment attachment) {
      set_attachment(attachment);
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit tk) {
    if (view == null) {
      view = new FileAttachmentPresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      view.addPropertyChangeListener(this);
      view.addPropertyEditorEventListener(this);
    }
    return view.getControl();
  }

  public void setModel(Object model) {
    control = (ControlDocument.Control) model;
    // Kept so xmlHasChanged can show it again without going back to the control.
    attachment = control.getFileAttachment();
    view.show(attachment);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    // Every edit, whatever its property name, becomes a ChangeXmlObjectPropertyCommand carrying
    // the editor's data object, the property name and both values. It runs through executeCommand
    // rather than setting the XML here.
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), control, editor.getData(),
        editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
  }

  public void xmlHasChanged() {
    super.xmlHasChanged();
    // Skipped before setModel and once the attachment is orphaned, so an orphaned attachment is
    // never shown.
    if (view != null && attachment != null && !XmlObjectHelper.isOrphaned(attachment)) {
      view.show(attachment);
    }
  }

  public void doDispose() {
    // view is null if getView never ran.
    if (view != null) {
      view.dispose();
    }
  }
}
