/*
 * Immutable, serializable criterion that carries one process-instance ID, which a DAO reads back
 * through getBpdInstanceId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given process instance. */
public class FindByBpdInstanceIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor; a null ID is stored as given.
     */
    private final ID<POType.BPDInstance> bpdInstanceId;

    public FindByBpdInstanceIdFilter(ID<POType.BPDInstance> bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }

    public ID<POType.BPDInstance> getBpdInstanceId()
    {
        return bpdInstanceId;
    }
}
