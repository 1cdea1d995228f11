package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

/**
 * A start event's message did not meet its condition: the instance ends as one that did not
 * start (status 5).
 */
public class DidNotStartBPDWorkResult implements WorkResult
{
    private static final long serialVersionUID = 1L;

    public boolean isJobCompleted()
    {
        return true;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        executionContext.getExecutionTree().getRoot().terminateJob(true);
    }
}
