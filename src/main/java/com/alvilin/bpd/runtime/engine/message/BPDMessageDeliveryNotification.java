/*
 * Carries messages addressed to one wait and turns them into worker data for the target flow node.
 * The first constructor wraps a single message ID and its XML in a new map, while the second keeps
 * the given map as it is. getWaitId lets BPDMessageDeliveryNotificationFilter match notifications
 * by wait.
 */
package com.alvilin.bpd.runtime.engine.message;

import com.gartaro.annotation.serialization.Persisted;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.notification.BPDFlowObjectNotification;

import java.util.Map;

@Persisted
public class BPDMessageDeliveryNotification extends BPDFlowObjectNotification 
{
   private static final long serialVersionUID = 6771492107205892642L;

   private long waitId;
   
   // Map of MessageId->ParameterXML
   private Map<Long, String> messages;
   
   public BPDMessageDeliveryNotification(long msgId, long waitId, String outputValuesXML)
   {
      super();
      this.waitId = waitId;
      this.messages=CollectionsFactory.newHashMap();
      messages.put(msgId, outputValuesXML);
   }
   public BPDMessageDeliveryNotification(long waitId, Map<Long, String> messages)
   {
      super();
      this.waitId = waitId;
      // The map is kept by reference and passed on to the worker data unchanged.
      this.messages = messages;
   }

   
   @Override
   public BPDFlowComponentWorkerData getWorkerData(BPDExecutionTreeNode targetNode)
   {
      return new BPDMessageDeliveryWorkerData(waitId, messages);
   }
   
   public long getWaitId()
   {
      return waitId;
   }
   
   

}
