/*
 * Generated script-side view of a scoreboard. Java code attaches the persistent Scoreboard with
 * setScoreboard, and Rhino then exposes each jsGet_ method as a read-only property named after its
 * suffix, under the script class name Scoreboard. Every getter reads straight from that one
 * object.
 */
package com.alvilin.core.script.js.objects.autogen;

import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;

/**
 * The generated part of the scoreboard script object (Scoreboard): the scoreboard it shows and the
 * scoreboard's fields as read-only properties.
 */
public abstract class ScoreboardScriptableAutoGen extends AbstractTypeAwareScriptableObject
{
    private static final long serialVersionUID = 1L;

    protected Scoreboard scoreboard;

    public String getClassName()
    {
        return "Scoreboard";
    }

    /**
     * Every property getter reads this field, so it must be set before a script reads any
     * property.
     */
    public void setScoreboard(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }

    public String jsGet_scoreboardId()
    {
        return ID.toExternalString(scoreboard.getId());
    }

    public String jsGet_name()
    {
        return scoreboard.getName();
    }

    public String jsGet_description()
    {
        return scoreboard.getDescription();
    }

    public String jsGet_title()
    {
        return scoreboard.getTitle();
    }

    public String jsGet_reportTitle()
    {
        return scoreboard.getReportTitle();
    }

    public String jsGet_alertTitle()
    {
        return scoreboard.getAlertTitle();
    }
}
