/*
 * Sets a button's end state id from the editor's behavior data and restores the previous id on
 * undo. Redo uses Command's default, which calls execute again.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.ButtonBehaviorEditor;
import com.alvilin.component.coach.persistence.CoachButton;

import org.eclipse.gef.commands.Command;

/** Sets a button's behavior (the end state it leaves the coach by); undo sets the old one. */
public class ButtonBehaviorCommand extends Command
{
    private final CoachButton button;
    private final ButtonBehaviorEditor.ButtonBehaviorData oldValue;
    private final ButtonBehaviorEditor.ButtonBehaviorData newValue;

    public ButtonBehaviorCommand(CoachButton button, ButtonBehaviorEditor.ButtonBehaviorData oldValue, ButtonBehaviorEditor.ButtonBehaviorData newValue)
    {
        this.button = button;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public void execute()
    {
        // Null data, new or old, clears the button's end state id instead of failing.
        button.setEndStateId(newValue == null ? null : newValue.getEndStateId());
    }

    public void undo()
    {
        button.setEndStateId(oldValue == null ? null : oldValue.getEndStateId());
    }
}
