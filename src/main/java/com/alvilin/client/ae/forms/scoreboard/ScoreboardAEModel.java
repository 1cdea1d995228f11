/*
 * Wraps a persisted scoreboard as the editor model for the scoreboard item type. It passes the
 * scoreboard's id and name through and reports a fixed model type string.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the scoreboard editor edits: the scoreboard with its reports.
 */
public class ScoreboardAEModel implements AEEditorModel<POType.Scoreboard>
{
    public static final String SCOREBOARD_MODEL_TYPE = "Scoreboard";

    /**
     * Not final, because setModelObject replaces it and every getter reads the current one.
     * Passing anything other than a Scoreboard to setModelObject throws ClassCastException.
     */
    private Scoreboard scoreboard;

    public ScoreboardAEModel(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }

    public Object getId()
    {
        return scoreboard.getId();
    }

    public TWModelObject getModelObject()
    {
        return scoreboard;
    }

    public void setModelObject(TWModelObject model)
    {
        this.scoreboard = (Scoreboard) model;
    }

    public String getModelType()
    {
        return SCOREBOARD_MODEL_TYPE;
    }

    public String getName()
    {
        return scoreboard.getName();
    }

    public Scoreboard getScoreboard()
    {
        return scoreboard;
    }
}
