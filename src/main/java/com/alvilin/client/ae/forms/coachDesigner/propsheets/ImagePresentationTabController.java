/*
 * Shows an image control's settings on a generated view and turns each edit into an editor command
 * on the control's XML. The view is built once in getView, which must run before setModel shows
 * the control's image on it. After any XML change, the same image object is shown again unless
 * XmlObjectHelper reports it orphaned.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ImagePresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.ImageDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The presentation tab of an image: its source (a web file of the library, kept as its reference) and its alternative text, each change the editor's command.
 */
public class ImagePresentationTabController extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  private ImagePresentationTabView view;
  private ControlDocument.Control control;
  /**
   * The image child read at setModel, which xmlHasChanged reuses.
   */
  private ImageDocument.Image image;

  private static class ImagePresentationTabView extends ImagePresentationTabViewAG {
    ImagePresentationTabView(TWToolkit toolkit) {
      super(toolkit);
    }

    /**
     * Only wraps the generated setter so that the controller can show the image again.
     */
    void show(ImageDocument.Image image) {
      set_image(image);
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit tk) {
    if (view == null) {
      view = new ImagePresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      view.addPropertyChangeListener(this);
      view.addPropertyEditorEventListener(this);
    }
    return view.getControl();
  }

  public void setModel(Object model) {
    control = (ControlDocument.Control) model;
    image = control.getImage();
    view.show(image);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    // There is no property-name check here: each change is wrapped with the editor's data object,
    // property name, old value and new value, and executed by the editor.
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), control, editor.getData(),
        editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
  }

  public void xmlHasChanged() {
    super.xmlHasChanged();
    // Not shown before setModel, nor for an orphaned image.
    if (view != null && image != null && !XmlObjectHelper.isOrphaned(image)) {
      view.show(image);
    }
  }

  public void doDispose() {
    // Null when the tab was never built.
    if (view != null) {
      view.dispose();
    }
  }
}
