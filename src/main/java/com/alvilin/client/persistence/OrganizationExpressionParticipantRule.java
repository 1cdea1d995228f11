/*
 * Holds a participant rule's target: either a referenced participant group or, when
 * laneParticipant is set, the participant of the task's lane. The two fields are stored
 * independently, so setting one leaves the other as it was.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Users who are members of a participant group, or of the participant of the task's lane.
 */
public class OrganizationExpressionParticipantRule extends OrganizationExpressionRule
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.Participant> participantRef;
    /**
     * A boolean field starts as false, so a new rule begins with this flag off.
     */
    private boolean laneParticipant;

    public Reference<POType.Participant> getParticipantRef()
    {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> participantRef)
    {
        Object old = this.participantRef;
        this.participantRef = participantRef;
        firePropertyChange("participantRef", old, participantRef);
    }

    public boolean isLaneParticipant()
    {
        return laneParticipant;
    }

    public void setLaneParticipant(boolean laneParticipant)
    {
        boolean old = this.laneParticipant;
        this.laneParticipant = laneParticipant;
        // The boolean is boxed for the superclass's Object-typed firePropertyChange.
        firePropertyChange("laneParticipant", old, laneParticipant);
    }
}
