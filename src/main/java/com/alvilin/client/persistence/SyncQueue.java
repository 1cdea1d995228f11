package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A synchronous queue that UCAs run on one at a time (a row of LSW_UCA_SYNC_QUEUE).
 */
public class SyncQueue extends AbstractPO<POType.SyncQueue> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private String description;

    @Override
    public POType.SyncQueue getPOType()
    {
        return POType.SyncQueue;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /** Its id, as the under-cover agent's queue choices read it. */
    public com.alvilin.client.persistence.common.ID<POType.SyncQueue> getSyncQueueId()
    {
        return getId();
    }
}
