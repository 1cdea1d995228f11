package com.alvilin.bpd.runtime.engine.message;

import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;

import java.util.Map;

/**
 * The messages a delivery hands to the message event it wakes: message id to the XML of its
 * output values.
 */
public class BPDMessageDeliveryWorkerData implements BPDFlowComponentWorkerData
{
   private final long waitId;
   private final Map<Long, String> messages;

   public BPDMessageDeliveryWorkerData(long waitId, Map<Long, String> messages)
   {
      this.waitId = waitId;
      this.messages = messages;
   }

   public long getWaitId()
   {
      return waitId;
   }

   public Map<Long, String> getMessages()
   {
      return messages;
   }
}
