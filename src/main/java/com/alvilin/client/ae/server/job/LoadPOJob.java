package com.alvilin.client.ae.server.job;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads one object of the library from the server in a job, through its type's factory; the
 * subclass takes it on the user interface thread (doUpdateUI).
 */
public abstract class LoadPOJob<T extends POType<T>, P extends AbstractPO<T>> extends TWServerJob<P>
{
    private final VersioningContext context;
    private final ID<T> id;
    private final AbstractVersionedPOFactory<T, P> factory;

    public LoadPOJob(String name, VersioningContext context, ID<T> id, AbstractVersionedPOFactory<T, P> factory)
    {
        super(name);
        this.context = context;
        this.id = id;
        this.factory = factory;
    }

    protected P doServerOperation(IProgressMonitor monitor) throws Exception
    {
        return factory.findByPrimaryKey(context, id);
    }
}
