/*
 * Drives an intermediate timer event through a small state machine and turns its settings into
 * scheduler wait times. beforePreAssignmentsExecution creates a GUID. On the first call,
 * processIntermediateAction picks a starting moment: now, the due date of the task the event is
 * attached to, or a custom date expression. It shifts that moment by an evaluated amount through
 * calculateFiringDate, which applies the working-time schedule, holiday schedule and time zone of
 * the parent task activity or of the root diagram. It then returns a WaitForTimerWorkResult
 * carrying the GUID and the task ID. Later calls either complete the event or, for attached events
 * with a tolerance interval, wait once more measured from the latest task read time. cancelWork
 * and fireTimer act on the scheduler job identified by the same GUID.
 */
package com.alvilin.bpd.component.flowcomponent.event.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.worker.BPDActivityWorker;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.bpd.runtime.engine.workresult.AttachedEventCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.WaitForTimerWorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.utility.ThunderdomeMarker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * The instance fields hold the timer's progress between successive calls (the GUID, the task ID
 * and the state value), so the class is marked for persistence and serialization.
 */
@Persisted
class TimerEventWorkerHelper extends EventWorkerHelper implements Serializable {

  private static final long serialVersionUID = -3067587026118750838L;

  private static final Logger log = Logger.getLogger(TimerEventWorkerHelper.class);

  /**
   * Set after the first wait is scheduled; the state value starts at 0, and the case for 0
   * computes the first target time.
   */
  private static final int STATE_WAIT_FOR_TIMER = 1;

  /**
   * Set only for attached events that schedule a second wait for the tolerance interval.
   */
  private static final int STATE_WAIT_FOR_TOLERANCE_TIMER = 2;

  /**
   * Generated in beforePreAssignmentsExecution, sent in every WaitForTimerWorkResult, and used by
   * cancelWork and fireTimer as the scheduler job name.
   */
  private String guid;

  // This is used to know the ID for the Deadline DueDate event
  private BigDecimal sentTaskId = null;

