/*
 * Matches only TimerNotifications whose timer id equals the id this filter holds; any other
 * notification type, or null, fails the instanceof test and does not match.
 */
package com.alvilin.bpd.runtime.engine.notification.timer;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;

/**
 * A filter which matches against TimerNotifications only.
 */
@Persisted
public class TimerNotificationFilter extends BPDNotificationFilter
{
    private static final long serialVersionUID = -3067587026118750838L;

    private final int timerId;
    
    public TimerNotificationFilter(int timerId)
    {
        this.timerId = timerId;
    }

    @Override
    public boolean match(BPDNotification notification)
    {
        if (!(notification instanceof TimerNotification))
            return false;
        else
        {
            TimerNotification otherNotification = (TimerNotification)notification;
            
            // The package-private getTimerId is reachable because both classes share a package; a
            // filter built with 7 matches TimerNotification(7) and no other.
            return timerId == otherNotification.getTimerId();
        }
    }

}
