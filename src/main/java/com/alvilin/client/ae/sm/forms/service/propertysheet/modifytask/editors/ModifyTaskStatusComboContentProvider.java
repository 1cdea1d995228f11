/*
 * Supplies a combo editor with six status codes as keys and six labels from Messages, the two
 * lists pairing by position.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The statuses a modify-task step can give its task, by their status codes (new, received, actioned, closed, special, deleted).
 */
public class ModifyTaskStatusComboContentProvider implements ComboEditorContentProvider
{
    /**
     * The codes are strings, unlike the integer keys of the subject and narrative option
     * providers; the list is built once and shared by every instance.
     */
    private static final List KEYS = Arrays.asList("11", "12", "31", "32", "41", "91");

    public List getComboKeys()
    {
        return KEYS;
    }

    public List getComboValues()
    {
        // Built anew on each call; its order must follow KEYS one to one, so a new status needs
        // its code and its label at the same position.
        return Arrays.asList(Messages.ModifyTaskStatusComboContentProvider_comboValues_new, Messages.ModifyTaskStatusComboContentProvider_comboValues_received,
            Messages.ModifyTaskStatusComboContentProvider_comboValues_actioned, Messages.ModifyTaskStatusComboContentProvider_comboValues_closed,
            Messages.ModifyTaskStatusComboContentProvider_comboValues_special, Messages.ModifyTaskStatusComboContentProvider_comboValues_deleted);
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
