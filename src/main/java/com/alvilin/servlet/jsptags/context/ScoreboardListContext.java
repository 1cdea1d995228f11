package com.alvilin.servlet.jsptags.context;

import com.alvilin.servlet.exceptions.LswTagException;

/**
 * Lets nested tags get the current scoreboard of the enclosing scoreboard list.
 */
public interface ScoreboardListContext extends Context
{
    String getScoreboardTitle();

    String getScoreboardName() throws LswTagException;

    String getScoreboardId() throws LswTagException;
}
