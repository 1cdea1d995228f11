package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Published when a persistent object was removed (type 1), added (2) or changed (3).
 */
public class POEvent extends DistributedEvent
{
    private static final long serialVersionUID = 1L;

    private final ID<?> id;
    private final int type;

    public POEvent(ID<?> id, int type)
    {
        this.id = id;
        this.type = type;
    }

    public ID<?> getId()
    {
        return id;
    }

    /** The type of the object. */
    public POType getPOType()
    {
        return id.getType();
    }

    public int getType()
    {
        return type;
    }
}
