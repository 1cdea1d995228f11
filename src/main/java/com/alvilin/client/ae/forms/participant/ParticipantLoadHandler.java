/*
 * Plugs the participant type into the generic load handler; its one step builds a
 * ParticipantAEModel around the loaded object.
 */
package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.forms.participant.model.ParticipantAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded participant group in the model its editor edits.
 */
public class ParticipantLoadHandler extends LoadHandler<POType.Participant, Participant, ParticipantAEModel>
{
    /**
     * Called by the base handler for each loaded object, returning a new model on each call.
     */
    @Override
    protected ParticipantAEModel getModel(Participant po) throws AlraNoException
    {
        return new ParticipantAEModel(po);
    }
}
