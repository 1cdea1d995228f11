package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

import java.util.List;

/**
 * An event of a process diagram: a start (1), end (2) or intermediate (3) event, and its actions
 * (timer, message, tracking, terminate). An attached intermediate event may close the task of
 * the activity it is attached to, and may fire again (repeatable).
 */
public interface BPDEvent extends BpmnEvent {

    int EVENT_TYPE_START = 1;
    int EVENT_TYPE_END = 2;
    int EVENT_TYPE_INTERMEDIATE = 3;

    Integer getEventType();

    void setEventType(int eventType);

    List<BPDEventAction> getEventActions();

    /** Whether one of its actions is a timer. */
    boolean hasTimerEventAction();

    Boolean getRepeatable();

    Boolean getDoCloseTask();
}
