/*
 * Serializable payload pairing a synchronization id with the action to take. It is sent inside an
 * ObjectMessage and read by RepresentationManagerListener.
 */
package com.alvilin.server.ejb.tracking;

import java.io.Serializable;

/** Asks the representation manager to act for a loaded definition (RepresentationManagerQueue). */
public class RepresentationManagerMessage implements Serializable
{
    private static final long serialVersionUID = 1L;

    public enum Action
    {
        ProcessPendingActions
    }

    /**
     * Both fields are final and set only by the constructor, so a message never changes after it
     * is built.
     */
    private final String synchronizationId;
    private final Action action;

    public RepresentationManagerMessage(String synchronizationId, Action action)
    {
        this.synchronizationId = synchronizationId;
        this.action = action;
    }

    public String getSynchronizationId()
    {
        return synchronizationId;
    }

    public Action getAction()
    {
        return action;
    }
}
