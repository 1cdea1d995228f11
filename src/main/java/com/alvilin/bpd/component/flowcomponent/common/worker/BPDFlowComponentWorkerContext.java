package com.alvilin.bpd.component.flowcomponent.common.worker;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.core.AlraNoException;

import java.util.Calendar;

/**
 * What a flow component worker sees while it runs: its tree node and token, the instance, the data
 * the waking notification brought, and the scripts of its level.
 */
public interface BPDFlowComponentWorkerContext
{
    BPDExecutionTreeNode getBPDExecutionTreeNode();

    BPDExecutionContext getBPDExecutionContext();

    BPDFlowComponentWorkerData getWorkerData();

    BPDToken getToken();

    BPDInstanceId getBPDInstanceId();

    Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException;

    void assign(String target, Object value, String errorMessageLocation) throws AlraNoException;

    int convertToInt(Object value, String errorMessageLocation) throws AlraNoException;

    Calendar convertToCalendar(Object value, String errorMessageLocation) throws AlraNoException;
}
