package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

/**
 * The flow object is done: its node leaves the tree and its token goes on along the next flows.
 */
public class FlowObjectCompletedWorkResult implements WorkResult
{
    private static final long serialVersionUID = 1L;

    public boolean isJobCompleted()
    {
        return true;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        treeNode.completeJob(true);
    }

    public String toString()
    {
        return getClass().getSimpleName();
    }
}
