/*
 * Base controller for a control's customization tab. It stores the control and the selected
 * override and pushes both into the view, which must be a ControlCustomizationTabViewAG. Each
 * change event from the view goes to propertyHasChanged. That method is abstract here, so a
 * subclass decides what each edit does.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The base of a control's customization tab: the control and the selected override handed to the
 * view, each editor's change handed on to propertyHasChanged.
 */
public abstract class ControlCustomizationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  protected ControlDocument.Control control;
  protected OverrideDocument.Override override;

  /**
   * Every editor change on the view arrives here through propertyChange, with the editor as the
   * source.
   */
  protected abstract void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue);

  protected void addViewListeners() {
    // Unlike the events and button group controllers, this one does not register for list events.
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
  }

  /**
   * The control is set first, which fills the view's override list, and then the override whose
   * details show.
   */
  protected void setBeans(ControlDocument.Control control, OverrideDocument.Override override) {
    set_control(control);
    set_override(override);
  }

  public void set_control(ControlDocument.Control control) {
    this.control = control;
    ((ControlCustomizationTabViewAG) getPropertyView()).set_control(control);
  }

  public void set_override(OverrideDocument.Override override) {
    this.override = override;
    ((ControlCustomizationTabViewAG) getPropertyView()).set_override(override);
  }

  /** The multi-page editor the coach designer stands in. */
  public TWEditor getMPEditor() {
    // This is the same MPServiceEditor object that the coach designer editor returns, typed here
    // as a TWEditor.
    return getCoachDesignerEditor().getMPServiceEditor();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // The cast assumes every event comes from a TWPropertyEditor.
    propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
  }
}
