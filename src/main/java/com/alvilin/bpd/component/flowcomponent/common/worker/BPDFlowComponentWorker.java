package com.alvilin.bpd.component.flowcomponent.common.worker;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
 * Does the work of one kind of flow object (event, activity, gateway) for a node of the execution
 * tree; it is saved with the node between runs.
 */
public interface BPDFlowComponentWorker extends Serializable
{
    void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException;

    WorkResult doWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException;

    boolean canContinueWithoutWorkerData(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException;

    boolean canExecutePreAndPostAssignments(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException;

    void cancelWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException;

    boolean canExecuteAttachedEvents(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException;
}
