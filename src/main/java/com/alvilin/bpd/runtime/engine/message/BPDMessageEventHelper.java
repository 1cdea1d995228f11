package com.alvilin.bpd.runtime.engine.message;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectFactory;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.ejb.bpd.BPDEngineServicesCore;
import com.alvilin.server.eventmgr.UnderCoverAgentExecutor;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The messages of event-triggered services (UCAs) and the message events waiting for them. A
 * message (LSW_BPD_MSG, one row a correlation value it carries) holds its values as the XML of an
 * untyped object; a waiting event (LSW_BPD_MSG_WAIT) takes the messages of its UCA that carry its
 * correlation value; a consumed message (LSW_BPD_MSG_CONSUMED) is consumed for a whole instance
 * (no sub-process id) or for one event of it. An arriving message wakes the instances whose events
 * wait for it and starts an instance at each message start event of its UCA.
 */
public class BPDMessageEventHelper
{
   private static final Logger log = Logger.getLogger(BPDMessageEventHelper.class);

   private static final String NOT_CONSUMED =
      " and not exists (select 1 from LSW_BPD_MSG_CONSUMED c where c.MSG_ID = m.MSG_ID and c.BPD_INSTANCE_ID = ?"
      + " and (c.SUB_ID is null or (c.EVENT_ID is not distinct from ? and c.SUB_ID = ?)))";

   private BPDMessageEventHelper()
   {
   }

   private static SimpleJdbcTemplate jdbc()
   {
      return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
   }

   /**
    * The engine's side of a UCA's run: the message's values are the message data (a serialized
    * parameter map given under UnderCoverAgentExecutor.PARAMETERS is read into them).
    */
   public static void messageReceived(ID<POType.UCA> ucaId, VersioningContext processContext,
                                      List<TWProcessParameter> processParameters, Map<String, Object> messageData) throws AlraNoException
   {
      TWObject values = TWObject.newRecord(processContext);
      for (Map.Entry<String, Object> entry : messageData.entrySet())
      {
         if (UnderCoverAgentExecutor.PARAMETERS.equals(entry.getKey()) && entry.getValue() instanceof String)
         {
            for (Map.Entry<String, Object> parameter : decodeOutputXML(processContext, processContext, (String) entry.getValue()).entrySet())
               values.setPropertyValue(parameter.getKey(), parameter.getValue());
         }
         else
         {
            values.setPropertyValue(entry.getKey(), entry.getValue());
         }
      }
      String outputValuesXML = values.toXMLString();
      Set<String> correlations = new LinkedHashSet<String>();
      for (String name : values.getPropertyNames())
         correlations.add(encodeCorrelationValue(processContext, null, values.getPropertyValue(name)));
      if (correlations.isEmpty())
         correlations.add("");

      final long msgId = PKGeneratorSingleton.getInstance().getNextPK("LSW_BPD_MSG").longValue();
      String uca = ID.toExternalString(ucaId);
      final Map<BigDecimal, Set<Long>> waitsByInstance = new LinkedHashMap<BigDecimal, Set<Long>>();
      for (String correlation : correlations)
      {
         jdbc().update("insert into LSW_BPD_MSG (MSG_ID, UCA_ID, CORRELATION, OUTPUT_XML, RECEIVED) values (?, ?, ?, ?, ?)",
            msgId, uca, correlation, outputValuesXML, new Timestamp(System.currentTimeMillis()));
         jdbc().getJdbcOperations().query("select WAIT_ID, BPD_INSTANCE_ID from LSW_BPD_MSG_WAIT where UCA_ID = ? and CORRELATION = ?",
            new Object[] {uca, correlation}, new RowCallbackHandler() {
               public void processRow(ResultSet rs) throws SQLException
               {
                  BigDecimal instanceId = rs.getBigDecimal(2);
                  Set<Long> waitIds = waitsByInstance.get(instanceId);
                  if (waitIds == null)
                     waitsByInstance.put(instanceId, waitIds = new HashSet<Long>());
                  waitIds.add(rs.getLong(1));
               }
            });
      }
      if (log.isDebugEnabled())
         log.debug("message " + msgId + " of UCA " + uca + " wakes " + waitsByInstance.keySet());
      for (Map.Entry<BigDecimal, Set<Long>> entry : waitsByInstance.entrySet())
         BPDSchedulerHelper.scheduleNotification(new BPDInstanceId(entry.getKey()),
            new BPDMessageRecievedNotification(msgId, entry.getValue(), outputValuesXML));

      for (BPDTransferDataHelper bpd : BPDTransferDataHelperFactory.getInstance().findAll(processContext))
      {
         BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(processContext, bpd.getId());
         for (Object flowObject : diagram.getAllFlowObjects())
         {
            if (isMessageStartEvent((BPDFlowObject) flowObject, ucaId))
               startInstance(processContext, diagram, (BPDFlowObject) flowObject, msgId, outputValuesXML);
         }
      }
   }

