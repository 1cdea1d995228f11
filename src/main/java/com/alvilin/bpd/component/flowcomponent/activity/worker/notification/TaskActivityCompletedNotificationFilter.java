/*
 * Selects which pending task-completion notifications belong to one token: match accepts only a
 * TaskActivityCompletedNotification whose token equals the token given at construction.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker.notification;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;

@Persisted
public class TaskActivityCompletedNotificationFilter extends BPDNotificationFilter
{
    private static final long serialVersionUID = -3067587026118750838L;

    private BPDToken bpdToken;

    public TaskActivityCompletedNotificationFilter(BPDToken bpdToken)
    {
        this.bpdToken = bpdToken;
    }

    @Override
    public boolean match(BPDNotification notification)
    {
        // Other notification types are rejected before the cast, so the cast cannot fail.
        if (!(notification instanceof TaskActivityCompletedNotification))
        {
            return false;
        }
        TaskActivityCompletedNotification activityNotification
            = (TaskActivityCompletedNotification)notification;
        // equals is called on the stored token, so the constructor needs a non-null token.
        return bpdToken.equals(activityNotification.getBPDToken());
    }
}
