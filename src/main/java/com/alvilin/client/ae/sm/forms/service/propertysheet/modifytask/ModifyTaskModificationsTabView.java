package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ModifyTaskModificationsTabViewAG;

import java.beans.PropertyChangeEvent;

/**
 * The modify-task step's tab. A change of any of the task action's properties shows again the
 * list of modifications, whose labels show their values.
 */
public class ModifyTaskModificationsTabView extends ModifyTaskModificationsTabViewAG implements PropertyView
{
    public ModifyTaskModificationsTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        if (evt.getSource() == taskAction && isPropertyEditorCreated(EDITOR_ALLMODIFICATIONS))
        {
            getAllModifications().refresh();
        }
    }
}
