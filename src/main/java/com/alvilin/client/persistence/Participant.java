package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;

/**
 * A participant of a process application (a library item): the role that a user group of the
 * server stands for in each snapshot (see the ParticipantGroups bean).
 */
public class Participant extends AbstractPO<POType.Participant>
{
    private static final long serialVersionUID = 1L;

    @Override
    public POType.Participant getPOType()
    {
        return POType.Participant;
    }
}
