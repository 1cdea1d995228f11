package com.alvilin.client.ae.server;

import com.alvilin.client.ae.AEPlugin;
import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * A job that calls the server off the user interface thread (doServerOperation), then hands the
 * answer to the user interface thread (doUpdateUI); a failure goes to handleException there.
 */
public abstract class TWServerJob<T> extends Job
{
    private static final Logger logger = Logger.getLogger(TWServerJob.class);

    public TWServerJob(String name)
    {
        super(name);
    }

    @NonUIThread
    protected abstract T doServerOperation(IProgressMonitor monitor) throws Exception;

    @UIThread
    protected abstract void doUpdateUI(T serverOperationObject);

    /** Reports the failure through the plug-in. */
    @UIThread
    protected void handleException(Throwable e)
    {
        AEPlugin.getAEPlugin().handleException(e);
    }

    protected IStatus run(IProgressMonitor monitor)
    {
        try
        {
            final T result = doServerOperation(monitor);
            Display.getDefault().asyncExec(() -> doUpdateUI(result));
        }
        catch (final Throwable e)
        {
            logger.debug("Server operation " + getName() + " failed", e);
            Display.getDefault().asyncExec(() -> handleException(e));
        }
        finally
        {
            monitor.done();
        }
        return Status.OK_STATUS;
    }

    /** Runs the server operation, then the UI update, on the calling (UI) thread; a failure is thrown to the caller. */
    public void executeOnTheSameThread(IProgressMonitor monitor) throws Exception
    {
        doUpdateUI(doServerOperation(monitor));
    }
}
