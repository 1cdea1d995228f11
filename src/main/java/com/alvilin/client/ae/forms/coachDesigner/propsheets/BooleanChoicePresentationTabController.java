/*
 * Shows a boolean choice control's presentation on a generated view and writes its edits back to
 * the control's XML. getView must run before setModel, because setModel syncs the view at once.
 * The widget kind comes from which visual child the choice holds, and it is rewritten directly on
 * the XML. Every other named property change runs as the editor's ChangeXmlObjectPropertyCommand,
 * and xmlHasChanged re-syncs the view after any change.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.BooleanChoicePresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The presentation tab of a check box: its widget (a check box, radio buttons or a drop-down), and the texts shown for its
 * true and its false value (a text's change the editor's command).
 */
public class BooleanChoicePresentationTabController extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  private BooleanChoicePresentationTabView view;
  private ControlDocument.Control control;
  private BooleanChoiceDocument.BooleanChoice booleanChoice;

  private static class BooleanChoicePresentationTabView extends BooleanChoicePresentationTabViewAG {
    BooleanChoicePresentationTabView(TWToolkit toolkit) {
      super(toolkit);
    }

    void show(BooleanChoiceDocument.BooleanChoice booleanChoice) {
      set_booleanChoice(booleanChoice);
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit tk) {
    if (view == null) {
      view = new BooleanChoicePresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      view.addPropertyChangeListener(this);
      view.addPropertyEditorEventListener(this);
    }
    return view.getControl();
  }

  public void setModel(Object model) {
    control = (ControlDocument.Control) model;
    // Read from the control once; later syncs reuse this object until setModel is called again.
    booleanChoice = control.getBooleanChoice();
    sync();
  }

  private void sync() {
    view.show(booleanChoice);
    // Radio buttons win over a drop-down if both are set, and neither set gives 0; for example, a
    // choice holding only visualDropDown yields 2.
    int type = booleanChoice.isSetVisualRadioButtons() ? 1 : booleanChoice.isSetVisualDropDown() ? 2 : 0;
    view.getWidgetType().setValue(Integer.valueOf(type));
    view.getWidgetDesc().setValue(Integer.valueOf(type));
  }

  public void propertyChange(PropertyChangeEvent evt) {
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    if ("WidgetType".equals(editor.getName())) {
      // Both visual children are removed first so that at most one remains; type 0 adds neither,
      // which sync reads back as 0.
      if (booleanChoice.isSetVisualRadioButtons()) booleanChoice.unsetVisualRadioButtons();
      if (booleanChoice.isSetVisualDropDown()) booleanChoice.unsetVisualDropDown();
      int type = ((Integer) evt.getNewValue()).intValue();
      if (type == 1) booleanChoice.addNewVisualRadioButtons();
      if (type == 2) booleanChoice.addNewVisualDropDown();
      // This change bypasses executeCommand, so the control is refreshed on the editor here.
      getCoachDesignerEditor().refreshObject(control);
      return;
    }
    // Editors not bound to a property name have nothing to write and are ignored.
    if (editor.getPropertyName() == null) {
      return;
    }
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), control, editor.getData(),
        editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
  }

  public void xmlHasChanged() {
    super.xmlHasChanged();
    // The view is re-synced only after setModel has supplied a choice, and only while
    // XmlObjectHelper.isOrphaned does not report that choice orphaned.
    if (view != null && booleanChoice != null && !XmlObjectHelper.isOrphaned(booleanChoice)) {
      sync();
    }
  }

  public void doDispose() {
    if (view != null) {
      view.dispose();
    }
  }
}
