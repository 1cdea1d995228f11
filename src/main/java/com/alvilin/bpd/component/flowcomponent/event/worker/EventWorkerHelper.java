package com.alvilin.bpd.component.flowcomponent.event.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.workresult.AttachedEventCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
 * What an event does for the kind of action it carries (timer, message, terminate, tracking); an
 * event without an action, and an action without work of its own at that place, passes its token
 * on at once. Saved with the event's worker, so state carries from one run to the next.
 */
@Persisted
class EventWorkerHelper implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 0 before the first run; the helpers number their waiting states from 1. */
    protected int state;

    WorkResult processStartAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction)
        throws AlraNoException
    {
        return new FlowObjectCompletedWorkResult();
    }

    /** An event attached to an activity ends the activity and goes on in its place. */
    WorkResult processIntermediateAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction,
                                         boolean isAttached) throws AlraNoException
    {
        return isAttached ? new AttachedEventCompletedWorkResult(Boolean.TRUE.equals(bpdEvent.getDoCloseTask()), Boolean.TRUE.equals(bpdEvent.getRepeatable()))
            : new FlowObjectCompletedWorkResult();
    }

    WorkResult processEndAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction)
        throws AlraNoException
    {
        return new FlowObjectCompletedWorkResult();
    }

    void cancelWork(BPDFlowComponentWorkerContext context, BPDEvent event, BPDEventAction eventAction) throws AlraNoException
    {
    }

    protected void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction)
        throws AlraNoException
    {
    }
}
