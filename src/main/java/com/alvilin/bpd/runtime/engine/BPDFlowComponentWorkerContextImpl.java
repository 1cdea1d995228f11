/*
 * Gives a flow component's worker what it needs for one run: the instance's execution context, the
 * tree node being run and the worker data. Expression evaluation and assignment are handed to the
 * tree node, so scripts see the symbol table of that node's level. Two helpers turn script results
 * into an int or a Calendar, and both fail with an AlraNoException that names the location.
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.core.AlraNoException;

import java.util.Calendar;
import java.util.Date;

/**
 * The worker context of a flow object node for one run.
 */
public class BPDFlowComponentWorkerContextImpl implements BPDFlowComponentWorkerContext
{
    private final BPDExecutionContext executionContext;
    private final BPDExecutionTreeNode treeNode;
    private final BPDFlowComponentWorkerData workerData;

    public BPDFlowComponentWorkerContextImpl(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode,
                                             BPDFlowComponentWorkerData workerData)
    {
        this.executionContext = executionContext;
        this.treeNode = treeNode;
        this.workerData = workerData;
    }

    public BPDExecutionTreeNode getBPDExecutionTreeNode()
    {
        return treeNode;
    }

    public BPDExecutionContext getBPDExecutionContext()
    {
        return executionContext;
    }

    public BPDFlowComponentWorkerData getWorkerData()
    {
        return workerData;
    }

    public BPDToken getToken()
    {
        // Read from the node on each call rather than stored here.
        return treeNode.getToken();
    }

    public BPDInstanceId getBPDInstanceId()
    {
        return executionContext.getInstanceId();
    }

    public Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException
    {
        return treeNode.evaluateExpression(expression, errorMessageLocation);
    }

    public void assign(String target, Object value, String errorMessageLocation) throws AlraNoException
    {
        treeNode.assign(target, value, errorMessageLocation);
    }

    public int convertToInt(Object value, String errorMessageLocation) throws AlraNoException
    {
        // Numbers are truncated toward zero by intValue, e.g. 3.9 gives 3 and -3.9 gives -3; a
        // long outside the int range wraps.
        if (value instanceof Number)
            return ((Number) value).intValue();
        try
        {
            // Any other value goes through String.valueOf and trim, then is parsed as a double and
            // cast. For example " 7.5 " gives 7, 1e12 saturates to Integer.MAX_VALUE, and null
            // becomes "null", which fails to parse and is reported as not a number.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        }
        catch (NumberFormatException e)
        {
            throw new AlraNoException(errorMessageLocation + ": not a number: " + value);
        }
    }

    public Calendar convertToCalendar(Object value, String errorMessageLocation) throws AlraNoException
    {
        Calendar result = Calendar.getInstance();
        // A Calendar comes back as the same object, not a copy. A Date is placed into a fresh
        // Calendar in the default time zone and locale, and anything else, null included, fails.
        if (value instanceof Calendar)
            return (Calendar) value;
        else if (value instanceof Date)
            result.setTime((Date) value);
        else
            throw new AlraNoException(errorMessageLocation + ": not a date: " + value);
        return result;
    }
}
