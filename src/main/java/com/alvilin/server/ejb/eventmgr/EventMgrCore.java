/*
 * Implements the event manager delegate: it runs a UCA on request, updates blackout calendars,
 * schedules, cancels and reschedules tasks through TaskManager, and pauses, resumes and reports on
 * schedulers through SchedulerManager. executeUCA is the involved path: it parses an XML reason
 * into a UCASchedulingReason, then either takes the UCA reference straight from the reason or
 * walks the message routing cache for references whose target ID equals the requested one, and
 * executes only the first executor collected. Task and calendar work passes the per-instance
 * connection factory to the helpers; the routing cache is fetched lazily from the Registry and
 * kept.
 */
package com.alvilin.server.ejb.eventmgr;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.runtime.engine.message.MessageRoutingCache;
import com.alvilin.client.delegate.EventMgrDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.eventmgr.UnderCoverAgentExecutor;
import com.alvilin.server.scheduler.BlackoutCalendarUtils;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.server.scheduler.TaskManager;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.SpringConnectionFactory;
import com.alvilin.utility.spring.TransactionType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.springframework.transaction.annotation.Propagation;

/**
 * Links this core to EventMgrBean, the session bean whose methods forward here.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.eventmgr.EventMgrBean")
public class EventMgrCore implements EventMgrDelegate {
	private static final Logger logCat = Logger.getLogger(EventMgrCore.class);
	/**
	 * Passed to every TaskManager and BlackoutCalendarUtils call made by this instance.
	 */
	private ConnectionFactory connectionFactory = new SpringConnectionFactory();
	private TaskManager tm = TaskManager.getInstance();
	/**
	 * Null until getRoutingCache first finds it; read only through that method.
	 */
	private MessageRoutingCache routingCache;

	/**
	 * Eager instance for getInstance; the public constructor still allows further instances, each
	 * with its own connection factory and cache field.
	 */
	private static final EventMgrCore instance = new EventMgrCore();
	public static EventMgrCore getInstance() {
		return instance;
	}

	public EventMgrCore() {
	}


	/**
	 * Kept for the delegate interface; it only writes a debug line.
	 */
	public void reload() {
		logCat.debug("reload() called - now a no-op");
	}



    @TransactionType(propagation = Propagation.REQUIRED)
    public void executeUCA(final ID<POType.UCA> id, String xmlReason) throws AlraNoException {
        if (logCat.isDebugEnabled()) {
            logCat.debug("executeUCA " + id + " " + xmlReason);
        }
        // The parsed reason's type selects how the target UCA is found; each case below casts to
        // the subclass matching that type.
        UCASchedulingReason reason = UCASchedulingReason.fromXMLString(xmlReason);
        final List<UnderCoverAgentExecutor> toExecute = CollectionsFactory.newArrayList();
        switch(reason.getType()) {
            // A direct message already carries the root context and UCA reference, so no routing
            // lookup is made and the requested id is not compared.
            case DirectMessage: {
                DirectMessage directMessage = (DirectMessage)reason;
                toExecute.add(UnderCoverAgentExecutor.get(
                    directMessage.getRootContext(),
                    directMessage.getUcaRef(),
                    directMessage.getSerializedParameterMap()));
                break;
            }
            case EventNameMessage: {
                final EventNameMessage eventNameMessage = (EventNameMessage) reason;
                // Walks cache entries for this process app, event name and snapshot; only a
                // reference whose target ID equals id yields an executor, others return false. For
                // example, if the cache holds references to UCAs 7 and 9 and id is 9, only the
                // reference to 9 is added.
                getRoutingCache().visitByEventName(
                        eventNameMessage.getProcessAppShortName(),
                        eventNameMessage.getEventName(),
                        eventNameMessage.getSnapshotName(),
                        new MessageRoutingCache.Visitor() {
                            public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                                if (id.equals(Reference.getTargetId(ucaRef))) {
                                    toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef,
                                            eventNameMessage.getSerializedParameterMap()));
                                    return true;
                                }
                                return false;
                            }
                        }
                );
                break;
            }
            case UCAIDMessage: {
                final UCAIDMessage ucaIdMessage = (UCAIDMessage) reason;
                getRoutingCache().visitByUCAID(
                        ucaIdMessage.getProcessAppShortName(),
                        ucaIdMessage.getUcaId(),
                        new MessageRoutingCache.Visitor() {
                            public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                                if (id.equals(Reference.getTargetId(ucaRef))) {
                                    // A root context carried in the message takes precedence; the
                                    // context supplied by the cache is used only when the message
                                    // has none.
                                    VersioningContext callContext = ucaIdMessage.getRootContext();
                                    if (callContext == null) {
                                        callContext = rootContext;
                                    }
                                    toExecute.add(UnderCoverAgentExecutor.get(callContext, ucaRef,
                                            ucaIdMessage.getSerializedParameterMap()));
                                    return true;
                                }
                                return false;
                            }
                        }
                );
                break;
            }
            case UCANameMessage: {
                final UCANameMessage ucaNameMessage = (UCANameMessage) reason;
                // Same matching rule as the event-name case, but the cache is searched by UCA name
                // within the process app.
                getRoutingCache().visitByUCAName(
                        ucaNameMessage.getProcessAppShortName(),
                        ucaNameMessage.getUcaName(),
                        new MessageRoutingCache.Visitor() {
                            public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                                if (id.equals(Reference.getTargetId(ucaRef))) {
                                    toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef,
                                            ucaNameMessage.getSerializedParameterMap()));
                                    return true;
                                }
                                return false;
                            }
                        }
                );
                break;
            }
            case ScheduledUCAMessage: {
                final ScheduledUCAMessage scheduledUCAMessage = (ScheduledUCAMessage) reason;
                // Visits the scheduled UCAs of the process app; again only references to the
                // requested id are kept.
                getRoutingCache().visitScheduled(
                        scheduledUCAMessage.getProcessAppShortName(),
                        new MessageRoutingCache.Visitor() {
                            public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                                if (id.equals(Reference.getTargetId(ucaRef))) {
                                    toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef,
                                            scheduledUCAMessage.getSerializedParameterMap()));
                                    return true;
                                }
                                return false;
                            }
                        }
                );
                break;
            }
            // Reason types not handled above are rejected rather than silently skipped.
            default:
                throw new UnsupportedOperationException("Unknown reason type " + reason.getType());
        }
        // An empty list means no visited reference matched, so the call logs and returns normally
        // instead of throwing.
        if (toExecute.isEmpty()) {
            logCat.info("Excecution of UCA " + id + " skipped because reason no longer valid " + xmlReason);
        } else {
            // Only the first collected executor runs, even when several references matched.
            toExecute.get(0).execute();
        }
    }


	@TransactionType(propagation = Propagation.REQUIRED)
	public void updateBlackoutCalendars() throws AlraNoException {
		try {
		    BlackoutCalendarUtils.updateBlackoutCalendar(connectionFactory);
		} catch (Exception e) {
			// Any failure, checked or not, is converted into a AlraNoException for the caller.
			throw AlraNoException.asAlraNoException(e);
		}
	}

	@TransactionType(propagation = Propagation.REQUIRED)
	public int cancelTasks(List<String> keywordList) throws AlraNoException {
		// Returns TaskManager's count unchanged; unlike scheduleTasks, exceptions are neither
		// logged nor wrapped here.
		return tm.cancelTasks(connectionFactory, keywordList);
	}

	@TransactionType(propagation = Propagation.REQUIRED)
	public int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime) throws AlraNoException {
		return tm.rescheduleTasks(connectionFactory, keywords, newScheduledTime, adjustTime);
	}

	@TransactionType(propagation = Propagation.REQUIRED)
	public boolean scheduleTask(ScheduledTask task, boolean adjustTime) throws AlraNoException {
		// Success means exactly one task was scheduled: a count of 1 gives true, 0 gives false.
		return scheduleTasks(Collections.singletonList(task), adjustTime) == 1;
	}

	@TransactionType(propagation = Propagation.REQUIRED)
	public int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes) throws AlraNoException {
		try {
			return tm.scheduleTasks(connectionFactory, tasks, adjustTimes);
		} catch (Exception e) {
			// Logged here before wrapping so the original failure is recorded even if a caller
			// discards the AlraNoException.
			logCat.error("Exception in scheduleTasks", e);
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * synchronized so concurrent first callers do not race on the lazy lookup; a null from the
	 * Registry is not kept, so the lookup repeats on the next call.
	 */
	private synchronized MessageRoutingCache getRoutingCache() {
	    if ( routingCache == null ) {
	        routingCache = (MessageRoutingCache) Registry.getInstance().getObject( PsRegistryConstants.MESSAGE_ROUTING_CACHE );
	    }
	    return routingCache;
	}

	@TransactionType(propagation = Propagation.SUPPORTS)
	public void pauseScheduler(final int instanceId)
			throws AlraNoException
	{
		// SchedulerManager is reached through its own singleton rather than a field of this class.
		SchedulerManager.getInstance().pauseScheduler(instanceId);
	}

    @TransactionType(propagation = Propagation.SUPPORTS)
    public void pauseAllSchedulers()
            throws AlraNoException
    {
        SchedulerManager.getInstance().pauseAllSchedulers();
    }

	@TransactionType(propagation = Propagation.SUPPORTS)
	public void resumeScheduler(int instanceId) throws AlraNoException
	{
		SchedulerManager.getInstance().resumeScheduler(instanceId);
	}

    @TransactionType(propagation = Propagation.SUPPORTS)
    public void resumeAllSchedulers() throws AlraNoException
    {
        SchedulerManager.getInstance().resumeAllSchedulers();
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Element getStatusReport() throws AlraNoException
    {
        // A new builder per call, so the report reflects the status read now.
        SchedulerStatusReportBuilder srb = new SchedulerStatusReportBuilder();

        return srb.buildStatusReport( SchedulerManager.getInstance().getCurrentStatus() );
    }
}
