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
 * The presentation tab of a check box: the texts shown for its true and its false value, each change the editor's command.
 * The widget type its view offers is bound to no property of the check box: it changes nothing.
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
    booleanChoice = control.getBooleanChoice();
    view.show(booleanChoice);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    if (editor.getPropertyName() == null) {
      return;
    }
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), control, editor.getData(),
        editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
  }

  public void xmlHasChanged() {
    super.xmlHasChanged();
    if (view != null && booleanChoice != null && !XmlObjectHelper.isOrphaned(booleanChoice)) {
      view.show(booleanChoice);
    }
  }

  public void doDispose() {
    if (view != null) {
      view.dispose();
    }
  }
}
