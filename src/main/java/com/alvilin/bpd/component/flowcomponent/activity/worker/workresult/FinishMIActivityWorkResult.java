package com.alvilin.bpd.component.flowcomponent.activity.worker.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

/**
 * A loop activity whose passes already sent their tokens on is done: its node leaves the tree and
 * its own token goes no further.
 */
public class FinishMIActivityWorkResult implements WorkResult
{
    private static final long serialVersionUID = 1L;

    public boolean isJobCompleted()
    {
        return true;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        treeNode.completeJob(false);
    }
}