  /**
   * Each call advances one step. State 0 schedules the main timer. STATE_WAIT_FOR_TIMER either
   * completes the event or, when attached and a tolerance applies, schedules a second wait.
   * STATE_WAIT_FOR_TOLERANCE_TIMER completes the event. Attached events complete with
   * AttachedEventCompletedWorkResult, and others complete with FlowObjectCompletedWorkResult.
   */
  @Override
  WorkResult processIntermediateAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction, boolean isAttached) throws AlraNoException {

    if (log.isDebugEnabled()){
      log.debug("processIntermediateAction(" + context + ", " + bpdEvent + ", " + eventAction + ", " + isAttached + ")");
    }

    // The action's implementation is cast straight to the timer type, so this helper expects to
    // receive only timer actions.
    BPDTimerEventActionImpl timerEvent = (BPDTimerEventActionImpl) eventAction.getImplementation();

    switch (state) {

      case 0:
        // The date type is checked here so that calculateTargetTime is never reached without one,
        // and a missing type gets its own message.
        if (timerEvent.getDateType() == null) {
          throw new AlraNoException(Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.dateTypeIsNull", LocaleUtils.getCurrentUserLocale(), new Object[0]));
        }
        Calendar targetDate = calculateTargetTime(context, timerEvent);
        // The delay is target minus now and is not clamped here. For example, a target at 10:00
        // reached at 10:05 gives -300000 ms.
        long millis = targetDate.getTimeInMillis() - System.currentTimeMillis();
        // The state must change before returning so that the call that follows the timer firing
        // takes the next branch instead of rescheduling.
        state = STATE_WAIT_FOR_TIMER;
        return new WaitForTimerWorkResult(guid, sentTaskId, millis);
      case STATE_WAIT_FOR_TIMER:
        if(isAttached) {
          // This is the latest read time among tasks in the enclosing scope, or null if none
          // qualifies.
          Date lastTaskRunDate = getMostRecentTaskRunTime(context.getBPDExecutionTreeNode());
          // The tolerance wait needs a non-empty tolerance expression and a read time to measure
          // from; otherwise the event completes right away.
          if ((timerEvent.getToleranceInterval() != null) && (timerEvent.getToleranceInterval().length() > 0)
              && (lastTaskRunDate != null)) {
            // The tolerance is counted from the last read time with its own resolution. For
            // example, a read at 9:00 and a tolerance ending at 11:00, checked at 10:30, leaves a
            // wait of 1800000 ms.
            Calendar doubleTargetDate = calculateFiringDate(context, timerEvent, UtilityAllCore.toCalendar(lastTaskRunDate),
                calculateToleranceAmount(context, timerEvent), timerEvent.getToleranceIntervalResolution());
            long doubleMillis = doubleTargetDate.getTimeInMillis() - System.currentTimeMillis();
            // A non-positive remainder means the tolerance window has already passed, so no second
            // wait is scheduled.
            if (doubleMillis > 0) {
              state = STATE_WAIT_FOR_TOLERANCE_TIMER;
              return new WaitForTimerWorkResult(guid, sentTaskId, doubleMillis);
            } else {
              return createAttachedEventCompletedWorkResult(bpdEvent);
            }
          } else {
            return createAttachedEventCompletedWorkResult(bpdEvent);
          }
        } else {
          // A non-attached event finishes after its single wait, whatever the tolerance settings
          // are.
          return new FlowObjectCompletedWorkResult();
        }
      case STATE_WAIT_FOR_TOLERANCE_TIMER:
        if(isAttached) {
          return createAttachedEventCompletedWorkResult(bpdEvent);
        } else {
          return new FlowObjectCompletedWorkResult();
        }
      default:
        // Only 0 and the two constants are valid states.
        throw new RuntimeException("Unknown internal state: " + state);
    }
  }

  /**
   * Missing close-task and repeatable flags count as false.
   */
  private WorkResult createAttachedEventCompletedWorkResult(BPDEvent bpdEvent) {
    boolean closeTask = (bpdEvent.getDoCloseTask() == null ? false : bpdEvent.getDoCloseTask().booleanValue());
    boolean repeatable = (bpdEvent.getRepeatable() == null ? false : bpdEvent.getRepeatable().booleanValue());
    return new AttachedEventCompletedWorkResult(closeTask, repeatable);
  }

  /**
   * Recursively get the list of task IDs that have been created in this scope using the BPDExecutionTree parent node passed in.
   */
  private void getTaskIds(BPDExecutionTreeNode node, List taskIds) {
    if (node instanceof FlowObjectExecutionTreeNode) {
      if (((FlowObjectExecutionTreeNode) node).getWorker() instanceof BPDActivityWorker) {
        List currentTaskIds = ((BPDActivityWorker) ((FlowObjectExecutionTreeNode) node).getWorker()).getCreatedTaskIds();
        if (currentTaskIds != null) {
          taskIds.addAll(currentTaskIds);
        }
      }
    }
    // The walk is depth-first and covers the given node and every descendant. IDs from all
    // activity workers are appended in visiting order, without removing duplicates.
    if (node.getChildren() != null) {
      for (Iterator iter = node.getChildren().iterator(); iter.hasNext();) {
        getTaskIds((BPDExecutionTreeNode) iter.next(), taskIds);
      }
    }
  }

  /**
   * The walk starts from the event node's parent, so it gathers task IDs from the whole scope
   * containing the event. It returns the latest read time among tasks that were read and whose
   * execution status is present and neither 1 nor 4. The result is null when the list is empty or
   * no task qualifies.
   */
  private Date getMostRecentTaskRunTime(BPDExecutionTreeNode node) throws AlraNoException {
    BPDExecutionTreeNode parent = node.getParent();
    Timestamp currentRecentDate = null;
    List taskIds = new ArrayList();
    getTaskIds(parent, taskIds);
    if (!taskIds.isEmpty()) {
      for (Iterator iter = taskIds.iterator(); iter.hasNext();) {
        // Created task IDs are held as strings and turned into BigDecimal to build the task ID.
        BigDecimal taskId = new BigDecimal((String)iter.next());
        Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        Timestamp taskReadDate = task.getReadDatetime();
        // if the task was never read we don't consider it for check interval calculation
        if (taskReadDate != null) {
          // Tasks with no execution status are skipped, as well as those whose status is 1 or 4.
          if ((task.getExecutionStatus() != null)
              && ((task.getExecutionStatus().intValue() != 1) && (task.getExecutionStatus().intValue() != 4))) {
            // The running maximum starts at the first qualifying read time and is replaced only by
            // a strictly later one.
            if (currentRecentDate != null) {
              if (taskReadDate.compareTo(currentRecentDate) > 0) {
                currentRecentDate = taskReadDate;
              }
            } else {
              currentRecentDate = taskReadDate;
            }
          }
        }
      }
    }
    return currentRecentDate;
  }

  /**
   * The date type chooses the starting moment. Type 0 counts from now, 1 from the sent task's due
   * date and 2 from a custom expression. Any other value raises an error that includes the type.
   */
  public Calendar calculateTargetTime(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    Calendar targetDate;
    switch (timerEvent.getDateType()) {
      case 0:
        targetDate = calculateRelativeToNow(context, timerEvent);
        break;
      case 1:
        targetDate = calculateRelativeToDueDate(context, timerEvent);
        break;
      case 2:
        targetDate = calculateCustom(context, timerEvent);
        break;
      default:
        throw new AlraNoException(Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.dateTypeIsUnknown", LocaleUtils
            .getCurrentUserLocale(), new Object[] {timerEvent.getDateType()}));
    }
    if (log.isDebugEnabled()) {
      log.debug("processIntermediateAction(...) targetDate is " + targetDate.getTime().toString());
    }
    return targetDate;
  }

  /**
   * Starts from the current time and applies the signed relative amount with the relative
   * resolution.
   */
  private Calendar calculateRelativeToNow(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("calculateRelativeToNow(" + context + ", " + timerEvent + ")");
    }
    Calendar startingTime = Calendar.getInstance();
    return calculateFiringDate(context, timerEvent, startingTime, calculateIncrementAmount(context, timerEvent), timerEvent
        .getRelativeTimeResolution());
  }

  /**
   * Allowed only when the event's parent flow object is an activity whose implementation type is
   * 1, since the starting point is the due date of the task that activity sent.
   */
  private Calendar calculateRelativeToDueDate(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("calculateRelativeToDueDate(" + context + ", " + timerEvent + ")");
    }
    BPDFlowObjectImpl flowObject = timerEvent.getAction().getEvent().getFlowObject();
    if (!(flowObject.getFlowObjectParent() instanceof BPDFlowObjectImpl)
        || !(((BPDFlowObjectImpl) flowObject.getFlowObjectParent()).getComponent() instanceof BPDActivityImpl)
        || (((BPDActivityImpl) ((BPDFlowObjectImpl) flowObject.getFlowObjectParent()).getComponent())
            .getImplementationType().intValue() != 1)) {
      /*
       * A due date event cannot be in a subprocess or ordinary event
       * sub-process because we need the duedate from the task
       */
      if (log.isDebugEnabled()) {
        log.debug("calculateRelativeToDueDate(...) flowObject " + flowObject + " flowObject.getFlowObjectParent() "
            + flowObject.getFlowObjectParent());
      }
      throw new AlraNoException(Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.canNoUseDueDateEventNotAttached",
          LocaleUtils.getCurrentUserLocale(), new Object[0]));
    }
    // The ID is stored in the field as well as used here, so later WaitForTimerWorkResults and
    // getTaskId report it. For the other date types it stays null.
    sentTaskId = getSentTaskId(context.getBPDExecutionTreeNode());
    if (sentTaskId == null) {
      throw new AlraNoException(Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.noSentTaskId", LocaleUtils.getCurrentUserLocale(), new Object[0]));
    }
    Task result = TaskFactory.getInstance().findByPrimaryKey(
        ID.get(POType.Task, sentTaskId));
    // The task's due date becomes the starting moment. With direction 0 the amount is negated, so
    // the timer lands before the due date.
    return calculateFiringDate(context, timerEvent, UtilityAllCore.toCalendar(result.getDueDate()), calculateIncrementAmount(context, timerEvent),
        timerEvent.getRelativeTimeResolution());
  }

  /**
   * Climbs from the node's parent toward the root. The nearest ancestor run by an activity worker
   * supplies its first created task ID, and null is returned if no ancestor is such a node.
   */
  private BigDecimal getSentTaskId(BPDExecutionTreeNode node) {
    BPDExecutionTreeNode parent;
    for (parent = node.getParent(); parent != null; parent = parent.getParent()) {
      if ((parent instanceof FlowObjectExecutionTreeNode) && (((FlowObjectExecutionTreeNode) parent).getWorker() instanceof BPDActivityWorker)) {
        return new BigDecimal(((BPDActivityWorker) ((FlowObjectExecutionTreeNode) parent).getWorker()).getCreatedTaskIds().get(0));
      }
    }
    return null;
  }

  /**
   * Same shape as the relative-to-now case, but the starting moment comes from the evaluated
   * custom date expression.
   */
  private Calendar calculateCustom(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("calculateCustom(" + context + ", " + timerEvent + ")");
    }
    Calendar startingTime = calculateCustomDate(context, timerEvent);
    return calculateFiringDate(context, timerEvent, startingTime, calculateIncrementAmount(context, timerEvent),
        timerEvent.getRelativeTimeResolution());
  }

  /**
   * A null resolution is rejected first. The 24x7 schedule, empty holiday set and JVM default zone
   * are only initial values, because both branches below replace all three. The event's parent
   * task activity supplies them when there is one; otherwise they come from the root diagram.
   */
  private Calendar calculateFiringDate(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent,
      Calendar startingTime, int incrementAmount, Integer timeResolution) throws AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("calculateFiringDate(" + context + ", " + timerEvent + ", " + startingTime + ")");
    }
    if (timeResolution == null) {
      throw new AlraNoException(Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.relativeTimeResolutionIsNull", LocaleUtils
          .getCurrentUserLocale(), new Object[0]));
    }
    ThunderdomeMarker.todo("[THU-1957]");
    String timeZone = TimeZone.getDefault().getID();
    TimeSchedule schedule = MultiCalendarUtils.get24x7TimeSchedule();
    HolidaySchedule holiday = MultiCalendarUtils.getEmptyHoliday();
    BPDFlowObjectImpl flowObject = timerEvent.getAction().getEvent().getFlowObject();
    BpmnFlowObjectParent parentObj = flowObject.getFlowObjectParent();
    // This branch is taken only when the event sits on an activity whose implementation is a task
    // activity, so that task's own calendar governs the firing time.
    if ((parentObj instanceof BPDFlowObjectImpl) && (((BPDActivityImpl) ((BPDFlowObjectImpl) parentObj).getComponent()).getImplementation() instanceof BPDTaskActivity)) {
      // The parent object is a task
      BPDFlowComponentModel componentModel = ((BPDFlowObjectImpl) parentObj).getComponent();
      BPDActivity activity = (BPDActivityImpl) componentModel;
      BPDTaskActivity taskActivity = (BPDTaskActivity) activity.getImplementation();
      schedule = MultiCalendarUtils.getTimeScheduleFromBPDTaskActivity(context, taskActivity);
      holiday = MultiCalendarUtils.getHolidayScheduleFromBPDTaskActivity(context, taskActivity);
      timeZone = MultiCalendarUtils.getTimezoneFromBPDTaskActivity(context, taskActivity);
    } else {
      // The default to the schedule and holiday in the BPD level
      VersioningContext versioningContext = context.getBPDExecutionTreeNode().getVersioningContext();
      // The root diagram is loaded under the execution node's versioning context, so the matching
      // version of the diagram supplies the defaults.
      BPDBusinessProcessDiagramImpl bpd = BPDBusinessProcessDiagramFactory.getInstance()
          .findByPrimaryKey(versioningContext, context.getBPDExecutionContext().getRootDiagramId());
      // Diagram-level schedule settings can be expressions. This evaluator runs them in the
      // current worker context and tags errors with the time-schedule location message.
      MultiCalendarUtils.Evaluator evaluator = new MultiCalendarUtils.Evaluator() {
        @Override
        public Object evaluate(String expression) throws AlraNoException {
          String timeScheduleExpressionErrorLocation = Messages.getMessage(
              "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.timeScheduleExpression", LocaleUtils.getCurrentUserLocale(), new Object[0]);
          return context.evaluateExpression(expression, timeScheduleExpressionErrorLocation);
        }
      };
      schedule = MultiCalendarUtils.getTimeScheduleFromBPD(evaluator, bpd);
      holiday = MultiCalendarUtils.getHolidayScheduleFromBPD(evaluator, bpd);
      timeZone = MultiCalendarUtils.getTimezoneFromBPD(evaluator, bpd);
    }
    // The result is the starting moment moved by incrementAmount units, counted through the chosen
    // schedule, holidays and zone.
    Calendar cal = calculateUsingCalendar(startingTime, schedule, holiday, timeZone, incrementAmount, timeResolution);
    if (log.isDebugEnabled()) {
      log.debug("calculateFiringDate(...) calculateUsingCalendar cal=" + cal + " date=" + cal.getTime());
    }
    return cal;
  }

  /**
   * Resolutions 0, 1 and 2 each map to a unit code passed to MultiCalendarUtils.doCalculate. Any
   * other value is an error naming the value, and a ParseException from the calculation is wrapped
   * in AlraNoException.
   */
  private Calendar calculateUsingCalendar(Calendar startingDate, TimeSchedule sched, HolidaySchedule holiday, String timeZone,
      int incrementAmount, int timeResolution)
      throws
      AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("calculateUsingCalendar(" + startingDate + ", " + incrementAmount + ", " + timeResolution + "), startingDate(date)="
          + startingDate.getTime());
    }
    try {
      if (timeResolution == 0) {
        return MultiCalendarUtils.doCalculate(sched, holiday, timeZone, startingDate, "4", incrementAmount);
      } else if (timeResolution == 1) {
        return MultiCalendarUtils.doCalculate(sched, holiday, timeZone, startingDate, "3", incrementAmount);
      } else if (timeResolution == 2) {
        return MultiCalendarUtils.doCalculate(sched, holiday, timeZone, startingDate, "2", incrementAmount);
      } else {
        throw new AlraNoException(Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.relativeTimeResolutionIsUnknown",
            LocaleUtils.getCurrentUserLocale(), new Object[] {Integer.valueOf(timeResolution)}));
      }
    } catch (ParseException e) {
      throw new AlraNoException("Parse Exception: " + e, e);
    }
  }

  /**
   * Evaluates the tolerance expression to an int and reuses the increment-amount error location.
   * Unlike the increment, it is not negated by the relative direction.
   */
  private int calculateToleranceAmount(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    String relativeTimeErrorMessageLocation = Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.jsLocation.incrementAmount",
        LocaleUtils.getCurrentUserLocale(), new Object[0]);
    Object temp = context.evaluateExpression(timerEvent.getToleranceInterval(), relativeTimeErrorMessageLocation);
    return context.convertToInt(temp, relativeTimeErrorMessageLocation);
  }

  /**
   * The relative-time expression is evaluated and converted to an int, which is negated when the
   * direction is 0. For example, 3 with direction 0 becomes -3, moving the target three units
   * earlier.
   */
  private int calculateIncrementAmount(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    String relativeTimeErrorMessageLocation = Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.jsLocation.incrementAmount",
        LocaleUtils.getCurrentUserLocale(), new Object[0]);
    Object temp = context.evaluateExpression(timerEvent.getRelativeTime(), relativeTimeErrorMessageLocation);
    int incrementAmount = context.convertToInt(temp, relativeTimeErrorMessageLocation);
    if (timerEvent.getRelativeDirection().intValue() == 0) {
      incrementAmount *= -1;
    }
    return incrementAmount;
  }

  /**
   * The custom date expression must yield something the context can convert to a Calendar; that
   * value becomes the starting moment.
   */
  private Calendar calculateCustomDate(BPDFlowComponentWorkerContext context, BPDTimerEventActionImpl timerEvent)
      throws
      AlraNoException {
    String customDateErrorMessageLocation = Messages.getMessage("bpd.component.flowcomponent.event.worker.EventWorker.jsLocation.timerCustomField",
        LocaleUtils.getCurrentUserLocale(), new Object[0]);
    Object temp = context.evaluateExpression(timerEvent.getCustomDate(), customDateErrorMessageLocation);
    return context.convertToCalendar(temp, customDateErrorMessageLocation);
  }

  /**
   * Removes the scheduled job named by the GUID for this instance from the intermediate-timer job
   * group. Any failure, including an unknown job, surfaces as AlraNoException.
   */
  @Override
  void cancelWork(BPDFlowComponentWorkerContext context, BPDEvent event, BPDEventAction action) throws AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("BEGIN: cancelWork(), name = " + event.getFlowObject().getName());
    }

    try {
      BPDSchedulerHelper.cancelJob(guid, context.getBPDInstanceId(), "BPDIntermediateTimerEvent");
      if (log.isDebugEnabled()) {
        log.debug("Timer job was removed from the scheduler");
      }
    } catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Moves the existing job for this GUID to the current time, so the timer fires now instead of at
   * its computed target.
   */
  public void fireTimer(BPDInstanceId instanceId) throws AlraNoException {
    if (log.isDebugEnabled()) {
      log.debug("BEGIN: fireTimer()");
    }
    BPDSchedulerHelper.rescheduleJob(guid, instanceId.getData(), "BPDIntermediateTimerEvent", new Date(), true);
    if (log.isDebugEnabled()) {
      log.debug("END: fireTimer()");
    }
  }

  public String getGuid() {
    return guid;
  }

  /**
   * This is null unless the due-date path has run.
   */
  public BigDecimal getTaskId() {
    return this.sentTaskId;
  }

  /**
   * A new GUID is generated each time this hook runs. It is the identifier
   * processIntermediateAction puts into its wait results and the job name cancelWork and fireTimer
   * look up.
   */
  @Override
  protected void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction) {
    guid = GUID.generateGUID();
  }
}
