/*
 * Single shared factory for scoreboards: the constructor passes the scoreboard type to the
 * versioned base factory, and create supplies the blank Scoreboard instances the factory works
 * with.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds and saves the scoreboards through the persistence services.
 */
public class ScoreboardFactory extends AbstractVersionedPOFactory<POType.Scoreboard, Scoreboard>
{
    private static final ScoreboardFactory instance = new ScoreboardFactory();

    /**
     * Private, so the static instance is the only one and callers go through getInstance.
     */
    private ScoreboardFactory()
    {
        super(POType.Scoreboard);
    }

    public static ScoreboardFactory getInstance()
    {
        return instance;
    }

    @Override
    public Scoreboard create()
    {
        return new Scoreboard();
    }
}
