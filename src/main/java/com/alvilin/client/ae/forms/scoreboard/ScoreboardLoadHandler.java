/*
 * getModel wraps a loaded Scoreboard in a new ScoreboardAEModel, the model type the scoreboard
 * editor casts its input's model to.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded scoreboard in the model its editor edits.
 */
public class ScoreboardLoadHandler extends LoadHandler<POType.Scoreboard, Scoreboard, ScoreboardAEModel>
{
    @Override
    protected ScoreboardAEModel getModel(Scoreboard po) throws AlraNoException
    {
        return new ScoreboardAEModel(po);
    }
}
