package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The SQL of the process runtime (server/runtime): getGroupParticipants gives the participants
 * (PARTICIPANT_ID) whose participant group has the name it takes.
 */
public class RuntimeConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String getGroupParticipants;

    public String getGetGroupParticipants()
    {
        return getGroupParticipants;
    }

    public void setGetGroupParticipants(String getGroupParticipants)
    {
        this.getGroupParticipants = getGroupParticipants;
    }
}
