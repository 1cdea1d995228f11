package com.alvilin.server.ejb.eventmgr;

/**
 * A reason that comes from a message sent to UCAs (an event, a call by name or ID, or a direct
 * call), as opposed to a UCA's own schedule.
 */
public abstract class MessageReason extends UCASchedulingReason {

    MessageReason(UCASchedulingReason.Type type) {
        super(type);
    }
}
