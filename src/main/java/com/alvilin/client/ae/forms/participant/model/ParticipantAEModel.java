/*
 * Editor model holding one participant; the id, name and model object are all read from it, so
 * replacing it through setModelObject changes what each getter reports.
 */
package com.alvilin.client.ae.forms.participant.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the participant editor edits: the participant group with its standard members.
 */
public class ParticipantAEModel implements AEEditorModel<POType.Participant>
{
    private Participant participant;

    public ParticipantAEModel(Participant participant)
    {
        this.participant = participant;
    }

    public Object getId()
    {
        return participant.getId();
    }

    public TWModelObject getModelObject()
    {
        return participant;
    }

    public void setModelObject(TWModelObject model)
    {
        // Any model object other than a Participant fails here with a ClassCastException.
        this.participant = (Participant) model;
    }

    public String getModelType()
    {
        // A fixed type string that does not depend on the participant.
        return "Participant";
    }

    public String getName()
    {
        return participant.getName();
    }

    public Participant getParticipant()
    {
        return participant;
    }
}
