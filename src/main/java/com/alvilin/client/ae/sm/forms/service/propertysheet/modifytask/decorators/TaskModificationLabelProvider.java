package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A row of the modify-task step's list of modifications: the modification's label.
 */
public class TaskModificationLabelProvider extends LabelProvider
{
    public String getText(Object element)
    {
        return element instanceof TaskModification ? ((TaskModification) element).getLabel() : super.getText(element);
    }
}
