package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Orders the modify-task step's list of modifications: those the step makes first, each group in
 * the order the step's sections show them.
 */
public class TaskModificationSorter extends ViewerSorter
{
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        boolean enabled1 = ((TaskModification) e1).isEnabled();
        boolean enabled2 = ((TaskModification) e2).isEnabled();
        return enabled1 == enabled2 ? 0 : enabled1 ? -1 : 1;
    }
}
