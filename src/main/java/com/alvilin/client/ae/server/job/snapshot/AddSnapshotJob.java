/*
 * Runs a server job whose result is a newly constructed Snapshot, with no UI update afterwards.
 */
package com.alvilin.client.ae.server.job.snapshot;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.persistence.Snapshot;

import java.sql.Timestamp;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddSnapshotJob extends TWServerJob
{
    private static final Category logger = Category.getInstance(AddSnapshotJob.class);
    private Snapshot snapshot;
    private String snapshotName;
    private Timestamp dateCreated;

    public AddSnapshotJob(String snapshotName)
    {
        super(Messages.AddSnapshotJob_jobName);
        this.snapshotName = snapshotName;
        // The creation time is taken when the job object is built, not when the job runs.
        this.dateCreated = new Timestamp(System.currentTimeMillis());
    }


    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: doServerOperation()"); //$NON-NLS-1$

        try
        {
            // Returns a new Snapshot; any exception from its construction is rethrown as converted
            // by BusinessDelegateException.asBusinessDelegateException.
            snapshot = new Snapshot();
            return snapshot;
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    protected void doUpdateUI(Object serverOperationObject)
    {
    }
}
