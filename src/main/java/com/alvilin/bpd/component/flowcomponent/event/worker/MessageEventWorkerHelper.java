/*
 * Runs message start events and message intermediate events, whether in the flow or attached, as a
 * small state machine driven by the inherited state field. The states are 0 before the first call,
 * STATE_WAIT_FOR_MESSAGE while waiting, and STATE_COMPLETED once a message satisfied the
 * condition. processIntermediateAction picks the candidate messages, from a durable lookup on the
 * first call or from the delivered worker data later, and hands them to
 * processIntermediateMessage. That method consumes messages, assigns the output mappings, and
 * creates or deletes the wait record through BPDMessageEventHelper. waitId and waitingEvent carry
 * across calls until completion or cancelWork releases them.
 */
package com.alvilin.bpd.component.flowcomponent.event.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.message.BPDMessageDeliveryNotificationFilter;
import com.alvilin.bpd.runtime.engine.message.BPDMessageDeliveryWorkerData;
import com.alvilin.bpd.runtime.engine.message.BPDMessageEventHelper;
import com.alvilin.bpd.runtime.engine.message.WaitingEvent;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;
import com.alvilin.bpd.runtime.engine.workresult.AttachedEventCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.DidNotStartBPDWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.WaitForNotificationWorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.server.core.Messages;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

@Persisted
class MessageEventWorkerHelper extends EventWorkerHelper implements Serializable
{
	private static final long serialVersionUID = -3067587026118750838L;
	private static final BPDNotificationFilter doNotEraseOrMove = new BPDNotificationFilter() {
		@Override
		public boolean match(BPDNotification notification)
		{
			return false;
		}
	};
	
	/**
	 * Persisted filter whose match returns false for every notification; an attached event with no
	 * attached UCA waits on it.
	 */
	@Persisted
	private static class NoMatchNotificationFilter extends BPDNotificationFilter
	{
		private static final long serialVersionUID = 1L;
		@Override
        public boolean match(BPDNotification notification)
        {
            return false;
        }
	}
	
	private static final Logger log = Logger.getLogger(MessageEventWorkerHelper.class);
	
	/**
	 * State 0 is the initial value before any call, so these constants start at 1.
	 */
	private static final int STATE_WAIT_FOR_MESSAGE = 1;
	private static final int STATE_COMPLETED = 2;
	
	private BigDecimal idOfAwaitedCorrelation = null;

	/**
	 * Id of the wait record returned by eventIsNowWaiting, with 0 meaning no record; it is reused
	 * on later calls so that only one record exists per wait.
	 */
	private long waitId;

	/**
	 * Entry in the execution context's message rechecks, added only for durable subscriptions on
	 * the first call; it is transient, so it is not kept with the persisted helper.
	 */
	private transient WaitingEvent waitingEvent;	
	
