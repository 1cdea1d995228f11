/*
 * Turns UCA trigger messages and snapshot activation changes into scheduler tasks that run
 * UcaExecutorTask. Each kind of trigger message is resolved through the shared routing cache to
 * UCA definitions. One run-now ScheduledTask is built per UCA, and the tasks are handed to
 * TaskManager in a single batch. Scheduled UCAs follow a different path: tasks carrying the UCA's
 * "uca<id>" keyword are cancelled first, then the next cron occurrence is added with a repeat
 * string. Queue ids come from the UCA unless a queue name override is given; the override is
 * resolved against synthetic queues first and then the database.
 */
package com.alvilin.server.eventmgr;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.runtime.engine.message.MessageRoutingCache;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.ejb.eventmgr.DirectMessage;
import com.alvilin.server.ejb.eventmgr.EventNameMessage;
import com.alvilin.server.ejb.eventmgr.MessageReason;
import com.alvilin.server.ejb.eventmgr.ScheduledUCAMessage;
import com.alvilin.server.ejb.eventmgr.UCAIDMessage;
import com.alvilin.server.ejb.eventmgr.UCANameMessage;
import com.alvilin.server.ejb.eventmgr.UCASchedulingReason;
import com.alvilin.server.scheduler.BlackoutBehavior;
import com.alvilin.server.scheduler.CronEvaluator;
import com.alvilin.server.scheduler.Queue;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.server.scheduler.TaskManager;
import com.alvilin.server.scheduler.tasks.UcaExecutorTask;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class UCASchedulerHelper {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.EVENTMGR_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = UCASchedulerHelper.class.getName();
    /**
     * Looked up once from the Registry when the class is initialised, so the registry must already
     * hold the cache before this class is first used; every routing lookup below goes through it.
     */
    private static final MessageRoutingCache routingCache =
            (MessageRoutingCache) Registry.getInstance().getObject(PsRegistryConstants.MESSAGE_ROUTING_CACHE);
    /**
     * Used only by findQueueIdByName; the scheduling and cancelling calls each create a new
     * SpringConnectionFactory instead.
     */
    private static final ConnectionFactory connectionFactory = new SpringConnectionFactory();

    /**
     * Picks the overload from the message's declared type, so each cast holds only if getType
     * matches the runtime class. Any type not listed here ends in an exception, and queueOverride
     * is passed through unchanged.
     */
    public static void scheduleMessageUCA(MessageReason message, String queueOverride) throws AlraNoException {
        switch(message.getType()) {
            case DirectMessage: scheduleUCA((DirectMessage)message, queueOverride); break;
            case EventNameMessage: scheduleUCA((EventNameMessage)message, queueOverride); break;
            case UCAIDMessage: scheduleUCA((UCAIDMessage)message, queueOverride); break;
            case UCANameMessage: scheduleUCA((UCANameMessage)message, queueOverride); break;
            default: throw new AlraNoException("Unknown UCA message invocation type " + message.getType());
        }
    }

    /**
     * Builds one task for each UCA the cache routes to this event name within the process app and
     * snapshot. The tasks are collected first and scheduled together once the visit ends, so when
     * nothing matches, no call reaches TaskManager.
     */
    public static void scheduleUCA(final EventNameMessage message, final String queueOverride) throws AlraNoException {
        final List<ScheduledTask> tasks = CollectionsFactory.newArrayList();
        routingCache.visitByEventName(message.getProcessAppShortName(), message.getEventName(), message.getSnapshotName(),
                                      new MessageRoutingCache.Visitor() {
                public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                    UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(rootContext, ucaRef);
                    // Unlike the other triggers, this description uses the UCA's scheduled event
                    // name rather than its name.
                    String description = "Execute UCA " + uca.getSchedEventName() + ", triggered by event name";
                    BlackoutBehavior blackoutBehavior = BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT;
                    // The first keyword has the same "uca<id>" form that getAllKeywords builds, so
                    // the cancel paths pass TaskManager the same keyword that these tasks carry;
                    // the second keyword records which name fired the UCA.
                    List<String> keywords = Arrays.asList("uca" + ID.toExternalString(uca.getId()),
                                                          "ucaTriggerName " + message.getEventName());
                    // The current time is used with no repeat string, so the task is a single
                    // immediate run.
                    Date execTime = new Date();
                    tasks.add(createExecutionTask(uca, message, execTime, description, keywords, blackoutBehavior, queueOverride));
                    return false;
                }
            });
        scheduleTasks(tasks);
    }

    /**
     * Same flow as the event-name trigger, except UCAs are matched by UCA name within the process
     * app and snapshot.
     */
    public static void scheduleUCA(final UCANameMessage message, final String queueOverride) throws AlraNoException {
        final List<ScheduledTask> tasks = CollectionsFactory.newArrayList();
        routingCache.visitByUCAName(message.getProcessAppShortName(), message.getUcaName(), message.getSnapshotName(),
                                    new MessageRoutingCache.Visitor() {
                public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                    UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(rootContext, ucaRef);
                    String description = "Execute UCA " + uca.getName() + ", triggered by name";
                    BlackoutBehavior blackoutBehavior = BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT;
                    List<String> keywords = Arrays.asList("uca" + ID.toExternalString(uca.getId()),
                                                          "ucaTriggerName " + message.getUcaName());
                    Date execTime = new Date();
                    tasks.add(createExecutionTask(uca, message, execTime, description, keywords, blackoutBehavior, queueOverride));
                    return false;
                }
            });
        scheduleTasks(tasks);
    }

    /**
     * Matches by UCA id within the process app only; no snapshot name is passed to the cache.
     */
    public static void scheduleUCA(final UCAIDMessage message, final String queueOverride) throws AlraNoException {
        final List<ScheduledTask> tasks = CollectionsFactory.newArrayList();
        routingCache.visitByUCAID(message.getProcessAppShortName(), message.getUcaId(), new MessageRoutingCache.Visitor() {
                public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                    UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(rootContext, ucaRef);
                    Date execTime = new Date();
                    String description = "Execute UCA " + uca.getName() + ", triggered by invokeUCA";
                    BlackoutBehavior blackoutBehavior = BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT;
                    // Uses the same "invokeUCA" keyword as the DirectMessage path, so tasks from
                    // the two paths are tagged alike.
                    List<String> keywords = Arrays.asList("uca" + ID.toExternalString(uca.getId()), "invokeUCA");
                    tasks.add(createExecutionTask(uca, message, execTime, description, keywords, blackoutBehavior, queueOverride));
                    return false;
                }
            });
        scheduleTasks(tasks);
    }

    /**
     * The message already carries its root context and UCA reference, so no routing cache lookup
     * is done and exactly one task is scheduled.
     */
    public static void scheduleUCA(DirectMessage message, String queueOverride) throws AlraNoException {
        UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(message.getRootContext(), message.getUcaRef());
        Date execTime = new Date();
        String description = "Execute UCA " + uca.getName() + ", triggered directly";
        BlackoutBehavior blackoutBehavior = BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT;
        List<String> keywords = Arrays.asList("uca" + ID.toExternalString(uca.getId()), "invokeUCA");
        scheduleTasks(Collections.singletonList(createExecutionTask(uca, message, execTime, description, keywords, blackoutBehavior, queueOverride)));
    }

    /**
     * Does nothing unless the snapshot is both active and default. When it is, it collects the id
     * of every scheduled UCA the cache lists for the snapshot's project and cancels the tasks
     * keyed to each one.
     */
    public static void cancelScheduledUCAs(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        if (!snapshot.getIsActive() || !snapshot.getIsDefault())
            return;
        Project proj = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
        final Collection<ID<POType.UCA>> toCancel = CollectionsFactory.newArrayList();
        routingCache.visitScheduled(proj.getShortName(), new MessageRoutingCache.Visitor() {
                public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                    UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(rootContext, ucaRef);
                    toCancel.add(uca.getId());
                    return false;
                }
            });
        cancelAllTasks(toCancel);
    }

    /**
     * Requires the snapshot to already be marked active.
     */
    public static boolean activateScheduledUCAs(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return activateScheduledUCAs(snapshotId, false);
    }

    /**
     * With assumeSnapshotActive true, the active flag is ignored, but the snapshot must still be
     * the default. For example, active=false, assume=true and default=true goes ahead, while
     * default=false returns false whatever the other flags are. A true result only means
     * scheduling was attempted.
     */
    public static boolean activateScheduledUCAs(ID<POType.Snapshot> snapshotId, boolean assumeSnapshotActive) throws AlraNoException {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        if ((!snapshot.getIsActive() && !assumeSnapshotActive) || !snapshot.getIsDefault())
            return false;
        Project proj = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
        // A null override means each UCA keeps its own queue.
        scheduleScheduledUCAs(new ScheduledUCAMessage(proj.getShortName()), null);
        return true;
    }

    public static void scheduleScheduledUCAs(ScheduledUCAMessage message, String queueOverride) throws AlraNoException {
        // Keyed by UCA id, so a UCA the visit reaches more than once is scheduled only once, with
        // the last definition seen kept.
        final Map<ID<POType.UCA>, UnderCoverAgentDef> toSchedule = CollectionsFactory.newHashMap();
        routingCache.visitScheduled(message.getProcessAppShortName(), new MessageRoutingCache.Visitor() {
                public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
                    UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(rootContext, ucaRef);
                    toSchedule.put(uca.getId(), uca);
                    return false;
                }
            });
        // Cancelling before scheduling replaces earlier tasks for these UCAs instead of adding to
        // them. Because the keyword is the bare "uca<id>", the cancel request also covers that
        // UCA's message-triggered tasks, and disabled UCAs are cancelled here even though they are
        // skipped when rescheduling.
        cancelAllTasks(toSchedule.keySet());
        scheduleTasks(toSchedule.values(), message, queueOverride);
    }

    /**
     * An empty list is skipped, so no TaskManager call is made when nothing matched.
     */
    private static void scheduleTasks(List<ScheduledTask> tasks) throws AlraNoException {
        if (!tasks.isEmpty())
            TaskManager.getInstance().scheduleTasks(new SpringConnectionFactory(), tasks, true);
    }

    /**
     * Builds a one-shot task that runs the UCA at execTime with the triggering reason embedded in
     * its arguments.
     */
    private static ScheduledTask createExecutionTask(UnderCoverAgentDef uca, UCASchedulingReason reason, Date execTime,
                                                     String description, List<String> keywords, BlackoutBehavior blackoutBehavior,
                                                     String queueOverride)
            throws AlraNoException {
        ScheduledTask task = new ScheduledTask();
        task.setScheduledTime(execTime);
        // A null repeat string means the task runs once.
        task.setRepeatString(null);
        task.setExecClassName(UcaExecutorTask.class.getName());
        // The reason is serialised as XML into the arguments, so the executor receives the UCA id,
        // its name and what triggered it.
        task.setArguments(new UcaExecutorTask.Arguments(uca.getId(), uca.getName(), reason.toXMLString()).toString());
        task.setDescription(description);
        // The UCA's queue id becomes an int, and any value of zero or below is replaced with -100.
        // For example, queue 5 stays 5 and queue 0 becomes -100. A non-null override replaces
        // either result, or throws if no queue has that name.
        int queueId = ID.getBigDecimal(uca.getQueue()).intValue();
        if (queueId <= 0)
            queueId = -100;
        if (queueOverride != null)
            queueId = findQueueIdByName(queueOverride);
        task.setQueueId(queueId);
        task.setBlackoutCalendarId(1);
        task.setBlackoutBehavior(blackoutBehavior);
        task.setInClosingTransaction(false);
        task.setKeywords(keywords);
        return task;
    }

    /**
     * Synthetic queues are matched by description before the database is queried. A name found in
     * neither place throws rather than falling back to a default queue.
     */
    private static int findQueueIdByName(final String queueName) throws AlraNoException {
        for (Queue queue : Queue.getSyntheticQueues())
            if (queueName.equals(queue.getDescription()))
                return queue.getQueueId();
        // Runs the lookup inside a DbUtils transaction. The result set and statement are closed in
        // finally even when the query fails, and null signals that no row matched.
        Integer n = DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction<Integer>() {
                public Integer execute(Connection c) throws SQLException, AlraNoException {
                    PreparedStatement ps = null;
                    ResultSet rs = null;
                    try {
                        ps = c.prepareStatement("select sync_queue_id from lsw_uca_sync_queue where description = ?");
                        ps.setString(1, queueName);
                        rs = ps.executeQuery();
                        if (!rs.next())
                            return null;
                        // If several rows share the description, the first row returned is used.
                        return rs.getInt(1);
                    } finally {
                        if (rs != null) rs.close();
                        if (ps != null) ps.close();
                    }
                }
            });
        if (n != null)
            return n;
        throw new AlraNoException("Can't send an event on non-existent queue '" + queueName + "'");
    }

    /**
     * Makes one TaskManager cancel call per UCA id rather than a single batched call.
     */
    private static void cancelAllTasks(Collection<ID<POType.UCA>> ucaIds) throws AlraNoException {
        for (ID<POType.UCA> id : ucaIds)
            cancelAllTasks(id);
    }

    private static void cancelAllTasks(ID<POType.UCA> ucaId) throws AlraNoException {
        List<String> keywords = getAllKeywords(ucaId);
        cancelTasks(keywords);
    }

    /**
     * Gives the single keyword every task for this UCA starts with, so passing it to cancelTasks
     * reaches tasks from all the trigger paths above.
     */
    private static List<String> getAllKeywords(ID<POType.UCA> ucaId) {
        return Collections.singletonList("uca" + ID.toExternalString(ucaId));
    }

    private static void cancelTasks(List<String> keywords) throws AlraNoException {
        TaskManager.getInstance().cancelTasks(new SpringConnectionFactory(), keywords);
    }

    private static List<String> getScheduleKeywords(UnderCoverAgentDef uca) {
        // The keyword list is copied into a new list because the singleton list cannot be added
        // to, and the add below would otherwise throw UnsupportedOperationException.
        List<String> keywords = CollectionsFactory.newArrayList(getAllKeywords(uca.getId()));
        keywords.add("scheduledExec");
        return keywords;
    }

    /**
     * Skips UCAs that are disabled or have no next run time. The remaining UCAs get the same queue
     * rules as createExecutionTask, but they use the cron time and repeat string, a
     * one-run-after-blackout behaviour and the extra "scheduledExec" keyword.
     */
    private static void scheduleTasks(Collection<UnderCoverAgentDef> ucas, ScheduledUCAMessage message, String queueOverride)
            throws AlraNoException {
        List<ScheduledTask> tasks = CollectionsFactory.newArrayList();
        for (UnderCoverAgentDef uca : ucas) {
            if (!uca.getIsEnabled())
                continue;
            ScheduledTask newTask = new ScheduledTask();
            if (!setScheduledTimeAndRepeat(newTask, uca))
                continue;
            newTask.setExecClassName(UcaExecutorTask.class.getName());
            newTask.setArguments(new UcaExecutorTask.Arguments(uca.getId(), uca.getName(), message.toXMLString()).toString());
            newTask.setDescription("Execute UCA " + uca.getName() + ", on set schedule");
            int queueId = ID.getBigDecimal(uca.getQueue()).intValue();
            if (queueId <= 0)
                queueId = -100;
            if (queueOverride != null)
                queueId = findQueueIdByName(queueOverride);
            newTask.setQueueId(queueId);
            newTask.setBlackoutCalendarId(1);
            newTask.setBlackoutBehavior(BlackoutBehavior.EXECUTE_ONE_AFTER_BLACKOUT);
            newTask.setInClosingTransaction(false);
            newTask.setKeywords(getScheduleKeywords(uca));
            tasks.add(newTask);
        }
        scheduleTasks(tasks);
    }

    /**
     * Returns false, leaving the task for the caller to discard, when the schedule type is not 1,
     * when no CronEvaluator can be built from the UCA, or when no run time follows now. It fills
     * in the time and repeat string only on success.
     */
    private static boolean setScheduledTimeAndRepeat(ScheduledTask task, UnderCoverAgentDef uca) {
        // only schedule type 1 is evaluated as a repeating cron schedule
        if (1 == uca.getSchedType().intValue()) {
            CronEvaluator ev = CronEvaluator.fromUca(uca);
            if (ev == null)
                return false;
            // Takes the next cron occurrence after the current moment, and the repeat string
            // passed on below lets the scheduler keep the task recurring after that first run.
            Date nextExec = ev.getNextScheduledTime(new Date());
            if (nextExec == null)
                return false;
            task.setScheduledTime(nextExec);
            task.setRepeatString(ev.getRepeatString());
            return true;
        }
        return false;
    }
}
