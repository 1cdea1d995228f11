package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Changes the toolkit dependencies of the library's context on the server, then reads the
 * library again, as its toolkits' items change with them.
 */
public abstract class DependencyJob extends TWServerJob<Object>
{
    public DependencyJob(String name)
    {
        super(name);
    }

    /** The change of the dependencies of the context. */
    protected abstract void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception;

    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();
        doServerOperationInternal(node.getLibraryVersioningContext(), monitor);
        node.reload();
        return null;
    }

    protected void doUpdateUI(Object nothing)
    {
    }
}
