package com.alvilin.bpd.runtime.engine.notification;

import java.io.Serializable;

/**
 * Registered for a waiting node of the execution tree; picks the notifications meant for it.
 */
public abstract class BPDNotificationFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    public abstract boolean match(BPDNotification notification);
}
