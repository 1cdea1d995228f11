/*
 * Connects the modify-task tab view to a task action and turns priority edits into commands.
 * getView builds the view once and adds the listeners only after its controls exist; setModel
 * unwraps the service item and hands the task action to the generated superclass.
 * propertyHasChanged handles the new-priority editor itself, splitting its combined value into
 * separate property commands, and passes every other editor to the superclass.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ModifyTaskModificationsTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.taskaction.persistence.TaskAction;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The modify-task step's tab for the selected step. The priority editor gives the priority's
 * option, id and script together; each is set on the task action.
 */
public class ModifyTaskModificationsTabController extends ModifyTaskModificationsTabControllerAG
{
    private ModifyTaskModificationsTabView view;

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new ModifyTaskModificationsTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void setModel(Object model)
    {
        // Expects a ServiceItemAE whose model is a TWProcessItem holding a TaskAction; any other
        // type fails on the casts.
        TWProcessItem item = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        setBeans((TaskAction) item.getTWComponentPO());
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if (EDITOR_NEWPRIORITY.equals(editor.getName()))
        {
            PriorityEditor.PriorityData priority = (PriorityEditor.PriorityData) newValue;
            // The option is always set first, with the task action's current value as the old
            // value for undo.
            getEditor().executeCommand(new ChangePropertyCommand(taskAction, "priorityOption", taskAction.getPriorityOption(), priority.getPriorityType()));
            // E.g. a script option sets newPriorityScript from the custom expression; any other
            // option sets newPriorityId, and the field not chosen keeps its value.
            if (TaskAction.OPTION_NEW_PRIORITY_SCRIPT.equals(priority.getPriorityType()))
            {
                getEditor().executeCommand(new ChangePropertyCommand(taskAction, "newPriorityScript", taskAction.getNewPriorityScript(), priority.getCustomExpression()));
            }
            else
            {
                getEditor().executeCommand(new ChangePropertyCommand(taskAction, "newPriorityId", taskAction.getNewPriorityId(), priority.getPriorityId()));
            }
        }
        else
        {
            super.propertyHasChanged(editor, oldValue, newValue);
        }
    }
}
