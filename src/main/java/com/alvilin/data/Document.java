package com.alvilin.data;

import java.io.Serializable;

/**
 * A document attached to a process instance.
 */
public class Document implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long bpdInstanceID;

    public long getBpdInstanceID()
    {
        return bpdInstanceID;
    }

    public void setBpdInstanceID(long bpdInstanceID)
    {
        this.bpdInstanceID = bpdInstanceID;
    }
}