   private static boolean isMessageStartEvent(BPDFlowObject flowObject, ID<POType.UCA> ucaId)
   {
      if (!(flowObject.getComponent() instanceof BPDEvent)
         || !Integer.valueOf(BPDEvent.EVENT_TYPE_START).equals(((BPDEvent) flowObject.getComponent()).getEventType()))
         return false;
      for (BPDEventAction action : ((BPDEvent) flowObject.getComponent()).getEventActions())
      {
         if (action.getImplementation() instanceof BPDMessageEventActionImpl)
         {
            Reference<POType.UCA> uca = ((BPDMessageEventActionImpl) action.getImplementation()).getAttachedUcaId();
            if (uca != null && ucaId.equals(Reference.getTargetId(uca)))
               return true;
         }
      }
      return false;
   }

   /**
    * A new instance at the start event, started as every other instance (a tip through its latest
    * snapshot), which is handed the message (wait 0).
    */
   private static void startInstance(VersioningContext context, BPDBusinessProcessDiagramImpl diagram, BPDFlowObject start,
                                     long msgId, String outputValuesXML) throws AlraNoException
   {
      BPDEngineServicesCore.getInstance().startBPDWithMessageEvent(VersioningContext.toSnapshot(context),
         Reference.getLocalReference(diagram.getId()), start.getBpmnId(), new BPDMessageDeliveryNotification(msgId, 0, outputValuesXML), true);
   }

   /** The values of a message, by parameter name. */
   public static Map<String, Object> decodeOutputXML(VersioningContext rootContext, VersioningContext context, String outputValuesXML)
      throws AlraNoException
   {
      try
      {
         Element element = new SAXBuilder().build(new StringReader(outputValuesXML)).getRootElement();
         TWObject values = TWObjectFactory.createFromXmlElement(context, "ANY", element);
         Map<String, Object> result = new HashMap<String, Object>();
         for (String name : values.getPropertyNames())
            result.put(name, values.getPropertyValue(name));
         return result;
      }
      catch (Exception e)
      {
         throw AlraNoException.asAlraNoException(e);
      }
   }

   /**
    * The form a correlation value is matched in: a number by its value (2 and 2.0 alike), an object
    * by its XML, anything else as text. A message carries the value of each of its parameters.
    */
   public static String encodeCorrelationValue(VersioningContext context, ID<POType.ProcessParameter> parameterId, Object value)
   {
      if (value == null)
         return "";
      if (value instanceof Number)
         return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
      if (value instanceof TWObject)
         return ((TWObject) value).toXMLString();
      return value.toString();
   }

   /** The messages of the UCA with the correlation value that neither the instance nor the event consumed, oldest first. */
   public static Map<Long, String> getMessagesForEvent(BigDecimal instanceId, ID<POType.BpdEvent> eventId, BigDecimal subId,
                                                       ID<POType.UCA> ucaId, String correlationString)
   {
      final Map<Long, String> messages = new LinkedHashMap<Long, String>();
      jdbc().getJdbcOperations().query("select m.MSG_ID, m.OUTPUT_XML from LSW_BPD_MSG m where m.UCA_ID = ? and m.CORRELATION = ?"
         + NOT_CONSUMED + " order by m.MSG_ID",
         new Object[] {ID.toExternalString(ucaId), correlationString, instanceId, ID.getBigDecimal(eventId), subId},
         new RowCallbackHandler() {
            public void processRow(ResultSet rs) throws SQLException
            {
               messages.put(rs.getLong(1), rs.getString(2));
            }
         });
      return messages;
   }

