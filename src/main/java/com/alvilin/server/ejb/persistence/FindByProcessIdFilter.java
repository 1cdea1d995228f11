/*
 * Immutable criterion carrying one ID typed to POType.BPD, which a DAO reads through getProcessId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given process (business process diagram). */
public class FindByProcessIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor; a null ID is kept as given.
     */
    private final ID<POType.BPD> processId;

    public FindByProcessIdFilter(ID<POType.BPD> processId)
    {
        this.processId = processId;
    }

    public ID<POType.BPD> getProcessId()
    {
        return processId;
    }
}
