package com.alvilin.bpd.component.connection.common.worker;

import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;

/**
 * What a connection worker sees: the tree node whose net state the token moves in.
 */
public interface BPDConnectionWorkerContext
{
    BPDExecutionTreeNode getBPDExecutionTreeNode();

    Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException;

    TrackedValuesRecord createTrackedValuesRecord() throws AlraNoException;
}
