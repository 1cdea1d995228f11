package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the scoreboard items (POType.Scoreboard), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ScoreboardLibraryHandler extends VersionedLibraryHandler<POType.Scoreboard, AbstractLibraryPO<POType.Scoreboard>>
{
    public POType.Scoreboard getPOType()
    {
        return POType.Scoreboard;
    }
}
