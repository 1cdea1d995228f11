package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;
import com.alvilin.core.AlraNoException;

/**
 * The node waits (for a task to be done, a timer, a message): it stays in the tree and runs again
 * when a notification its filter matches arrives.
 */
public class WaitForNotificationWorkResult implements WorkResult
{
    private static final long serialVersionUID = 1L;

    private final BPDNotificationFilter filter;

    public WaitForNotificationWorkResult(BPDNotificationFilter filter)
    {
        this.filter = filter;
    }

    public boolean isJobCompleted()
    {
        return false;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        executionContext.registerNotificationFilter(treeNode, filter);
    }

    public String toString()
    {
        return "WaitForNotificationWorkResult(" + filter + ")";
    }
}
