/*
 * Decides whether a task, or any task of a process instance, may be run or added to the calendar,
 * based on status strings and the current user. Map-based checks read the "instanceStatus",
 * "taskStatus" and "assignedToUser" entries. Object-based checks combine the task status test with
 * the task's own run permission for the user and the instance's execution status. The canAdd
 * methods fetch missing Task or BPDInstance objects through the search facade, so they may throw
 * AlraNoException, and they end in isTaskRunnable.
 */
package com.alvilin.portal.utils;

import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.User;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskInstanceUtils {

  private static final String STATUS_COMPLETED_INSTANCE = "Completed";
  private static final String STATUS_COMPLETED_TASK = "Closed";
  private static final String STATUS_ALERT_TASK = "Alert";
  private static final String STATUS_HELP_REQUEST_TASK = "Help_Request";
  private static final String STATUS_SUSPENDED_INSTANCE = "Suspended";

  /**
   * True only when the instance is neither completed nor suspended, the task is assigned to this
   * user by user name, and its status passes isTaskRunnableByStatus.
   */
  public static boolean isTaskRunnable(Map instanceMap, User user) throws AlraNoException {
    String instanceStatus = ((String) instanceMap.get("instanceStatus"));
    String taskUser = ((String) instanceMap.get("assignedToUser"));
    String taskStatus = ((String) instanceMap.get("taskStatus"));
    return (!STATUS_COMPLETED_INSTANCE.equals(instanceStatus)
            && !STATUS_SUSPENDED_INSTANCE.equals(instanceStatus)
            && user.getUserName().equals(taskUser))
        && isTaskRunnableByStatus(taskStatus);
  }

  public static boolean isTaskRunnableByStatus(String taskStatus) {
    // An empty status counts as not runnable, and the status must not be null because equals is
    // called on it; any other non-empty status besides the three named ones passes.
    return (!taskStatus.equals("")
            && !STATUS_ALERT_TASK.equals(taskStatus)
            && !STATUS_HELP_REQUEST_TASK.equals(taskStatus)
            && !STATUS_COMPLETED_TASK.equals(taskStatus));
  }

  public static boolean isTaskRunnableByStatus(Task task) {
      return isTaskRunnableByStatus(task.getStatusCodeName());
  }

  /**
   * Unlike the map form of isTaskRunnable, this skips the user and completed-instance checks and
   * rejects only suspended instances.
   */
  public static boolean isTaskRunnableByStatus(Map instanceMap) {
    String instanceStatus = ((String) instanceMap.get("instanceStatus"));
    // suspended instance's tasks can not be set to calendar
    if (STATUS_SUSPENDED_INSTANCE.equals(instanceStatus)) {
        return false;
    }
    String taskStatus = ((String) instanceMap.get("taskStatus"));
    return isTaskRunnableByStatus(taskStatus);
  }


  public static boolean isTaskRunnable(BPDInstance bpdInstance, Task task, User user) {
    // Without an instance, only the task status and the task's own permission for this user
    // decide.
    if (bpdInstance == null) {
      return isTaskRunnableByStatus(task) && task.isRunEnabledForUser(user.getUserName());
    }
    else {
      // tasks of an instance in execution status 6 can not be set to the calendar.
      return (bpdInstance.getExecStatus() != 6L) &&
              (isTaskRunnableByStatus(task) && task.isRunEnabledForUser(user.getUserName()));
    }
  }
  
  public static boolean canAddInstanceToCalendar (BigDecimal bpdInstanceId, User user) throws AlraNoException {
    BPDInstance bpdInstance = SearchAPIFacadeDelegateFactory.getInstance().newInstance()
        .findBPDInstanceById(bpdInstanceId);
    return canAddInstanceToCalendar(bpdInstance, user);
  }

  public static boolean canAddInstanceToCalendar (BPDInstance bpdInstance, User user) throws AlraNoException {
    BigDecimal processInstanceId = new BigDecimal(bpdInstance.getBpdInstanceID());

    List tasks = SearchAPIHelper.getInstance().findTasksByBPDInstanceID(processInstanceId, new ColumnSorter(),
        SearchAPIHelper.TASKS_FILTERTYPE_ALL,
        SearchAPIHelper.TASKS_VERBOSITY_NO_NARRATIVE);

    // Stops at the first task that can be added; an instance with no tasks gives false.
    boolean canAdd = false;
    Iterator itTasks = tasks.iterator();
    while (itTasks.hasNext()) {
      Task task = (Task)itTasks.next();
      if (canAddTaskToCalendar(bpdInstance, task, user)) {
        canAdd = true;
        break;
      }
    }
    return canAdd;
  }

  public static boolean canAddTaskToCalendar(BigDecimal taskId, User user) throws AlraNoException {
    Task task = SearchAPIFacadeDelegateFactory.getInstance().newInstance().findTaskById(taskId);
    return canAddTaskToCalendar( task, user);
  }

  public static boolean canAddTaskToCalendar(Task tmptask, User user) throws AlraNoException {
    // Looks up the instance from the task's own instance ID; a null instance makes isTaskRunnable
    // fall back to the task-only check.
    BPDInstance bpdInstance = SearchAPIFacadeDelegateFactory.getInstance().newInstance()
        .findBPDInstanceById(new BigDecimal(tmptask.getbpdInstanceID()));

    return isTaskRunnable(bpdInstance, tmptask, user);
  }

  public static boolean canAddTaskToCalendar (BPDInstance bpdInstance, Task task, User user) {

    return isTaskRunnable(bpdInstance, task, user);
  }

}