	@Override
	WorkResult processStartAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction) throws AlraNoException 
	{
		if (log.isDebugEnabled())
			log.debug("processStartAction(...) state is " + state);
		
		switch (state) 
		{
			// The first call registers no wait record, so the delivery filter is built with 0
			// instead of a waitId.
			case 0:
				state = STATE_WAIT_FOR_MESSAGE;
				return new WaitForNotificationWorkResult (new BPDMessageDeliveryNotificationFilter(0));
			case STATE_WAIT_FOR_MESSAGE:
				BPDMessageEventActionImpl messageAction = (BPDMessageEventActionImpl)eventAction.getImplementation();
				BPDActivityParameterMapping[] outputMappings = messageAction.getOutputActivityParameterMapping();
				BPDMessageDeliveryWorkerData messageWorkerData = (BPDMessageDeliveryWorkerData)context.getWorkerData();
				Map<Long,String> messages = messageWorkerData.getMessages();
				// Only the first key of the delivered map is used; an empty map makes next() throw
				// NoSuchElementException.
				Long msgId = messages.keySet().iterator().next();
				Map<String,Object> values = BPDMessageEventHelper.decodeOutputXML(context.getBPDExecutionTreeNode().getRootVersioningContext(), context.getBPDExecutionTreeNode().getVersioningContext(), messages.get(msgId));
				// The helper is marked completed before the condition is checked, so a false
				// condition ends with DidNotStartBPDWorkResult rather than waiting again.
				state = STATE_COMPLETED;
				if (isConditionTrue(context, messageAction, values))
				{
					if (messageAction.isConsumeMessage())
					{
						if (log.isDebugEnabled())
							log.debug("processStartAction(...) messageAction.isConsumeMessage returned true");
						// The message is consumed only when the action asks for it, but the output
						// values are assigned either way.
						BPDMessageEventHelper.messageConsumed(msgId, context.getToken().getBpdInstanceId().getData());
					}
					assignOutputValues(outputMappings, values, context);
					return new FlowObjectCompletedWorkResult();
				}
				return new DidNotStartBPDWorkResult();
			default:
				throw new RuntimeException("Unknown internal state: " + state);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	WorkResult processIntermediateAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction, boolean isAttached) throws AlraNoException 
	{
		if (log.isDebugEnabled())
			log.debug("processIntermediateMessageAction(...) state is " + state);
		BPDMessageEventActionImpl messageAction = (BPDMessageEventActionImpl)eventAction.getImplementation();
							
		// Without an attached UCA, no correlation is computed and no wait record is created.
		if (messageAction.getAttachedUcaId() == null) 
		{
			// No UCA attached to this message event
			state = STATE_WAIT_FOR_MESSAGE;
			if (log.isDebugEnabled())
				log.debug("processIntermediateMessageAction(...) no attached uca");
			// An interrupting (connected) message event will wait for a message later, but an interrupted one
			// is done as soon as it consumes this notification of its attachment
			if (isAttached) {
				return new WaitForNotificationWorkResult(new NoMatchNotificationFilter());
			}
			else {
				return new FlowObjectCompletedWorkResult();
			}
		}
		
		BPDActivityParameterMapping[] outputMappings = messageAction.getOutputActivityParameterMapping();
		String correlationString;
		Map<Long,String> messages;
		
		switch (state) 
		{
			// First call: the correlation string comes from the correlation mapping expression,
			// and the candidate set is empty unless the subscription is durable.
			case 0:
				messages = Collections.emptyMap();
				correlationString = BPDMessageEventHelper.encodeCorrelationValue(context.getBPDExecutionTreeNode().getVersioningContext(), messageAction.getCorrelationParameterId(), calculateCorrelationValue(messageAction, outputMappings, context));
				boolean durable = messageAction.getDurableSubscription();
				// A durable subscription looks for messages that were stored for this event before
				// it started waiting.
				if (durable)
				{
					// the event has needs to be checked if a message is already waiting or not (message might have arrived at an earlier time)
					messages = BPDMessageEventHelper.getMessagesForEvent(context.getToken().getBpdInstanceId().getData(), messageAction.getBpdEventId(),
							context.getBPDExecutionTreeNode().getSubDiagramId(), Reference.getTargetId(messageAction.getAttachedUcaId()), correlationString);				
				}
				// justArrived is true here, so a durable wait is also added to the message
				// rechecks.
				return processIntermediateMessage(context, messageAction, bpdEvent, outputMappings, messages, correlationString, isAttached, true);				
			case STATE_WAIT_FOR_MESSAGE:
				
				// Later calls are triggered by a delivery notification whose worker data holds the
				// messages.
				Object wd = context.getWorkerData();
				BPDMessageDeliveryWorkerData messageWorkerData = (BPDMessageDeliveryWorkerData)wd;
				messages = messageWorkerData.getMessages();
				// None of the messages are any good since they have been consumed, 
				// but we'll get them all again if another message comes for this event
				Iterator it = messages.keySet().iterator();
				while (it.hasNext()) {
					if (BPDMessageEventHelper.isMessageConsumed((Long)it.next(), context.getToken().getBpdInstanceId().getData(), 
							messageAction.getBpdEventId(), context.getBPDExecutionTreeNode().getSubDiagramId())) {
						it.remove();
					}
				}
				// If every delivered message was already consumed, the event keeps waiting on its
				// existing record; a zero waitId here means no wait was ever registered.
				if (messages.size() == 0) {					
					if(waitId==0L) {
						throw new IllegalStateException("waitId should not be zero");
					} else {
						return new WaitForNotificationWorkResult (new BPDMessageDeliveryNotificationFilter(waitId));
					}

				} else {
					// justArrived is false, so no second recheck entry is added for this wait.
					correlationString = BPDMessageEventHelper.encodeCorrelationValue(context.getBPDExecutionTreeNode().getVersioningContext(), messageAction.getCorrelationParameterId(), calculateCorrelationValue(messageAction, outputMappings, context));
					return processIntermediateMessage(context, messageAction, bpdEvent, outputMappings, messages, correlationString, isAttached, false);
				}
				
			default:
				throw new RuntimeException("Unknown internal state: " + state);
		}
	}

	@Override
	void cancelWork(BPDFlowComponentWorkerContext context, BPDEvent event, BPDEventAction eventAction) throws AlraNoException 
	{
		if (log.isDebugEnabled())
			log.debug("cancelWork(...) state is " + state);
		// The superclass cleanup runs first; then the wait record and the recheck entry are
		// released, and each is reset so a repeated cancel does nothing.
		super.cancelWork(context, event, eventAction);
		if (waitId != 0L)
		{
			ProcessServerInstrumentations.msgCancelWait.record( context.getBPDInstanceId().getData() );
			BPDMessageEventHelper.deleteWait(waitId);
			waitId = 0L;
		}
		if (waitingEvent != null)
		{
			context.getBPDExecutionContext().getMessageRechecks().remove(waitingEvent);
			waitingEvent = null;
		}
	}
	
	/**
	 * Picks the first message, in map iteration order, whose condition holds. For example, with
	 * messages 5 and 9, where 5 fails and 9 matches with consume on: 5 is marked consumed for this
	 * event, 9 is marked consumed globally and added to the run set, the loop stops, and the wait
	 * is deleted.
	 */
	private WorkResult processIntermediateMessage(BPDFlowComponentWorkerContext context, BPDMessageEventActionImpl messageAction, BPDEvent bpdEvent, BPDActivityParameterMapping[] outputMappings, Map<Long, String> messages, String correlationString, boolean isAttached, boolean justArrived) throws AlraNoException
	{
		// The state is reset to waiting so that it stays there unless a message matches below.
		state = STATE_WAIT_FOR_MESSAGE;
		
		
		// Remove message IDs that have just been consumed on an interrupted event
		Iterator it = messages.keySet().iterator();
		while (it.hasNext()) {
			Long msgId = (Long)it.next();
			// The run set is shared through the execution context, so it removes messages that
			// another event already consumed in this same run.
			if (context.getBPDExecutionContext().getMessagesConsumedThisRun().contains(msgId)) {
				it.remove();
			}
		}

		// now from the remaining messages, check if there's one that can be consumed
		BigDecimal instanceId = context.getToken().getBpdInstanceId().getData(); 
		boolean durable = messageAction.getDurableSubscription();
		ID<POType.BpdEvent> eventId = messageAction.getBpdEventId();
		
		it = messages.keySet().iterator();
		while (it.hasNext()) {
			Long msgId = (Long)it.next();			
			Map<String,Object> values = BPDMessageEventHelper.decodeOutputXML(context.getBPDExecutionTreeNode().getRootVersioningContext(), context.getBPDExecutionTreeNode().getVersioningContext(), messages.get(msgId));
			// The first match ends the search. In consume mode, the match and every message not
			// yet visited are marked consumed by instance; otherwise they are marked only for this
			// event and subdiagram.
			if (isConditionTrue(context, messageAction, values)) {
				if (messageAction.isConsumeMessage()) {
					// Interrupted events are "exclusive" - they don't race with each other
					// so it is transactionally safe to mark all messages for this event as consumed
					context.getBPDExecutionContext().getMessagesConsumedThisRun().add(msgId);
					
					// we can mark all messages that match the condition; they don't have to consume the message
					BPDMessageEventHelper.messageConsumed(msgId, instanceId);

					
					// now mark any remaining messages (if there are any) as consumed too
					while (it.hasNext()) {
						Long otherMsgId = (Long)it.next();
						BPDMessageEventHelper.messageConsumed(otherMsgId, instanceId);
					}
				} else {
					
					// We can't mark any other message as consumed, so we don't mark it as consumed in this run either
					BPDMessageEventHelper.messageConsumed(msgId, instanceId, eventId, context.getBPDExecutionTreeNode().getSubDiagramId());
					while (it.hasNext()) {
						Long otherMsgId = (Long)it.next();
						BPDMessageEventHelper.messageConsumed(otherMsgId, instanceId, eventId, context.getBPDExecutionTreeNode().getSubDiagramId());
					}
				}
				assignOutputValues(outputMappings, values, context);
				state = STATE_COMPLETED;
				break; //inner while
			}
			// A message whose condition is false is marked consumed for this event only, so the
			// filter in processIntermediateAction drops it on later deliveries.
			BPDMessageEventHelper.messageConsumed(msgId, instanceId, eventId, context.getBPDExecutionTreeNode().getSubDiagramId());
		}

		switch (state) 
		{
			case STATE_WAIT_FOR_MESSAGE:
				// The wait record is created only once; on later calls the existing waitId is
				// kept.
				if (waitId == 0) {
					waitId = BPDMessageEventHelper.eventIsNowWaiting(instanceId, eventId, context.getBPDExecutionTreeNode().getSubDiagramId(), Reference.getTargetId(messageAction.getAttachedUcaId()), correlationString, durable);					
				} 	
				// The recheck entry is added only on the first-call path and only for durable
				// subscriptions.
				if (justArrived && durable) {
					waitingEvent = new WaitingEvent(eventId, context.getBPDExecutionTreeNode().getSubDiagramId(), Reference.getTargetId(messageAction.getAttachedUcaId()), correlationString, waitId);
					context.getBPDExecutionContext().getMessageRechecks().add(waitingEvent);					
				}
				return new WaitForNotificationWorkResult (new BPDMessageDeliveryNotificationFilter(waitId));
			case STATE_COMPLETED:
				// On completion the wait record and recheck entry are released, so cancelWork
				// later finds nothing to delete.
				if (waitId != 0)
				{
					ProcessServerInstrumentations.msgDeliveryComplete.record(instanceId);
					BPDMessageEventHelper.deleteWait(waitId);					
					waitId = 0;
				}
				if (waitingEvent != null) {
					context.getBPDExecutionContext().getMessageRechecks().remove(waitingEvent);
					waitingEvent = null;
				}
				if (isAttached) {
					// A null close-task or repeatable flag counts as false.
					boolean closeTask = bpdEvent.getDoCloseTask() == null ? false : bpdEvent.getDoCloseTask();
					boolean repeatable = bpdEvent.getRepeatable() == null ? false : bpdEvent.getRepeatable();
					return new AttachedEventCompletedWorkResult(closeTask, repeatable);
				} else {
					return new FlowObjectCompletedWorkResult();
				}
			default:
				throw new IllegalStateException("Unknown internal state: " + state);
		}
	}
	
	/**
	 * Resolves the given expression and casts it to a Boolean.
	 * We don't allow users to write a message condition that evaluates to null
	 */
	private boolean isConditionTrue(BPDFlowComponentWorkerContext context, BPDMessageEventActionImpl messageAction, Map mapOfMessageValues) throws AlraNoException {
		// A null or blank condition matches every message. Otherwise the message values are set on
		// the tree node first so that the expression can read them.
		if (messageAction.getMessageCondition() != null && messageAction.getMessageCondition().trim().length() != 0) {			
			context.getBPDExecutionTreeNode().setMessageValues(mapOfMessageValues);
			Object result = context.evaluateExpression(messageAction.getMessageCondition(), "message condition");			
			if (result instanceof Boolean) {
				return (Boolean)result;  
			} else {
				// Any non-Boolean result, including null, is reported as an error naming the
				// diagram and the flow object.
				throw new AlraNoException("Message condition did not return a Boolean in diagram "
					+ messageAction.getDiagram().getName() + " at location "
					+ messageAction.getAction().getEvent().getFlowObject().getName()
				);
			}
		}
		return true;
	}
	
	/**
	 * Finds the first output mapping whose parameter id equals the correlation parameter id and
	 * evaluates its value expression. It throws a localized AlraNoException when no mapping is
	 * found or the mapping has no value.
	 */
	private Object calculateCorrelationValue(BPDMessageEventActionImpl messageAction, BPDActivityParameterMapping[] outputMappings, BPDFlowComponentWorkerContext context) throws AlraNoException
	{
		ID<POType.ProcessParameter> correlationParameterId = messageAction.getCorrelationParameterId();
		BPDActivityParameterMapping correlationMapping = null;
		for (int i = 0; i < outputMappings.length; i++)
		{
			BPDActivityParameterMapping outputMapping = outputMappings[i];
			if (outputMapping.getParameterId().equals(correlationParameterId))
			{
				correlationMapping = outputMapping;
				break;
			}
		}
		// no mapping for correlation parameter
		if (correlationMapping == null || correlationMapping.getValue() == null)
		{
			throw new AlraNoException( Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.no_mapping_for_correlation_parameter", LocaleUtils.getCurrentUserLocale(), new Object[0]));
		}
		if (log.isDebugEnabled())
			log.debug("processIntermediateMessageAction(...) correlationMapping.getValue() = " + correlationMapping.getValue());
		String errorMessageLocation = Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.jsLocation.correlationValue", LocaleUtils.getCurrentUserLocale(), new Object[0]);
		Object correlationValue = context.evaluateExpression(correlationMapping.getValue(), errorMessageLocation);
		if (log.isDebugEnabled())
			log.debug("processIntermediateMessageAction(...) correlationValue is " + correlationValue);
		return correlationValue;
	}

	/**
	 * For each mapping that has a target expression, reads the decoded message value by the
	 * mapping name and assigns it; an absent name gives null. Mappings without a target are
	 * skipped.
	 */
	private void assignOutputValues(BPDActivityParameterMapping[] outputMappings, Map values, BPDFlowComponentWorkerContext context) throws AlraNoException
	{
		String errorMessageLocation = Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.jsLocation.outputParameterValue", LocaleUtils.getCurrentUserLocale(), new Object[0]);
		for (int i = 0; i < outputMappings.length; i++)
		{
			BPDActivityParameterMapping outputMapping = outputMappings[i];
			if (outputMapping.getValue() != null) 
			{				
				// Assign the value of the parameter to the process variable
				Object value = values.get(outputMapping.getName());	
				if (log.isDebugEnabled())
					log.debug("Assigning value of output parameter name = " + outputMapping.getName() + ", value = " + value + " to " + outputMapping.getValue());
				context.assign(outputMapping.getValue(), value, errorMessageLocation);
			}
			else if (log.isDebugEnabled())
			{
				log.debug("Not assigning value of output parameter"
					+ " name = " + outputMapping.getName() 
					+ " as no target variable has been specified");
			}				
		}
	}
}
