package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor;

import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;

/**
 * The label of a parameter mapping's row: the name of the parameter it maps, "list of" before the
 * name of a list.
 */
public class ParameterMappingLabelEditor extends SimpleLabelPropertyEditor
{
    @Override
    public void setValue(Object value)
    {
        if (getData() instanceof ParameterMappingModel)
        {
            ParameterMappingModel mapping = (ParameterMappingModel) getData();
            value = mapping.isList() ? Messages.ParameterMappingLabelEditor_mapModel_listOf + " " + mapping.getName() : mapping.getName();
        }
        super.setValue(value);
    }
}
