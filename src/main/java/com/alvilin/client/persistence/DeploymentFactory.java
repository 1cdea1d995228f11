/*
 * Gives one shared factory for deployment objects. create returns a new, unsaved Deployment. The
 * two finders pass the inherited persistence delegate a filter, on the snapshot id alone or on the
 * snapshot and server ids. Each search runs with no versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindBySnapshotAndServerIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;

import java.util.List;

/**
 * Finds, saves and removes the deployments of snapshots to servers through the persistence
 * services.
 */
public class DeploymentFactory extends AbstractUnversionedPOFactory<POType.Deployment, Deployment>
{
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final DeploymentFactory instance = new DeploymentFactory();

    public static DeploymentFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.Deployment getPOType()
    {
        return POType.Deployment;
    }

    @Override
    public Deployment create()
    {
        return new Deployment();
    }

    /**
     * Only forwards to create, so both methods return the same kind of new object.
     */
    public Deployment createDeployment()
    {
        return create();
    }

    public List<Deployment> findBySnapshotId(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // VersioningContext.none() means the search is not scoped to any branch tip or snapshot;
        // the filter alone selects the rows.
        return psDelegate.findByFilter(VersioningContext.none(), POType.Deployment, new FindBySnapshotIdFilter(snapshotId));
    }

    public List<Deployment> findBySnapshotIdServerid(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) throws AlraNoException
    {
        // Only rows that match both the snapshot id and the server id are returned.
        return psDelegate.findByFilter(VersioningContext.none(), POType.Deployment, new FindBySnapshotAndServerIdFilter(snapshotId, serverId));
    }
}
