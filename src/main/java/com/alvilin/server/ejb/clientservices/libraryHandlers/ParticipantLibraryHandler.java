package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the participant group items (POType.Participant), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ParticipantLibraryHandler extends VersionedLibraryHandler<POType.Participant, AbstractLibraryPO<POType.Participant>>
{
    public POType.Participant getPOType()
    {
        return POType.Participant;
    }
}
