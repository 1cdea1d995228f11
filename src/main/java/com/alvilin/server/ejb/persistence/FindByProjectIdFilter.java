/*
 * Immutable criterion carrying one ID typed to POType.Project, which a DAO reads through
 * getProjectId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given process app or toolkit. */
public class FindByProjectIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor; a null ID is kept as given.
     */
    private final ID<POType.Project> projectId;

    public FindByProjectIdFilter(ID<POType.Project> projectId)
    {
        this.projectId = projectId;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }
}
