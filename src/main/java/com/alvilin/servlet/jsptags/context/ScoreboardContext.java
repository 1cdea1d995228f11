package com.alvilin.servlet.jsptags.context;

import com.alvilin.client.persistence.Scoreboard;

/**
 * Lets nested tags get the scoreboard of the enclosing tag and its style sheet.
 */
public interface ScoreboardContext extends Context
{
    Scoreboard getScoreboard();

    String getScoreboardCSS();
}
