/*
 * Drives the presentation tab of a single select control. getView builds the view once and hooks
 * its Add button so that a click appends a static option. setModel takes the control and its
 * SingleSelect, and sync copies the select's state into the editors: the widget type, which size
 * or orientation editor is visible, the basis, and the binding editors' extra data. propertyChange
 * edits the XML directly for the widget type, orientation and basis and then refreshes the canvas.
 * ManualData edits only trigger a refresh, and every other edit becomes a
 * ChangeXmlObjectPropertyCommand. setModel uses the view directly, so getView must run first.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SingleSelectPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigInteger;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The presentation tab of a single select: its widget (a drop down 0, a list 1, radio buttons 2),
 * its static options, and what else its options are based on (a list variable or an Ajax service).
 */
public class SingleSelectPresentationTabController extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  /**
   * sync writes these strings into the WidgetBasedOn editor and propertyChange compares the
   * editor's new value against them, so both sides depend on the same three constants.
   */
  private static final String BASED_ON_NONE = "None";
  private static final String BASED_ON_AJAX = "Ajax Service";
  private static final String BASED_ON_LIST = "List Variable";

  private SingleSelectPresentationTabView view;
  private ControlDocument.Control control;
  private SingleSelectDocument.SingleSelect singleSelect;

  private static class SingleSelectPresentationTabView extends SingleSelectPresentationTabViewAG {
    SingleSelectPresentationTabView(TWToolkit toolkit) {
      super(toolkit);
    }

    void show(SingleSelectDocument.SingleSelect singleSelect) {
      set_singleSelect(singleSelect);
      // getDynamicOption is null when the select is not based on a list variable, and
      // set_dynBinding receives that null.
      set_dynBinding(singleSelect.getDynamicOption());
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit tk) {
    if (view == null) {
      view = new SingleSelectPresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      view.addPropertyChangeListener(this);
      view.addPropertyEditorEventListener(this);
      // a new option gets the same placeholder text as its value and its label, typed over in its row
      ((TableEditor) view.getManualData()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // singleSelect is read at click time, so the option goes to the select set by the latest
          // setModel.
          StaticOptionDocument.StaticOption option = singleSelect.addNewStaticOption();
          option.setValue(Messages.Property_labelAndValue);
          option.setStringValue(Messages.Property_labelAndValue);
          view.getManualData().setValue(singleSelect);
          getCoachDesignerEditor().refreshObject(control);
        }
      });
    }
    return view.getControl();
  }

  public void setModel(Object model) {
    // The model must be a Control and the view must already exist; anything else throws a
    // ClassCastException or NullPointerException here.
    control = (ControlDocument.Control) model;
    singleSelect = control.getSingleSelect();
    view.getManualData().setValue(singleSelect);
    sync();
  }

  private void sync() {
    view.show(singleSelect);
    // A visual list gives 1, radio buttons give 2, and anything else (a drop down or no visual
    // element) gives 0. If a list is set, it wins over radio buttons.
    int type = singleSelect.isSetVisualList() ? 1 : singleSelect.isSetVisualRadioButtons() ? 2 : 0;
    view.getWidgetType().setValue(Integer.valueOf(type));
    // The description editor receives the same index as the type editor.
    view.getWidgetDesc().setValue(Integer.valueOf(type));
    // The size editor is shown only for a list, and the orientation editor only for radio buttons.
    view.getWidgetSize().setVisible(type == 1);
    view.getWidgetOrientation().setVisible(type == 2);
    // The index is 1 only when the widget is radio buttons and the orientation attribute is
    // present; its presence is all that is checked, matching propertyChange, which writes ONE or
    // removes it.
    view.getWidgetOrientation().setValue(Integer.valueOf(type == 2 && singleSelect.getVisualRadioButtons().isSetOrientation() ? 1 : 0));
    // If both a dynamic option and a content dependency are present, the select is shown as list
    // based.
    view.getWidgetBasedOn().setValue(singleSelect.isSetDynamicOption() ? BASED_ON_LIST : singleSelect.isSetContentDependency() ? BASED_ON_AJAX : BASED_ON_NONE);
    DynamicOptionDocument.DynamicOption dynamicOption = singleSelect.getDynamicOption();
    // The list binding editor receives the parent binding as extra data. The value and display
    // binding editors receive the dynamic option's binding, or null when the select has no dynamic
    // option.
    String parentBinding = getParentBinding(control);
    ((CoachVariableBindingEditor) view.getDyn_Binding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), parentBinding);
    ((CoachVariableBindingEditor) view.getValueBinding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), dynamicOption == null ? null : dynamicOption.getBinding());
    ((CoachVariableBindingEditor) view.getDisplayBinding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), dynamicOption == null ? null : dynamicOption.getBinding());
  }

  /**
   * The widget, orientation and basis change the select's elements, an option's row edited in the table has
   * changed its option; any other editor its property, as a command.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
    Object newValue = evt.getNewValue();
    // All three visual elements are removed before the chosen one is added, so at most one is set
    // afterwards. For example, choosing 1 adds a list with size 6, while an index outside 0 to 2
    // leaves none.
    if ("WidgetType".equals(editor.getName())) {
      if (singleSelect.isSetVisualDropDown()) singleSelect.unsetVisualDropDown();
      if (singleSelect.isSetVisualList()) singleSelect.unsetVisualList();
      if (singleSelect.isSetVisualRadioButtons()) singleSelect.unsetVisualRadioButtons();
      switch (((Integer) newValue).intValue()) {
        case 0:
          singleSelect.addNewVisualDropDown();
          break;
        case 1:
          singleSelect.addNewVisualList().setSize(new BigInteger("6"));
          break;
        case 2:
          singleSelect.addNewVisualRadioButtons();
          break;
      }
    } else if ("WidgetOrientation".equals(editor.getName())) {
      // Orientation edits are ignored unless the widget is radio buttons, and this early return
      // also skips the canvas refresh.
      if (!singleSelect.isSetVisualRadioButtons()) {
        return;
      }
      // Value 1 stores orientation ONE; any other value removes the attribute, which sync reads
      // back as 0.
      if (((Integer) newValue).intValue() == 1) {
        singleSelect.getVisualRadioButtons().setOrientation(BigInteger.ONE);
      } else if (singleSelect.getVisualRadioButtons().isSetOrientation()) {
        singleSelect.getVisualRadioButtons().unsetOrientation();
      }
    } else if ("WidgetBasedOn".equals(editor.getName())) {
      // Elements for the bases not chosen are removed, and the chosen one is added only if it is
      // missing. Choosing None removes both, and choosing the current basis again keeps its
      // element and content.
      if (!BASED_ON_LIST.equals(newValue) && singleSelect.isSetDynamicOption()) singleSelect.unsetDynamicOption();
      if (!BASED_ON_AJAX.equals(newValue) && singleSelect.isSetContentDependency()) singleSelect.unsetContentDependency();
      if (BASED_ON_LIST.equals(newValue) && !singleSelect.isSetDynamicOption()) singleSelect.addNewDynamicOption();
      if (BASED_ON_AJAX.equals(newValue) && !singleSelect.isSetContentDependency()) singleSelect.addNewContentDependency();
    } else if (!"ManualData".equals(editor.getName())) {
      // Every remaining editor changes the control through a command and returns without the
      // refresh below.
      getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), control, editor.getData(),
          editor.getPropertyName(), evt.getOldValue(), newValue));
      return;
    }
    // The widget, orientation and basis edits above change the XML without a command, so the
    // canvas is told here to redraw the control.
    getCoachDesignerEditor().refreshObject(control);
  }

  public void xmlHasChanged() {
    super.xmlHasChanged();
    // The editors are resynced only when the view exists, a select has been set, and
    // XmlObjectHelper does not report the select as orphaned.
    if (view != null && singleSelect != null && !XmlObjectHelper.isOrphaned(singleSelect)) {
      sync();
    }
  }

  public void doDispose() {
    if (view != null) {
      view.dispose();
    }
  }
}
