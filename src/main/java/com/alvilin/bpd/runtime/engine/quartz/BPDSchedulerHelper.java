/*
 * Schedules, cancels and moves, through the TaskManager, the tasks that deliver stored BPD
 * notifications to instances. Each scheduling path first persists the notification, then builds a
 * one-shot ScheduledTask naming DbNotificationBpdTask whose arguments hold the instance and
 * notification ids. It tags the task with guid, instance, group and optionally task-id keywords,
 * which the cancel and reschedule methods later search by. Timer support walks an instance's
 * execution tree for EventWorker nodes by timer guid or task id, recalculates target times from
 * the first event action, and reschedules them. Every TaskManager call shares one Spring-backed
 * connection factory.
 */
package com.alvilin.bpd.runtime.engine.quartz;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.worker.EventWorker;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.notification.timer.TimerNotification;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationDAO;
import com.alvilin.client.persistence.BPDNotificationPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.BlackoutBehavior;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.server.scheduler.TaskManager;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class BPDSchedulerHelper
{
    private final static Logger logger = Logger.getLogger(BPDSchedulerHelper.class);

    /**
     * These group names feed getBpdGroupKeyword; in this class only the notification and
     * intermediate-timer groups are attached to tasks, and suspendRunningTimers cancels by the
     * intermediate-timer one.
     */
    public final static String BPD_GROUP_NOTIFICATIONS = "BPDNotification";

    public final static String BPD_GROUP_START_TIMER = "BPDStartTimerEvent";

    public final static String BPD_GROUP_INTERMEDIATE_TIMER = "BPDIntermediateTimerEvent";
    
    public final static String BPD_GROUP_SYSTEM_LANE = "BPDSystemLane";

    /**
     * Joins instance id and guid in getTimerId; the split helpers search only for its first
     * occurrence, so a guid may itself contain it.
     */
    private final static String TIMER_INSTANCE_FROM_GUID_SEPARATOR = ":";

    /**
     * Stores the notification and schedules a task that delivers it to the instance.
     */
    public static String scheduleNotification(BPDInstanceId bpdInstanceId, BPDNotification notification)
    throws AlraNoException
    {
        try
        {
            // The notification is persisted before the task exists so that the task arguments can
            // carry its generated id.
            ID<POType.BPDNotification> newNotificationId = BPDNotificationDAO.createNotificationPO(bpdInstanceId, notification);
            return scheduleNotification(bpdInstanceId, ID.getBigDecimal(newNotificationId));
             
        }
        catch (AlraNoException twe) { throw twe; }
        catch (Exception e) { throw ExceptionHandler.returnProcessedException(logger, e); }
    }
    
    /**
     * Schedules a task that delivers the stored notification to the instance now.
     */
    private static String scheduleNotification(BPDInstanceId bpdInstanceId, BigDecimal notificationId)
    throws AlraNoException
    {
        // Immediate delivery: a fresh guid, the current time, the notification group and no extra
        // keyword. The returned guid is the only handle for cancelJob or rescheduleJob.
        return scheduleNotification(bpdInstanceId, notificationId, GUID.generateGUID(), new Date(), BPD_GROUP_NOTIFICATIONS, null);
    }

    /**
     * Stores the notification and schedules its delivery at the given time, under the guid given
     * (so cancelJob and rescheduleJob find it) and, when taskId is set, the keyword that
     * rescheduleTimerByTaskId searches by.
     */
    public static String scheduleTimerNotification(BPDInstanceId bpdInstanceId, BPDNotification notification, String guid,
                                                   BigDecimal taskId, Date scheduledTime) throws AlraNoException
    {
        ID<POType.BPDNotification> newNotificationId = BPDNotificationDAO.createNotificationPO(bpdInstanceId, notification);
        // Without a taskId no rescheduleWithTaskId keyword is added, so rescheduleTimerByTaskId
        // cannot find this task later.
        return scheduleNotification(bpdInstanceId, ID.getBigDecimal(newNotificationId), guid, scheduledTime,
                BPD_GROUP_INTERMEDIATE_TIMER, taskId == null ? null : getTaskIdKeyword(taskId));
    }

    /**
     * Builds and submits the single task behind both public scheduling paths; it returns the guid
     * it was given, not one produced by the scheduler.
     */
    private static String scheduleNotification(BPDInstanceId bpdInstanceId, BigDecimal notificationId, String guid,
                                               Date scheduledTime, String group, String extraKeyword)
    throws AlraNoException
    {
        try
        {
            // One-shot task at the given time with a null repeat string; it names
            // DbNotificationBpdTask as the class to run and carries the instance and notification
            // ids in its argument string.
            ScheduledTask task = new ScheduledTask();
            task.setScheduledTime(scheduledTime);
            task.setRepeatString(null);
            task.setExecClassName(DbNotificationBpdTask.class.getName());
            String argsString = new DbNotificationBpdTask.Arguments(bpdInstanceId.getData(), notificationId).toString();
            if (logger.isDebugEnabled())
                logger.debug("Creating args with raw data (" + bpdInstanceId.getData() + ", " + notificationId + "); args = " + argsString);
            task.setArguments(argsString);
            task.setDescription("Notify BPD " + bpdInstanceId.getData() + " of notification");
            task.setQueueId(-101); 
            task.setBlackoutCalendarId(1);
            task.setBlackoutBehavior(BlackoutBehavior.EXECUTE_ONE_AFTER_BLACKOUT);
            task.setInClosingTransaction(false);
            
            // Keyword order is guid, instance, group, then the optional extra one. cancelJob and
            // rescheduleJob look up by the guid keyword; suspendRunningTimers passes the instance
            // and group keywords.
            List<String> keywords = CollectionsFactory.newLinkedList();
            keywords.add(getGuidKeyword(guid));
            keywords.add(getBpdInstanceKeyword(bpdInstanceId.getData()));
            keywords.add(getBpdGroupKeyword(group));
            if (extraKeyword != null)
                keywords.add(extraKeyword);
            task.setKeywords(keywords);
    
            // The boolean from scheduleTask is not checked, so the caller's guid is returned
            // whether or not the TaskManager reported the task scheduled.
            scheduleTask(task, true);
    
            return guid;
        }
        catch (AlraNoException twe) { throw twe; }
        catch (Exception e) { throw ExceptionHandler.returnProcessedException(logger, e); }
    }
    
    /**
     * Schedules immediate delivery again for each already stored notification, each under a new
     * guid, without creating new notification records; an empty array schedules nothing and a null
     * one throws NullPointerException.
     */
    public static void rescheduleNotifications(BPDInstanceId bpdInstanceId, BPDNotificationPO[] notificationPOs)
        throws AlraNoException
    {
        for(int i = 0; i < notificationPOs.length; i++)
        {
            scheduleNotification(bpdInstanceId , ID.getBigDecimal(notificationPOs[i].getId()));
        }
    }
    

    /**
     * Shared by every TaskManager call in this class; as a static field it is initialised when the
     * class loads, before any of these static methods can run.
     */
    private final static ConnectionFactory JNDI_CONNECTION_POOL = new SpringConnectionFactory();
    
    public static boolean scheduleTask(ScheduledTask task, boolean adjustTime)
        throws AlraNoException
    {
        // Only one task is passed, so true means the TaskManager reported exactly one task
        // scheduled.
        return TaskManager.getInstance().scheduleTasks(JNDI_CONNECTION_POOL, Collections.singletonList(task), adjustTime) == 1;
    }


    public static String getTimerId(BPDInstanceId bpdInstanceId, String guid) {
        // For instance 1234 and guid abc this gives 1234:abc.
        return bpdInstanceId.getData()+ TIMER_INSTANCE_FROM_GUID_SEPARATOR + guid;
    }
    
    public static BigDecimal bpdInstanceIdFromTimerId(String timerId) {
        // Splits at the first separator, so 1234:abc yields 1234. A string with no separator is
        // rejected, and a non-numeric prefix makes the BigDecimal constructor throw
        // NumberFormatException.
        int sep = timerId.indexOf(TIMER_INSTANCE_FROM_GUID_SEPARATOR);
        if (sep < 0)
            throw new IllegalArgumentException("Couldn't parse timerId '"+timerId+"'");
        return new BigDecimal(timerId.substring(0, sep));
    }
    
    public static String guidFromTimerId(String timerId) {
        // Keeps everything after the first separator: 1234:abc yields abc and 1234:x:y yields x:y.
        int sep = timerId.indexOf(TIMER_INSTANCE_FROM_GUID_SEPARATOR);
        if (sep < 0)
            throw new IllegalArgumentException("Couldn't parse timerId '"+timerId+"'");
        return timerId.substring(sep+1);
    }
    
    
    public static void cancelJob(String guid, BPDInstanceId instanceId, String group) throws AlraNoException
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: cancelJob(),  guid = " + guid + ", instanceId = " + instanceId + ", group = " + group);

        // instanceId and group only reach the debug log; the keyword list holds just the guid
        // keyword, so every task tagged with that guid is cancelled whatever its instance or
        // group.
        List<String> keywords = getCancelOrRescheduleKeywords(guid, instanceId, group);

        // Query and cancel the task
        int cancelled = cancelTasks(keywords);

        if (logger.isDebugEnabled())
            logger.debug("END: cancelJob(): " + cancelled + " tasks were cancelled");
    }

    private static List<String> getCancelOrRescheduleKeywords(String guid, BPDInstanceId instanceId, String groupName)
    {
        return getCancelOrRescheduleKeywords(guid, instanceId.getData(), groupName);
    }
    
    // only the GUID keyword is used to find the tasks
    private static List<String> getCancelOrRescheduleKeywords(String guid, BigDecimal bpdInstanceId, String groupName)
    {
        List<String> keywords = CollectionsFactory.newLinkedList();
        keywords.add(getGuidKeyword(guid));
        return keywords;
    }
    
    public static String getBpdGroupKeyword(String groupName)
    {
        // For example group BPDNotification gives bpd.group.BPDNotification. Tasks are looked up
        // by these strings, so the prefixes here must stay in step with the keywords already
        // stored on scheduled tasks.
        return "bpd.group." + groupName;
    }

    public static String getBpdInstanceKeyword(BigDecimal bpdId)
    {
        return "bpd.instance." + bpdId;
    }
    
    public static String getGuidKeyword(String guid)
    {
        return "bpd.guid." + guid;
    }
    
    public static String getTaskIdKeyword(BigDecimal id)
    {
        // scheduleTimerNotification calls this only for a non-null taskId.
        return "rescheduleWithTaskId." + id;
    }
    
    
    /**
     * Deletes a list of tasks with the keyword matching the list.
     * 
     * @param keywords List of String keywords to lookup the task with in the scheduler.
     * @return The number of tasks that were successfully modified or removed
     * @throws AlraNoException An exception if there is a failure cancelling the tasks.
     */
    private static int cancelTasks(List keywords) throws AlraNoException
    {
        return TaskManager.getInstance().cancelTasks(JNDI_CONNECTION_POOL, keywords);
    }

    /**
     * Reschedules the tasks found by the GUID keyword to the new time.
     * 
     * @param guid
     *            String GUID
     * @param instanceId
     *            instance id to correlate
     * @param newScheduledTime
     *            The new time at which to schedule the notification.
     * @return number of tasks modified 
     */
    public static int rescheduleJob(String guid, BigDecimal instanceId, String groupName, Date newScheduledTime, boolean adjustTime) 
        throws AlraNoException
    {
        // Tasks are found by the guid keyword alone, so instanceId and groupName do not narrow the
        // search; adjustTime is passed straight to the TaskManager.
        List keywords = getCancelOrRescheduleKeywords(guid, instanceId, groupName);
        return TaskManager.getInstance().rescheduleTasks(JNDI_CONNECTION_POOL, keywords, newScheduledTime, adjustTime);
    }
    
    
    
    /** Returns the FlowObjectExecutionTreeNode that has a worker for a timer task with this id. */
    private static FlowObjectExecutionTreeNode findNodeForTimerByTaskId(BigDecimal taskId, BPDExecutionContext bpdExecutionContext)
    {
        // Starts the depth-first search at the root of the instance's execution tree.
        return doFindNodeForTimerByTaskId(bpdExecutionContext.getExecutionTree().getRoot(), taskId, bpdExecutionContext);
    }

    @SuppressWarnings("unchecked")
    private static FlowObjectExecutionTreeNode doFindNodeForTimerByTaskId(BPDExecutionTreeNode node, BigDecimal taskId, BPDExecutionContext bpdExecutionContext)
    {
        // Search for node that has a timer with this taskId
        if ((node instanceof FlowObjectExecutionTreeNode) && (((FlowObjectExecutionTreeNode) node).getWorker() instanceof EventWorker))
        {
            EventWorker eventWorker = (EventWorker) ((FlowObjectExecutionTreeNode) node).getWorker();
            if (eventWorker.getTimerTaskId() != null)
            {
                // Ids are compared by their int values rather than by BigDecimal equality, so 5
                // and 5.0 match.
                if (eventWorker.getTimerTaskId().intValue() == taskId.intValue())
                {
                    return (FlowObjectExecutionTreeNode) node;
                }
            }
        }

        // Look in children
        if (node.getChildren() != null)
        {
            // The search is depth-first and pre-order: a matching node is returned before its
            // children are visited, and among children the first match in iteration order wins. A
            // null child collection is treated as a leaf.
            for (Iterator iter = node.getChildren().iterator(); iter.hasNext();)
            {
                BPDExecutionTreeNode child = (BPDExecutionTreeNode) iter.next();
                FlowObjectExecutionTreeNode childResult = doFindNodeForTimerByTaskId(child, taskId, bpdExecutionContext);
                if (childResult != null)
                {
                    return childResult;
                }
            }
        }

        return null;
    }
    
    /** Finds the node whose timer has this taskId and reschedules its task to the newly calculated target time. */
    public static void rescheduleTimerByTaskId(BigDecimal taskId, BPDExecutionContext bpdExecutionContext)
        throws AlraNoException
    {   
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: rescheduleTimerByTaskId(), taskId = "+taskId);

        FlowObjectExecutionTreeNode timerNode = findNodeForTimerByTaskId(taskId, bpdExecutionContext);

        // Unlike the finders, which return null, this method treats a missing timer node as an
        // error.
        if (timerNode == null) {
            throw new AlraNoException("No timer associated with this task id="+taskId);
        }

        EventWorker eventWorker = (EventWorker)timerNode.getWorker();
        BPDEvent bpdEvent = (BPDEvent)timerNode.getFlowObject().getComponent();
        // Only the first event action is used, and its implementation must be a timer action or
        // the cast throws ClassCastException.
        BPDEventAction bpdEventAction = bpdEvent.getEventActions().get(0);
        BPDTimerEventActionImpl timerEventAction = (BPDTimerEventActionImpl)(Object)bpdEventAction.getImplementation();
        // The target time is recalculated here with a fresh worker context rather than taken from
        // the existing task.
        Calendar targetDate = eventWorker.calculateTimerTargetTime(timerNode.createWorkerContext(null), timerEventAction);
        
        Date finalTime = targetDate.getTime();

        // Move the task with this task id to the new time
        List keywords = new LinkedList();
        // Only tasks carrying this rescheduleWithTaskId keyword are moved, with adjustTime false;
        // the count returned by rescheduleTasks is not used.
        keywords.add(getTaskIdKeyword(taskId));
        TaskManager.getInstance().rescheduleTasks(JNDI_CONNECTION_POOL, keywords, finalTime, false);

        if (logger.isDebugEnabled())
            logger.debug("END: rescheduleTimerByTaskId()");
    }

    /** Returns the node of this execution tree, from node down, whose timer carries this guid, or null. */
    public static FlowObjectExecutionTreeNode findNodeForTimer(BPDExecutionContext bpdExecutionContext, BPDExecutionTreeNode node, String guid)
    {
        // guid must be non-null because equals is called on it. The node is tested before its
        // children, so the first match in pre-order wins.
        if ((node instanceof FlowObjectExecutionTreeNode) && (((FlowObjectExecutionTreeNode) node).getWorker() instanceof EventWorker)
            && guid.equals(((EventWorker) ((FlowObjectExecutionTreeNode) node).getWorker()).getTimerGuid()))
            return (FlowObjectExecutionTreeNode) node;
        // Unlike doFindNodeForTimerByTaskId, children are iterated without a null check, so every
        // visited node must return a non-null child collection.
        for (BPDExecutionTreeNode child : node.getChildren())
        {
            FlowObjectExecutionTreeNode found = findNodeForTimer(bpdExecutionContext, child, guid);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Takes the instance's waiting intermediate timers off the scheduler; resumeRunningTimer puts them back. */
    public static void suspendRunningTimers(BPDInstanceId instanceId) throws AlraNoException
    {
        // Both the instance keyword and the intermediate-timer group keyword are passed. Tasks
        // from scheduleNotification carry the notification group keyword instead of the timer one.
        List<String> keywords = CollectionsFactory.newLinkedList();
        keywords.add(getBpdInstanceKeyword(instanceId.getData()));
        keywords.add(getBpdGroupKeyword(BPD_GROUP_INTERMEDIATE_TIMER));
        cancelTasks(keywords);
    }

    /**
     * Schedules again, under their guids, the timers the instance's nodes wait on, at the target times
     * worked out again from their events.
     */
    public static void resumeRunningTimer(BPDInstanceId instanceId) throws AlraNoException
    {
        // The instance's intermediate timer tasks are cancelled first and each waiting timer is
        // then scheduled afresh, so repeating this call replaces the tasks rather than adding
        // another set.
        suspendRunningTimers(instanceId);
        // The instance is reloaded by id to obtain its execution context and tree.
        BPDExecutionContext context = BPDInstanceDAO.getBPDExecutionContext(
                BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData())));
        resumeTimers(context, context.getExecutionTree().getRoot());
    }

    private static void resumeTimers(BPDExecutionContext context, BPDExecutionTreeNode node) throws AlraNoException
    {
        if ((node instanceof FlowObjectExecutionTreeNode) && (((FlowObjectExecutionTreeNode) node).getWorker() instanceof EventWorker))
        {
            FlowObjectExecutionTreeNode timerNode = (FlowObjectExecutionTreeNode) node;
            EventWorker eventWorker = (EventWorker) timerNode.getWorker();
            // Only event nodes that still hold a timer guid are scheduled; the recursion below
            // visits every child whether or not this node matched.
            if (eventWorker.getTimerGuid() != null)
            {
                BPDEvent bpdEvent = (BPDEvent) timerNode.getFlowObject().getComponent();
                BPDTimerEventActionImpl timerEventAction = (BPDTimerEventActionImpl) (Object) (bpdEvent.getEventActions().get(0)).getImplementation();
                Calendar targetDate = eventWorker.calculateTimerTargetTime(timerNode.createWorkerContext(null), timerEventAction);
                // Each timer gets a new notification record keyed by this node's id, which
                // TimerNotificationFilter compares with its timerId. The old guid and task id are
                // reused, so cancelJob, rescheduleJob and rescheduleTimerByTaskId still find the
                // task.
                scheduleTimerNotification(context.getInstanceId(), new TimerNotification(node.getId()), eventWorker.getTimerGuid(),
                        eventWorker.getTimerTaskId(), targetDate.getTime());
            }
        }
        for (BPDExecutionTreeNode child : node.getChildren())
            resumeTimers(context, child);
    }

}
