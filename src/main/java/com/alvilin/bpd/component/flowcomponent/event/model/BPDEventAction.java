package com.alvilin.bpd.component.flowcomponent.event.model;

/**
 * An action of an event; what it does is its implementation.
 */
public interface BPDEventAction {

    BPDEvent getEvent();

    BPDEventActionImplementation getImplementation();

    /** The kind of the action as a number: 100 a tracking action, null another kind. */
    Integer getActionType();
}
