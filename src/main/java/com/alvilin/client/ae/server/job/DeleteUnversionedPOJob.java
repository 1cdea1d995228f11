package com.alvilin.client.ae.server.job;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Deletes an object of the unversioned stores (of type T) on the server, in a job; the subclass
 * updates the user interface with the deleted object.
 */
public abstract class DeleteUnversionedPOJob<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO> extends TWServerJob<P>
{
    private final AbstractUnversionedPOFactory<T, P> factory;
    private final P po;

    public DeleteUnversionedPOJob(String name, AbstractUnversionedPOFactory<T, P> factory, P po)
    {
        super(name);
        this.factory = factory;
        this.po = po;
    }

    protected P doServerOperation(IProgressMonitor monitor) throws Exception
    {
        factory.remove(po);
        return po;
    }
}
