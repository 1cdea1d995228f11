package com.alvilin.component.coach.web;

import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.common.web.WebUIInteractionData;

/**
 * The screen of a coach step as the client gets it: the coach with its title, button texts and
 * HTML resources already evaluated against the service's variables.
 */
public class CoachWebUIData extends WebUIInteractionData
{
    private static final long serialVersionUID = 1L;

    private final Coach coach;
    /** Why the posted coach is shown again (a value that is not of its variable's type), or null. */
    private String message;

    public CoachWebUIData(String componentName, Object twComponentId, Coach coach)
    {
        super(componentName, twComponentId);
        this.coach = coach;
    }

    public Coach getCoach()
    {
        return coach;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
