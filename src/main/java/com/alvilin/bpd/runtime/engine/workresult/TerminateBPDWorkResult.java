package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

/**
 * A terminate event was reached: every running node of the instance is cancelled and it ends as
 * terminated.
 */
public class TerminateBPDWorkResult implements WorkResult
{
    private static final long serialVersionUID = 1L;

    public boolean isJobCompleted()
    {
        return true;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        executionContext.getExecutionTree().getRoot().terminateJob(false);
    }
}
