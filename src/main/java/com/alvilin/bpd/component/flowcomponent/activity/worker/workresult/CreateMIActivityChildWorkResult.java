/*
 * Expands a multi-instance activity node into a set of child executions. execute installs an
 * MIActivityNetState sized to numberToCreate on the node. It then draws one token per child from
 * that state and creates a FlowObjectExecutionTreeNode for the same flow object under the node.
 * Each child worker is marked as a loop step that ignores the multi-instance data, and the last
 * child gets the last-loop-step mark. isJobCompleted returns false, so this result never reports
 * the node's job as done.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker.workresult;

import com.alvilin.bpd.component.flowcomponent.activity.worker.BPDActivityWorker;
import com.alvilin.bpd.component.flowcomponent.activity.worker.MIActivityNetState;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.NetState;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

/**
 * this class is for multiinstance activities, creates n of the child activities
 */
public class CreateMIActivityChildWorkResult implements WorkResult {
    private static final Category logger = Category.getInstance(CreateMIActivityChildWorkResult.class);

    private final int numberToCreate;
    /**
     * Offset for the children's counters, allowing numbering to continue from an earlier batch.
     */
    private final int counterToStartFrom;

    public CreateMIActivityChildWorkResult(int numberToCreate, int counterToStartFrom) {
        this.numberToCreate=numberToCreate;
        this.counterToStartFrom = counterToStartFrom;
    }

    @Override
    public boolean isJobCompleted() {
        return false;
    }

    @Override
    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute(), treeNode = " + treeNode);
        }

        BPDFlowObject flowObject = treeNode.getFlowObject();
        NetState newParentNetState = new MIActivityNetState((FlowObjectExecutionTreeNode) treeNode, flowObject, numberToCreate);
        // The new net state must be installed first, since every child token below is created from
        // it.
        treeNode.setNetState(newParentNetState);
        for (int i=0; i<numberToCreate; i++) {
            // create a token and put it in the new parent net state
            BPDToken token = newParentNetState.createToken(flowObject.getBpmnId());
            FlowObjectExecutionTreeNode job = new FlowObjectExecutionTreeNode(treeNode, flowObject.getBpmnId(), token);
            ((BPDActivityWorker)job.getWorker()).setLoopStep(true);
            ((BPDActivityWorker)job.getWorker()).setIgnoreMIData(true);
            // Only the final child gets the mark; with numberToCreate 0 the loop never runs, no
            // child is created, and none is marked.
            if (i==numberToCreate-1) {
                ((BPDActivityWorker)job.getWorker()).setLastLoopStep(true);
            }
            // With counterToStartFrom 5 and numberToCreate 3, the counters are 5, 6 and 7, and the
            // child numbered 7 is the last loop step.
            job.setCounter(i+counterToStartFrom);
        }
    }

}
