/*
 * Adds a resource that the coach creates itself, and keeps that resource so undo and redo move the
 * same object in and out.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;

import org.eclipse.gef.commands.Command;

/** Adds a resource to a coach; undo removes it. */
public class AddResourceCommand extends Command
{
    private final Coach coach;
    private CoachResource resource;

    public AddResourceCommand(Coach coach)
    {
        this.coach = coach;
    }

    public void execute()
    {
        // The coach makes the resource, so a later execute would make another one.
        resource = coach.addCoachResource();
    }

    public void undo()
    {
        coach.getCoachResources().remove(resource);
    }

    public void redo()
    {
        // Redo appends the resource at the end of the coach's resource list.
        coach.getCoachResources().add(resource);
    }
}
