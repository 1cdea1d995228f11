/*
 * Runs event flow objects for the process engine by handing each call to an EventWorkerHelper
 * chosen from the event's first action. The helper is picked on the first call and kept in a field
 * that is part of the worker's persisted state. doWork sends start events to processStartAction,
 * end events to processEndAction, and any other or null event type to processIntermediateAction,
 * passing whether the flow object is attached. The timer methods at the end reach into that helper
 * when it is a timer helper.
 */
package com.alvilin.bpd.component.flowcomponent.event.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorker;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTerminateEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Runs start, end and intermediate events through the helper for the event's action: a timer
 * waits for its time, a message for its message, a terminate end ends the instance, a tracking
 * event records its values; an event without an action passes its token on at once.
 */
@Persisted
public class EventWorker implements BPDFlowComponentWorker
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until the first call to getHelper; from then on the same helper serves every call,
     * whatever action is passed later.
     */
    private EventWorkerHelper helper;

    private EventWorkerHelper getHelper(BPDEventAction action)
    {
        // Only the first call's action decides the helper type; a later call with a different
        // action still gets the first helper.
        if (helper == null)
        {
            // A missing action, or an implementation of none of the four types, gives the base
            // helper, which completes the event at once.
            Object implementation = action == null ? null : action.getImplementation();
            if (implementation instanceof BPDTimerEventActionImpl)
                helper = new TimerEventWorkerHelper();
            else if (implementation instanceof BPDMessageEventActionImpl)
                helper = new MessageEventWorkerHelper();
            else if (implementation instanceof BPDTerminateEventActionImpl)
                helper = new TerminateEventWorkerHelper();
            else if (implementation instanceof BPDTrackingEventActionImpl)
                helper = new TrackingEventWorkerHelper();
            else
                helper = new EventWorkerHelper();
        }
        return helper;
    }

    private static BPDEventAction getAction(BPDEvent event)
    {
        List<BPDEventAction> actions = event.getEventActions();
        // Only the first action counts; a null or empty list gives null, which getHelper maps to
        // the base helper.
        return actions == null || actions.isEmpty() ? null : actions.get(0);
    }

    public void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
        throws AlraNoException
    {
        BPDEvent event = (BPDEvent) componentModel;
        BPDEventAction action = getAction(event);
        getHelper(action).beforePreAssignmentsExecution(workerContext, event, action);
    }

    public WorkResult doWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException
    {
        BPDEvent event = (BPDEvent) componentModel;
        BPDEventAction action = getAction(event);
        EventWorkerHelper h = getHelper(action);
        Integer type = event.getEventType();
        if (type != null && type.intValue() == BPDEvent.EVENT_TYPE_START)
            return h.processStartAction(workerContext, event, action);
        if (type != null && type.intValue() == BPDEvent.EVENT_TYPE_END)
            return h.processEndAction(workerContext, event, action);
        // Anything that is not a start or end event, a null type included, runs as intermediate;
        // in the base helper, attachment decides between an attached-event result and a plain
        // completion.
        return h.processIntermediateAction(workerContext, event, action, event.getFlowObject().isAttachedToFlowObject());
    }

    public boolean canContinueWithoutWorkerData(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        // Always true, for every event.
        return true;
    }

    public boolean canExecutePreAndPostAssignments(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        return true;
    }

    public void cancelWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException
    {
        BPDEvent event = (BPDEvent) componentModel;
        BPDEventAction action = getAction(event);
        getHelper(action).cancelWork(workerContext, event, action);
    }

    public boolean canExecuteAttachedEvents(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        // Always false for events.
        return false;
    }

    /** The task whose due date a timer of this event counts from, or null. */
    public BigDecimal getTimerTaskId()
    {
        // Null when no helper has been chosen yet or the helper is not a timer helper.
        return helper instanceof TimerEventWorkerHelper ? ((TimerEventWorkerHelper) helper).getTaskId() : null;
    }

    /** When the timer action fires, counted again from now. */
    public Calendar calculateTimerTargetTime(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
        throws AlraNoException
    {
        // Uses a fresh timer helper, so this worker's kept helper and its state are not touched.
        return new TimerEventWorkerHelper().calculateTargetTime(context, timerEvent);
    }

    /** Fires this event's timer now (the scheduled task moves to the present). */
    public void fireTimer(BPDInstanceId instanceId) throws AlraNoException
    {
        ((TimerEventWorkerHelper) helper).fireTimer(instanceId);
    }

    public String getTimerGuid()
    {
        // Null in the same cases as getTimerTaskId: no helper yet, or one that is not a timer
        // helper.
        return helper instanceof TimerEventWorkerHelper ? ((TimerEventWorkerHelper) helper).getGuid() : null;
    }
}
