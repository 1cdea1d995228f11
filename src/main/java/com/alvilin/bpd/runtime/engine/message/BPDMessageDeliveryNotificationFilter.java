/*
 * Matches engine notifications that deliver messages to one wait. A notification matches only if
 * it is a BPDMessageDeliveryNotification whose wait ID equals the ID given at construction.
 */
package com.alvilin.bpd.runtime.engine.message;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;

/**
 * Notification filter used to detect corresponding wait notifications to messages
 *
 */
@Persisted
public class BPDMessageDeliveryNotificationFilter extends BPDNotificationFilter
{
   private static final long serialVersionUID = -334505756407880541L;

   private long waitId;
   
   public BPDMessageDeliveryNotificationFilter(long waitId)
   {
      super();
      this.waitId = waitId;
   }

   @Override
   public boolean match(BPDNotification notification)
   {
      if (notification instanceof BPDMessageDeliveryNotification)
      {
         return waitId == ((BPDMessageDeliveryNotification) notification).getWaitId();
      }
      // Any other notification type, and null, never matches.
      return false;
   }

}
