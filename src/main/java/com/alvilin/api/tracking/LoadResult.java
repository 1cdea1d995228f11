package com.alvilin.api.tracking;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The outcome of a load: OK (done, or queued when not yet completed), or failed with the key of its
 * message (PerformanceServerMessages) and the message's arguments.
 */
public class LoadResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean ok;
    private boolean completed;
    private String messageKey;
    private Object[] args;

    /** A successful load; completed is false when the load was queued for later. */
    public LoadResult(boolean completed)
    {
        this.ok = true;
        this.completed = completed;
    }

    /** A failed load. */
    public LoadResult(String messageKey, Object[] args)
    {
        this.messageKey = messageKey;
        this.args = args;
    }

    public boolean isOK()
    {
        return ok;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public String getMessageKey()
    {
        return messageKey;
    }

    public Object[] getArgs()
    {
        return args;
    }

    @Override
    public String toString()
    {
        return ok ? "LoadResult[OK" + (completed ? "" : ", queued") + "]" : "LoadResult[" + messageKey + " " + Arrays.toString(args) + "]";
    }
}
