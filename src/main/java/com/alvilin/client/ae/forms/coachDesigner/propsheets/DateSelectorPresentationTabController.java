package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DateSelectorPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The presentation tab of a date selector: the format its date is shown in when it is bound to a
 * string (the selector's evaluatedDateFormat, a script expression), changed as the editor's command.
 */
public class DateSelectorPresentationTabController extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  private DateSelectorPresentationTabView view;
  private ControlDocument.Control control;
  private DateSelectorDocument.DateSelector dateSelector;

  private static class DateSelectorPresentationTabView extends DateSelectorPresentationTabViewAG {
    DateSelectorPresentationTabView(TWToolkit toolkit) {
      super(toolkit);
    }

    void show(DateSelectorDocument.DateSelector dateSelector) {
      set_dateSelector(dateSelector);
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit tk) {
    if (view == null) {
      view = new DateSelectorPresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      view.addPropertyChangeListener(this);
      view.addPropertyEditorEventListener(this);
    }
    return view.getControl();
  }

  public void setModel(Object model) {
    control = (ControlDocument.Control) model;
    dateSelector = control.getDateSelector();
    view.show(dateSelector);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), control, editor.getData(),
        editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
  }

  public void xmlHasChanged() {
    super.xmlHasChanged();
    if (view != null && dateSelector != null && !XmlObjectHelper.isOrphaned(dateSelector)) {
      view.show(dateSelector);
    }
  }

  public void doDispose() {
    if (view != null) {
      view.dispose();
    }
  }
}
