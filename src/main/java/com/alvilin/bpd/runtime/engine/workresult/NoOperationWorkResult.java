package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;

/**
 * Nothing to apply: the node's work was already taken care of (e.g. an attached event took over).
 */
public class NoOperationWorkResult implements WorkResult
{
    private static final long serialVersionUID = 1L;

    public boolean isJobCompleted()
    {
        return false;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode)
    {
    }

    public String toString()
    {
        return getClass().getSimpleName();
    }
}
