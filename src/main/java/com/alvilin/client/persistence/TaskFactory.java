package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;

import java.util.List;

/**
 * Finds, saves and removes tasks through the persistence services, uncached: the engine and the
 * users change them all the time.
 */
public class TaskFactory extends AbstractUnversionedPOFactory<POType.Task, Task>
{
    private static final TaskFactory instance = new TaskFactory();

    public static TaskFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.Task getPOType()
    {
        return POType.Task;
    }

    @Override
    public Task create()
    {
        return new Task();
    }

    /** The tasks the instance's activities created, open and closed. */
    public List<Task> findByBpdInstance(ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException
    {
        return psDelegate.findByFilter(VersioningContext.none(), POType.Task, new FindByBpdInstanceIdFilter(bpdInstanceId));
    }
}
