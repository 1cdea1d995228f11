/*
 * Removes a resource from a coach. Undo puts the resource back at the index it held, so the order
 * of the resources survives an undo.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;

import org.eclipse.gef.commands.Command;

/** Removes a resource from a coach; undo puts it back in its place. */
public class RemoveResourceCommand extends Command
{
    private final Coach coach;
    private final CoachResource resource;
    private int index;

    public RemoveResourceCommand(Coach coach, CoachResource resource)
    {
        this.coach = coach;
        this.resource = resource;
    }

    public void execute()
    {
        // The index is taken before the removal; redo runs execute again, which takes the index
        // afresh.
        index = coach.getCoachResources().indexOf(resource);
        coach.getCoachResources().remove(resource);
    }

    public void undo()
    {
        coach.getCoachResources().add(index, resource);
    }
}
