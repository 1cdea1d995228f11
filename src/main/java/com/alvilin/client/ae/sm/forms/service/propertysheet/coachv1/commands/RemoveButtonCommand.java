/*
 * Removes a button from a coach. Undo puts the button back at the index it held, so the order of
 * the buttons survives an undo.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;

import org.eclipse.gef.commands.Command;

/** Removes a button from a coach; undo puts it back in its place. */
public class RemoveButtonCommand extends Command
{
    private final Coach coach;
    private final CoachButton button;
    private int index;

    public RemoveButtonCommand(Coach coach, CoachButton button)
    {
        this.coach = coach;
        this.button = button;
    }

    public void execute()
    {
        // The index is taken before the removal: removing b from [a, b, c] records 1, and undo
        // puts b back between a and c.
        index = coach.getCoachButtons().indexOf(button);
        coach.getCoachButtons().remove(button);
    }

    public void undo()
    {
        coach.getCoachButtons().add(index, button);
    }
}
