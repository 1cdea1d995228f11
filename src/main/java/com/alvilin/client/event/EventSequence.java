package com.alvilin.client.event;

import java.io.Serializable;

/**
 * The place of a committed change among the changes of a branch tip (see
 * server.ejb.persistence.versioning.VersionedAccess): the sequence number of the snapshot it made
 * (current) and the number the next snapshot of the branch will take (next).
 */
public class EventSequence implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long current;
    private final long next;

    public EventSequence(long current, long next)
    {
        this.current = current;
        this.next = next;
    }

    public long getCurrent()
    {
        return current;
    }

    public long getNext()
    {
        return next;
    }

    @Override
    public String toString()
    {
        return "(" + current + ", " + next + ")";
    }
}
