package com.alvilin.server.tracking.queue;

/** A queued load with the data or definition it loads. */
public class QueuedMessageWithData extends QueuedMessage
{
    private static final long serialVersionUID = 1L;

    private Object data;

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }
}
