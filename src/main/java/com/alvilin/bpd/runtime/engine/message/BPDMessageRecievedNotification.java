package com.alvilin.bpd.runtime.engine.message;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.notification.BPDFlowObjectNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.ProcessServerInstrumentations;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Persisted
public class BPDMessageRecievedNotification extends BPDNotification
{
   private static final long serialVersionUID = -3007071744709090061L;
   
   private long msgId;
   private String outputValuesXML;
   private Set waitIds;
   public BPDMessageRecievedNotification(long msgId, Set waitIds, String outputValuesXML)
   {
      super();
      this.msgId = msgId;
      this.outputValuesXML = outputValuesXML;
      this.waitIds = waitIds;
   }
   
   @Override
   public boolean applyBeforeInstanceLock(BigDecimal instanceId) throws AlraNoException
   {
      boolean rc = super.applyBeforeInstanceLock(instanceId);
      // Every wakeup is recorded, even when the superclass check has already returned false.
      ProcessServerInstrumentations.msgInstanceWakeups.record(instanceId);
      if (rc)
      {
         // We need to see whether any of the message's waits still exist.
         // If so, trigger an instance wakeup
         rc = BPDMessageEventHelper.doAnyWaitsExist(waitIds);
         // No wait for this message remains, so the wakeup is counted as short-circuited and false
         // is returned.
         if (!rc)
         {
            ProcessServerInstrumentations.msgInstanceWakeupsShortcircuited.record(instanceId);
         }
      }
      return rc;
   }

   @Override
   public void applyToEngine(BPDInstance instance, BPDEngine engine) throws AlraNoException
   {
      // An empty list means no wait still exists, so nothing is processed and the engine is not
      // resumed.
      List notifications = BPDMessageEventHelper.getNotificationsForAnyExistingWaits(msgId, waitIds, outputValuesXML);
      
      if (notifications.size() > 0)
      {
         // In case the engine has already processed this message (via one of its waits), it will have added the
         // message into its consumed messages list.  If so, don't bother processing the notification at all.
         Long lMsgId = msgId;
         for (Iterator it = notifications.iterator(); it.hasNext();)
         {
            BPDFlowObjectNotification notification = (BPDFlowObjectNotification)it.next();
            // This is rechecked on each pass, so once processing one notification marks the
            // message consumed, the remaining notifications are skipped.
            if (!engine.getBpdExecutionContext().getMessagesConsumedThisRun().contains(lMsgId))
            {
               engine.processNotification(notification, false);
            }
         }
         // Resumes even if every notification was skipped as already consumed.
         engine.resume();
      }
   }
   
}
