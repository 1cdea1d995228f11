/*
 * Adds a button that the coach creates itself, and keeps that button so undo and redo move the
 * same object.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;

import org.eclipse.gef.commands.Command;

/** Adds a button to a coach; undo removes it. */
public class AddButtonCommand extends Command
{
    private final Coach coach;
    private CoachButton button;

    public AddButtonCommand(Coach coach)
    {
        this.coach = coach;
    }

    public void execute()
    {
        // The coach makes the button, so a later execute would make another one.
        button = coach.addCoachButton();
    }

    public void undo()
    {
        coach.getCoachButtons().remove(button);
    }

    public void redo()
    {
        // Redo appends the button at the end of the coach's button list.
        coach.getCoachButtons().add(button);
    }
}