   public static boolean isMessageConsumed(Long msgId, BigDecimal instanceId, ID<POType.BpdEvent> eventId, BigDecimal subId)
   {
      return jdbc().queryForInt("select count(*) from (select 1 from LSW_BPD_MSG m where m.MSG_ID = ?" + NOT_CONSUMED + ") x",
         msgId, instanceId, ID.getBigDecimal(eventId), subId) == 0;
   }

   /** Consumed for the whole instance: no event of it takes the message again. */
   public static void messageConsumed(Long msgId, BigDecimal instanceId)
   {
      jdbc().update("insert into LSW_BPD_MSG_CONSUMED (MSG_ID, BPD_INSTANCE_ID) values (?, ?)", msgId, instanceId);
   }

   /** Consumed for one event of the instance. */
   public static void messageConsumed(Long msgId, BigDecimal instanceId, ID<POType.BpdEvent> eventId, BigDecimal subId)
   {
      jdbc().update("insert into LSW_BPD_MSG_CONSUMED (MSG_ID, BPD_INSTANCE_ID, EVENT_ID, SUB_ID) values (?, ?, ?, ?)",
         msgId, instanceId, ID.getBigDecimal(eventId), subId);
   }

   /** Registers the event's wait for messages of the UCA with the correlation value; returns the wait's id. */
   public static long eventIsNowWaiting(BigDecimal instanceId, ID<POType.BpdEvent> eventId, BigDecimal subId, ID<POType.UCA> ucaId,
                                        String correlationString, boolean durable) throws AlraNoException
   {
      long waitId = PKGeneratorSingleton.getInstance().getNextPK("LSW_BPD_MSG_WAIT").longValue();
      jdbc().update("insert into LSW_BPD_MSG_WAIT (WAIT_ID, BPD_INSTANCE_ID, EVENT_ID, SUB_ID, UCA_ID, CORRELATION, DURABLE)"
         + " values (?, ?, ?, ?, ?, ?, ?)", waitId, instanceId, ID.getBigDecimal(eventId), subId, ID.toExternalString(ucaId),
         correlationString, durable ? "T" : "F");
      return waitId;
   }

   public static void deleteWait(long waitId)
   {
      jdbc().update("delete from LSW_BPD_MSG_WAIT where WAIT_ID = ?", waitId);
   }

   /** Those of the waits that still exist (only the durable ones when durableOnly). */
   public static Set<Long> getRemainingWaits(Set<Long> waitIds, boolean durableOnly)
   {
      Set<Long> remaining = new HashSet<Long>();
      for (Long waitId : waitIds)
      {
         if (jdbc().queryForInt("select count(*) from LSW_BPD_MSG_WAIT where WAIT_ID = ?" + (durableOnly ? " and DURABLE = 'T'" : ""),
            waitId) > 0)
            remaining.add(waitId);
      }
      return remaining;
   }

   public static boolean doAnyWaitsExist(Set waitIds)
   {
      return !getRemainingWaits(waitIds, false).isEmpty();
   }

   /** A delivery of the message to each of the waits that still exists. */
   public static List<BPDMessageDeliveryNotification> getNotificationsForAnyExistingWaits(long msgId, Set waitIds, String outputValuesXML)
   {
      List<BPDMessageDeliveryNotification> notifications = new ArrayList<BPDMessageDeliveryNotification>();
      for (Object waitId : getRemainingWaits(waitIds, false))
         notifications.add(new BPDMessageDeliveryNotification(msgId, (Long) waitId, outputValuesXML));
      return notifications;
   }
}
