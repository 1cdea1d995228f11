/*
 * Backs the property tab of a section selected on the canvas. setModel keeps the selected object
 * as either a layout or a control, with the other field set to null, and fills the view with the
 * layout once the view exists. getView builds the view on its first call and registers this
 * controller for the view's property changes. Each edit made in the view then becomes a
 * ChangeXmlObjectPropertyCommand on the layout, run through the editor. Calling setModel before
 * getView only stores the model; the view shows it after the next setModel.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The tab of a section selected on the canvas: its layout (id) and its section (title, heading,
 * columns), each change a command of the designer's editor.
 */
public class SectionController extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  private SectionView view;
  private LayoutDocument.Layout layout;
  private ControlDocument.Control control;

  private static class SectionView extends SectionViewAG {
    SectionView(TWToolkit toolkit) {
      super(toolkit);
    }

    void show(LayoutDocument.Layout layout) {
      set_layout(layout);
      // A null layout also clears the section editors instead of calling getSection on null.
      set_section(layout == null ? null : layout.getSection());
    }
  }

  /** The control selected with the section, or null. */
  public ControlDocument.Control getControl() {
    return control;
  }

  public LayoutDocument.Layout getLayout() {
    return layout;
  }

  public void setModel(Object model) {
    // A Control model leaves layout null and a Layout model leaves control null; any other object,
    // or null, clears both fields.
    control = model instanceof ControlDocument.Control ? (ControlDocument.Control) model : null;
    layout = model instanceof LayoutDocument.Layout ? (LayoutDocument.Layout) model : null;
    if (view != null) {
      view.show(layout);
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit tk) {
    // The view is built only once; later calls return the same widget and ignore the parent and
    // toolkit passed in.
    if (view == null) {
      view = new SectionView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      view.addPropertyChangeListener(this);
      view.addPropertyEditorEventListener(this);
    }
    return view.getControl();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // The event source must be a TWPropertyEditor, otherwise this cast throws ClassCastException.
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    // editor.getData() and getPropertyName() tell the command which part of the layout and which
    // property to change, with the old and new values taken from the event.
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), layout, editor.getData(),
        editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
  }

  public void doDispose() {
    if (view != null) {
      view.dispose();
    }
  }
}
