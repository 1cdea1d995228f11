/*
 * Turns a SchedulerManager.CurrentStatus into a JDOM element tree named em-status-report, or into
 * one holding only status-code 1 when no status is available. buildStatusReport first counts
 * executing tasks per owner. It then writes one event-manager element per scheduler, a job-status
 * element with one job per pending task, and overall job totals. Each job is filled by the owner,
 * versioning, naming and timing helpers. For UCA executor tasks, versioning info comes from
 * parsing the task's arguments and scheduling reason, walking the message routing cache, and
 * loading snapshot and project names. The routing cache is fetched lazily and kept in a field.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.bpd.runtime.engine.message.MessageRoutingCache;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.scheduler.CronEvaluator;
import com.alvilin.server.scheduler.PendingTask;
import com.alvilin.server.scheduler.SchedulerInfo;
import com.alvilin.server.scheduler.TaskStatus;
import com.alvilin.server.scheduler.tasks.UcaExecutorTask;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class SchedulerStatusReportBuilder {
  private static final Logger log = Logger.getLogger(SchedulerStatusReportBuilder.class);

  /**
   * Filled on first use by getRoutingCache and reused for the rest of this builder's life.
   */
  private MessageRoutingCache routingCache;

  public SchedulerStatusReportBuilder() {
  }

  public Element buildStatusReport(SchedulerManager.CurrentStatus cs) {
    Element report = new Element("em-status-report");
    if (cs != null) {
      // A scheduler's num-jobs-executing counts only executing tasks whose owner id equals that
      // scheduler's instance id.
      Map<Integer, Integer> executingTaskCountsById = countExecutingTasksByOwner(cs.getTaskList());
      // Lets job elements show the owning scheduler's name; owner ids absent from this map get no
      // job-owner element.
      Map<Integer, String> schedulerNamesById = new TreeMap<Integer, String>();

      report.addContent(createTextElement("status-code", "0"));
      for (SchedulerInfo scheduler : cs.getSchedulerList()) {
        Integer executingTaskCountObj = executingTaskCountsById.get(scheduler.getInstanceId());
        // A scheduler with no executing tasks has no entry in the counts map and is reported as 0.
        int executingTaskCount = (executingTaskCountObj == null) ? 0 : executingTaskCountObj;
        report.addContent(createSchedulerElement(scheduler, executingTaskCount));
        schedulerNamesById.put(scheduler.getInstanceId(), scheduler.getName());
      }
      List<PendingTask> tasks = cs.getTaskList();
      Map<Integer, String> queuesById = cs.getQueuesById();

      Element jobsStatus = new Element("job-status");
      report.addContent(jobsStatus);

      // The job id attribute is the task's position i in this list, e.g. 0, 1, 2, not the task's
      // own id, so it only identifies a job within one report.
      for (int i = 0, len = tasks.size(); i < len; i++) {
        PendingTask task = tasks.get(i);
        jobsStatus.addContent(createTaskElement(task, schedulerNamesById, queuesById, i));
      }
      addJobCounts(report, tasks);
    } else {
      report.addContent(createTextElement("status-code", "1"));
    }
    return report;
  }

  /**
   * Example: executing tasks owned by 3, 3 and 5, plus one non-executing task owned by 5, give
   * {3=2, 5=1}.
   */
  private Map<Integer, Integer> countExecutingTasksByOwner(List<PendingTask> tasks) {
    Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();
    for (PendingTask task : tasks) {
      if (TaskStatus.EXECUTING.equals(task.getStatus())) {
        Integer ownerIdObj = task.getTaskOwner();
        Integer oldCount = counts.get(ownerIdObj);
        int count = (oldCount == null) ? 0 : oldCount;
        ++count;
        counts.put(ownerIdObj, count);
      }
    }
    return counts;
  }

  private Element createTextElement(String eltName, String content) {
    Element elt = new Element(eltName);
    elt.addContent(content);
    return elt;
  }

  private Element createSchedulerElement(SchedulerInfo scheduler, int executingTaskCount) {
    Element elt = new Element("event-manager");

    elt.setAttribute("id", String.valueOf(scheduler.getInstanceId()));
    elt.setAttribute("name", scheduler.getName());

    elt.addContent(createTextElement("status-code", String.valueOf(scheduler.getStatus().getCode())));
    elt.addContent(createTextElement("num-jobs-executing", String.valueOf(executingTaskCount)));
    elt.addContent(createTextElement("expiration", dateToString(scheduler.getExpiration())));

    return elt;
  }

  private Element createTaskElement(PendingTask task, Map<Integer, String> schedulerNamesById,
                                    Map<Integer, String> queuesById, int taskIndex) {
    Element elt = new Element("job");

    elt.setAttribute("id", String.valueOf(taskIndex));

    int taskOwnerId = task.getTaskOwner();
    // Owner id 0 is treated as unowned, so no job-owner element is written; an owner id missing
    // from schedulerNamesById has the same result.
    String taskOwnerName = (taskOwnerId == 0) ? null : schedulerNamesById.get(taskOwnerId);
    if (taskOwnerName != null) {
      elt.addContent(createTextElement("job-owner", taskOwnerName));
    }

    addVersioningInfo(elt, task);
    addNamingInfo(elt, task, queuesById);
    addTimingInfo(elt, task);

    elt.addContent(createTextElement("job-status", translateTaskStatus(task.getStatus())));

    return elt;
  }

  private void addTimingInfo(Element elt, PendingTask task) {
    elt.addContent(createTextElement("scheduled-time", dateToString(task.getScheduledTime())));
    elt.addContent(createTextElement("last-scheduled-time", dateToString(task.getLastScheduledTime())));
    elt.addContent(createTextElement("last-execution-time", dateToString(task.getLastExecuteTime())));
    // The next run is computed from the repeat string relative to the task's scheduled time; a
    // parse failure is logged and only next-scheduled-time is left out.
    if (task.getRepeatString() != null) {
      try {
        CronEvaluator ev = new CronEvaluator(task.getRepeatString());
        Date nextScheduledTime = ev.getNextScheduledTime(task.getScheduledTime());
        if (nextScheduledTime != null) {
          elt.addContent(createTextElement("next-scheduled-time", dateToString(nextScheduledTime)));
        }
      }
      catch (ParseException pe) {
        log.error("Couldn't parse repeatString '" + task.getRepeatString() + " for task " + task.getTaskId(), pe);
      }
    }
  }

  /**
   * Dates are written as epoch milliseconds, e.g. a Date 1.5 s past the epoch becomes "1500"; null
   * becomes an empty string, so the element is still present.
   */
  private String dateToString(Date scheduledTime) {
    if (scheduledTime == null) {
      return "";
    }
    return String.valueOf(scheduledTime.getTime());
  }

  private void addNamingInfo(Element elt, PendingTask task, Map<Integer, String> queuesById) {
    elt.addContent(createTextElement("job-name", task.getDescription()));
    elt.addContent(createTextElement("job-queue", getQueueName(task.getQueueId(), queuesById)));
  }

  private void addVersioningInfo(Element elt, PendingTask task) {
    VersionInfo vi = null;
    if (task.getExecClass() != null) {
      try {
        Class clazz = Class.forName(task.getExecClass());
        // Only tasks run by UcaExecutorTask are resolved; any other class leaves vi null and
        // yields empty project and snapshot names.
        if (clazz == UcaExecutorTask.class) {
          UcaExecutorTask.Arguments args = UcaExecutorTask.Arguments.fromString(task.getArguments());
          UCASchedulingReason reason = UCASchedulingReason.fromXMLString(args.getXmlReason());
          vi = getUCAVersioningInfo(task, args, reason);
        }
      }
      catch (ClassNotFoundException ex) {
        log.error("Couldn't get execution class '" + task.getExecClass() + " for task " + task.getTaskId(), ex);
      }
      catch (Exception ex) {
        log.error("Couldn't get versioning info for task " + task.getTaskId(), ex);
      }
    }

    if (vi != null) {
      elt.addContent(createTextElement("project-name", vi.getProjectName()));
      elt.addContent(createTextElement("snapshot-name", vi.getSnapshotName()));
    } else {
      elt.addContent(createTextElement("project-name", ""));
      elt.addContent(createTextElement("snapshot-name", ""));
    }
  }

  private VersionInfo getUCAVersioningInfo(PendingTask task,
      UcaExecutorTask.Arguments args, UCASchedulingReason reason)
      throws AlraNoException {
    // Starting with empty names means a reason for which no routing entry matches still returns
    // blank names rather than null.
    VersionInfo vi = new VersionInfo("", "");
    switch (reason.getType()) {
    case DirectMessage:
      DirectMessage directMessage = (DirectMessage) reason;
      VersioningContext rootContext = directMessage.getRootContext();
      // A direct message contributes names only when its root context is a snapshot; other context
      // types keep the blank names.
      if (rootContext.getType().equals(VersioningContext.Type.Snapshot)) {
        getUCAVersionInfo(rootContext, vi);
      }
      break;
    case EventNameMessage:
      final EventNameMessage eventNameMessage = (EventNameMessage) reason;
      // Each context visited for this event name overwrites vi's names, since this visitor always
      // returns true.
      getRoutingCache().visitByEventName(
          eventNameMessage.getProcessAppShortName(),
          eventNameMessage.getEventName(),
          eventNameMessage.getSnapshotName(),
          new MessageRoutingCache.Visitor() {
            public boolean visit(VersioningContext rootContext,
                Reference<POType.UCA> ucaRef) throws AlraNoException {
              getUCAVersionInfo(rootContext, vi);
              return true;
            }
          });
      break;
    case UCAIDMessage:
      final UCAIDMessage ucaIdMessage = (UCAIDMessage) reason;
      final ID<POType.UCA> ucaId = ucaIdMessage.getUcaId();
      getRoutingCache().visitByUCAID(ucaIdMessage.getProcessAppShortName(),
          ucaIdMessage.getUcaId(),
          new MessageRoutingCache.Visitor() {
            public boolean visit(VersioningContext rootContext,
                Reference<POType.UCA> ucaRef) throws AlraNoException {
              // Only a routing entry whose target UCA id equals the message's id fills vi; other
              // entries return false.
              if (ucaId.equals(Reference.getTargetId(ucaRef))) {
                getUCAVersionInfo(rootContext, vi);
                return true;
              }
              return false;
            }
          });
      break;
    case UCANameMessage:
      final UCANameMessage ucaNameMessage = (UCANameMessage) reason;
      // Unlike the UCAIDMessage case, the id to match here comes from the task arguments, not from
      // the reason.
      final ID<POType.UCA> ucaId2 = args.getUcaId();
      getRoutingCache().visitByUCAName(
          ucaNameMessage.getProcessAppShortName(),
          ucaNameMessage.getUcaName(),
          new MessageRoutingCache.Visitor() {
            public boolean visit(VersioningContext rootContext,
                Reference<POType.UCA> ucaRef) throws AlraNoException {
              if (ucaId2.equals(Reference.getTargetId(ucaRef))) {
                getUCAVersionInfo(rootContext, vi);
                return true;
              }
              return false;
            }
          });
      break;
    case ScheduledUCAMessage:
      final ScheduledUCAMessage scheduledUCAMessage = (ScheduledUCAMessage) reason;
      final ID<POType.UCA> ucaId3 = args.getUcaId();
      getRoutingCache().visitScheduled(
          scheduledUCAMessage.getProcessAppShortName(),
          new MessageRoutingCache.Visitor() {
            public boolean visit(VersioningContext rootContext,
                Reference<POType.UCA> ucaRef) throws AlraNoException {
              if (ucaId3.equals(Reference.getTargetId(ucaRef))) {
                getUCAVersionInfo(rootContext, vi);
                return true;
              }
              return false;
            }
          });
      break;
    default:
      throw new UnsupportedOperationException("Unknown reason type "
          + reason.getType());
    }
    return vi;
  }

  /**
   * Loads the snapshot, then its project, preferring each display name and falling back to the
   * internal name when the display name is null or empty; a null vi is replaced by a fresh
   * instance.
   */
  private static VersionInfo getUCAVersionInfo(
      VersioningContext targetContext, VersionInfo vi)
      throws AlraNoException {
    if (vi == null) {
      vi = new VersionInfo();
    }
    String projectName = "";
    String snapshotName = "";
    ID<POType.Snapshot> snapshotId = targetContext.getSnapshotId();
    Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
    snapshotName = snapshot.getDisplayName();
    if ((snapshotName == null) || (snapshotName.length() == 0)) {
      snapshotName = snapshot.getName();
    }
    ID<POType.Project> projectId = snapshot.getProjectId();
    Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
    projectName = project.getDisplayName();
    if ((projectName == null) || (projectName.length() == 0)) {
      projectName = project.getName();
    }
    vi.setProjectName(projectName);
    vi.setSnapshotName(snapshotName);
    return vi;
  }

  /**
   * Totals cover every task regardless of owner, so total-num-jobs-executing can exceed the sum of
   * the per-scheduler counts when an executing task's owner is not in the scheduler list.
   */
  private void addJobCounts(Element root, List<PendingTask> tasks) {
    int executingCount = 0;
    for (PendingTask task : tasks) {
      if (TaskStatus.EXECUTING.equals(task.getStatus())) {
        ++executingCount;
      }
    }
    root.addContent(createTextElement("total-num-jobs", String.valueOf(tasks.size())));
    root.addContent(createTextElement("total-num-jobs-executing", String.valueOf(executingCount)));
  }

  private String translateTaskStatus(TaskStatus status) {
    return status.getName();
  }

  /**
   * Positive ids are looked up in the queue table map; an unmatched positive id or any
   * non-positive id falls through to fixed labels, e.g. 7 missing from the map gives "Async queue"
   * and -101 gives "BPD async queue".
   */
  private String getQueueName(int queueId, Map<Integer, String> queuesById) {
    if (queueId > 0) {
      String queueName = queuesById.get(queueId);
      if (queueName != null) {
        return queueName;
      }
    }
    switch(queueId) {
      case -102:
        return "System async queue";
      case -101:
        return "BPD async queue";
      default:
        return "Async queue";
    }
  }

  private MessageRoutingCache getRoutingCache() {
    if (routingCache == null) {
      routingCache = (MessageRoutingCache) Registry.getInstance()
          .getObject(PsRegistryConstants.MESSAGE_ROUTING_CACHE);
    }
    return routingCache;
  }

  /**
   * A mutable holder, so the anonymous visitors, which capture only the vi reference, can still
   * set its names.
   */
  private static class VersionInfo {
    private String projectName;
    private String snapshotName;

    public VersionInfo() {
    }

    public VersionInfo(String projectName, String snapshotName) {
      this.projectName = projectName;
      this.snapshotName = snapshotName;
    }

    public void setProjectName(String projectName) {
      this.projectName = projectName;
    }

    public String getProjectName() {
      return projectName;
    }

    public void setSnapshotName(String snapshotName) {
      this.snapshotName = snapshotName;
    }

    public String getSnapshotName() {
      return snapshotName;
    }
  }

}
