package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

/**
 * Shows a diagram object's BPMN id as text the user can select and copy, not change.
 */
public class BpmnIdSelectableTextPropertyEditor extends SelectableTextPropertyEditor
{
    @Override
    public void setValue(Object value)
    {
        super.setValue(value instanceof BpmnObjectId ? value.toString() : value);
    }
}
