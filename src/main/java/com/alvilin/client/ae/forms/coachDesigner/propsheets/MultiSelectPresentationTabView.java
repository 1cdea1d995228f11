package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.MultiSelectPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;

/**
 * The presentation tab of a multiple select: its widget (check boxes 0, a list 1, two lists 2),
 * the rows a list shows, the check boxes' orientation, and the variable its options may come from.
 */
public class MultiSelectPresentationTabView extends MultiSelectPresentationTabViewAG {

  public MultiSelectPresentationTabView(TWToolkit toolkit) {
    super(toolkit);
  }

  /** Shows the select's widget; the rows only for a list, the orientation only for check boxes. */
  public void syncWidgetType() {
    int type = multiSelect.isSetVisualCheckboxes() ? 0 : multiSelect.isSetVisualTwoLists() ? 2 : 1;
    getWidgetType().setValue(Integer.valueOf(type));
    getWidgetDesc().setValue(Integer.valueOf(type));
    getWidgetSize().setVisible(type != 0);
    getWidgetSize().setValue(type == 1 && multiSelect.getVisualList() != null ? multiSelect.getVisualList().getSize()
        : type == 2 ? multiSelect.getVisualTwoLists().getSize() : null);
    getWidgetOrientation().setVisible(type == 0);
  }

  /** The check boxes side by side (1) or one under the other (0). */
  public void syncOrientation() {
    getWidgetOrientation().setValue(Integer.valueOf(multiSelect.getVisualCheckboxes().isSetOrientation() ? 1 : 0));
  }

  /**
   * Whether the options come from a list variable; its binding is the service's, the value and
   * display properties are the list's members.
   */
  public void syncHasDynBinding(MPServiceEditor editor, DynamicOptionDocument.DynamicOption dynamicOption) {
    getHasDynBinding().setValue(Boolean.valueOf(dynamicOption != null));
    String list = dynamicOption == null ? null : dynamicOption.getBinding();
    ((CoachVariableBindingEditor) getDyn_Binding()).setExtraData(editor, null);
    ((CoachVariableBindingEditor) getValueBinding()).setExtraData(editor, list);
    ((CoachVariableBindingEditor) getDisplayBinding()).setExtraData(editor, list);
    getDyn_Binding().setEnabled(dynamicOption != null);
    getValueBinding().setEnabled(dynamicOption != null);
    getDisplayBinding().setEnabled(dynamicOption != null);
  }
}
