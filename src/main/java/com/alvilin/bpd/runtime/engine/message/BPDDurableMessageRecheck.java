/*
 * Rechecks a set of waiting events against stored messages for one process instance and delivers
 * whatever it finds to the engine. applyBeforeInstanceLock runs first and decides whether taking
 * the instance lock is worthwhile. It narrows the waits to those still remaining, stops at the
 * first one that has messages, and removes completed waits it passes from the events set.
 * applyToEngine then recomputes the remaining waits and wraps each event's messages in a
 * BPDMessageDeliveryNotification for the engine. It resumes the engine once if anything was
 * delivered.
 */
package com.alvilin.bpd.runtime.engine.message;

import com.gartaro.annotation.serialization.Persisted;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.ProcessServerInstrumentations;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**  
 * Note that this class is NOT flow object specific. 
 *  
 */
@Persisted
public class BPDDurableMessageRecheck extends BPDNotification
{
   private static final long serialVersionUID = 6252917194276761523L;
   
   /**
    * The constructor stores the caller's set by reference, so removals in applyBeforeInstanceLock
    * change that same set.
    */
   private Set<WaitingEvent> events;
   
   public BPDDurableMessageRecheck(Set<WaitingEvent> events)
   {
      super();
      this.events = events;
   }
   
   @Override
   public boolean applyBeforeInstanceLock(BigDecimal instanceId) throws AlraNoException
   {
      boolean rc = super.applyBeforeInstanceLock(instanceId);
      ProcessServerInstrumentations.msgSlipperyMessageCheck2.record(instanceId);
      if (rc)
      {
         // Only enter the instance lock if at least one still remaining wait
         //  has messages waiting for it.
         
         Set<Long> waitIds = CollectionsFactory.newHashSet();
         for (WaitingEvent e : events)
            waitIds.add(e.getWaitId());
         // Replaces the collected IDs with only the waits that still remain, so membership below
         // means the wait is not completed.
         waitIds = BPDMessageEventHelper.getRemainingWaits(waitIds, true);
         // Reset so the lock is entered only when a pending message is found; a true result from
         // the superclass alone is not enough.
         rc = false;
         // The loop stops at the first remaining wait that has messages, so completed waits after
         // it are not removed here.
         for(Iterator<WaitingEvent> it = events.iterator(); !rc && it.hasNext();)
         {
            WaitingEvent e = it.next();
            if (waitIds.contains(e.getWaitId()))
            {
               if (BPDMessageEventHelper.getMessagesForEvent(instanceId, e.getEventId(), e.getSubId(),e.getUcaId(), e.getCorrelationString()).size() > 0)
               {
                  rc = true;
               }
            }
            else
            {
               it.remove(); // remove anything that is completed...it can't have work
            }
         }
      }
      return rc;
   }

   @Override
   public void applyToEngine(BPDInstance instance, BPDEngine engine) throws AlraNoException
   {
      Set<Long> waitIds = CollectionsFactory.newHashSet();
      for (WaitingEvent e : events)
         waitIds.add(e.getWaitId());
      boolean resume = false;
      
      // only do work for events that are not completed.
      waitIds = BPDMessageEventHelper.getRemainingWaits(waitIds, true);
      for (WaitingEvent e : events)
      {
         // Messages are fetched even for completed events; the remaining-wait test below is what
         // skips them.
         Map messages = BPDMessageEventHelper.getMessagesForEvent(ID.getBigDecimal(instance.getBpdInstanceId()), e.getEventId(), e.getSubId(),e.getUcaId(), e.getCorrelationString());
         if (messages.size() > 0 && waitIds.contains(e.getWaitId()))
         {
            BPDMessageDeliveryNotification notification = new BPDMessageDeliveryNotification(e.getWaitId(), messages);
            // One notification per wait, so each one's worker data holds only that wait's
            // messages.
            engine.processNotification(notification, false);
            ProcessServerInstrumentations.msgSlipperyDurableMessages2.delta(messages.size());
            resume = true;
         }
      }
      // Resume once after all deliveries, not once per event; when nothing was delivered the
      // engine is left as is.
      if (resume)
         engine.resume();
   }



}
