/*
 * Computes the critical path of a process instance, optionally with proposed due date and priority
 * changes applied as a preview, and answers with JSON describing the instance, activities, tasks
 * and milestones. process parses the optional updateData JSON into preview data through
 * parseChanges, asks the instance API for the path, and keeps the result in critPathData and in
 * the session. buildPreviewData then walks the milestone tree. traverseMilestones and
 * traverseActivities call each other through nested child milestones, and together with
 * traverseTasks they fill the three accumulator fields that buildPreviewData returns. critPathData
 * must be set before the traversal, because every activity looks up its node and its path
 * membership there.
 */
package com.alvilin.portal.servlet.criticalpath;

import com.gartaro.oss.json.JSONNumber;
import com.gartaro.oss.json.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LegacyIDHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.criticalpath.CPNode;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BPDMilestoneData;
import com.alvilin.psapi.data.BPDTaskActivityData;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.scheduler.DateUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class CriticalPathPreviewHandler extends CriticalPathAJAXHandler {

    /**
     * Maps each milestone GUID to its critical flag. The accumulators are never cleared, so on a
     * reused handler object, entries from earlier calls stay in the response unless a later
     * traversal overwrites the same key.
     */
    private final JSONObject milestoneAccum = new JSONObject();

    /**
     * Maps each activity GUID to its due date, priority, duration, critical flag and calculated
     * flag.
     */
    private final JSONObject activityAccum = new JSONObject();

    /**
     * Maps each task id, as text, to its due date, priority, remaining duration and the owning
     * activity's critical flag.
     */
    private final JSONObject taskAccum = new JSONObject();

    /**
     * Holds the result of the last critical path calculation; traverseActivities reads it for
     * nodes and path membership, and buildPreviewData reads it for the projected due date.
     */
    private CPPathData critPathData;


    public void process(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ParseException {
        // The inherited processing runs first; bpdInstanceId, critPathType, hasId and the API
        // fields read below belong to the parent class.
        super.process(request, response);

        String updateData = request.getParameter("updateData");

        CPPreviewData previewData = null;
        Calendar previewInstanceDueDate = null;

        // Without updateData the path is calculated with null preview data, and the instance due
        // date falls back to the stored one.
        if (updateData != null) {
            if (TWConfiguration.getInstance().getServer().isEscapeUserInput()) {
                updateData = StringEscapeUtils.unescapeHtml(updateData);
            }
            JSONObject update = JSONObject.fromString(updateData);

            // The instance section is optional; when present, its entry is keyed by the instance
            // id's string form, and only its dueDate is read, to drive the on-time analysis.
            if (update.getJSONObject("instance", null) != null) {
                JSONObject instanceJSON = update.getJSONObject("instance").getJSONObject(bpdInstanceId.toString());
                String instanceDueDateText = instanceJSON.getString("dueDate");
                previewInstanceDueDate = parseDate(instanceDueDateText);
            }

            previewData = parseChanges(update);
        }

        searchAPI.findBPDInstanceById(bpdInstanceId);
        BPD bpdDiagram = searchAPI.findBPDByBPDInstanceId(bpdInstanceId);
        ID<POType.BPD> bpdId = LegacyIDHelper.fromLong(bpdDiagram.getBpdID());
        String diagramId = ID.getUUID(bpdId);

        // Passing previewData makes the path reflect the proposed changes without saving them.
        critPathData = instanceAPI.calculateCriticalPath(diagramId, bpdInstanceId, critPathType, hasId, previewData);

        // Stored in the session under "criticalPath" so that later requests in the same session
        // can read the last calculated path.
        request.getSession().setAttribute("criticalPath", critPathData);

        // The milestone tree is fetched with the same preview data so that its activities match
        // the calculated path.
        List<BPDMilestoneData> root = searchAPI.findActivitiesByMilestone(diagramId, bpdInstanceId, previewData);

        JSONObject result = buildPreviewData(root, previewInstanceDueDate, request);

        response.getWriter().write(result.toString());
    }

    /**
     * Turns the update JSON into two maps of due date data, one from activity GUID and one from
     * task id; either section may be absent, which leaves its map empty.
     */
    protected CPPreviewData parseChanges(JSONObject update) throws ParseException {
        Map<String, DueDateData> activities = new HashMap<String, DueDateData>();
        Map<BigDecimal, DueDateData> tasks = new HashMap<BigDecimal, DueDateData>();

        if (update.getJSONObject("activity", null) != null) {
            for (Iterator iterator = update.getJSONObject("activity").keys(); iterator.hasNext();) {
                String guid = (String) iterator.next();
                JSONObject activityJSON = update.getJSONObject("activity").getJSONObject(guid);

                // Every field is optional: a missing or empty text leaves its property unset, and
                // a priority of 0 or less (the default when absent) is not stored.
                String dueDateText = activityJSON.getString("dueDate", null);
                String durationText = activityJSON.getString("duration", null);
                Duration duration;
                int priorityId = activityJSON.getInt("priority", 0);
                String prevDueDateText = activityJSON.getString("prevDueDate", null);
                DueDateData newData = new DueDateData();
                if(prevDueDateText != null && prevDueDateText.length() > 0) {
                    Calendar prevDueDate = parseDate(prevDueDateText);
                    newData.setPreviousDueDate(prevDueDate);
                }
                if (dueDateText != null && dueDateText.length() > 0)
                    newData.setDueDate(parseDate(dueDateText));
                if (durationText != null && durationText.length() > 0) {
                    // A duration text such as "3 days" is stored as increment amount 3 with unit
                    // code "2"; an unparseable text throws ParseException and aborts the whole
                    // parse.
                    duration = new Duration(durationText);
                    newData.setIncrAmount(duration.getValue());
                    newData.setIncrType(duration.getUnits());
                }
                if (priorityId > 0) {
                    newData.setPriorityId(priorityId);
                }
                activities.put(guid, newData);
            }
        }
        if (update.getJSONObject("task", null) != null) {
            for (Iterator iterator = update.getJSONObject("task").keys(); iterator.hasNext();) {
                // Task keys must be numeric text because they are converted to BigDecimal; a
                // non-numeric key throws NumberFormatException.
                BigDecimal taskId = new BigDecimal((String) iterator.next());
                JSONObject activityJSON = update.getJSONObject("task").getJSONObject(taskId.toString());

                String dueDateText = activityJSON.getString("dueDate", null);
                int priorityId = activityJSON.getInt("priority", 0);
                DueDateData newData = new DueDateData();

                if(dueDateText != null && dueDateText.length() > 0)
                    newData.setDueDate(parseDate(dueDateText));

                if (priorityId > 0)
                    newData.setPriorityId(priorityId);

                tasks.put(taskId, newData);
            }
        }

        CPPreviewData previewData = new CPPreviewData();
        previewData.setActivityMap(activities);
        previewData.setTaskMap(tasks);
        return previewData;
    }

    /**
     * Fills the accumulators from the milestone tree and adds the instance analysis, producing an
     * object with instance, activity, task and milestone sections.
     */
    private JSONObject buildPreviewData(List<BPDMilestoneData> root, Calendar previewInstanceDueDate,
            HttpServletRequest request) throws AlraNoException {
        RequestProcessor requestProcessor = new RequestProcessor();
        // The user's time zone is read from the request cookies and is used to localize every date
        // written to the response.
        TimeZone userTimeZone = requestProcessor.getUserTimezone(requestProcessor.readCookies(request));
        
        traverseMilestones(root, userTimeZone);

        BPDInstance bpdInstance = searchAPI.findBPDInstanceById(bpdInstanceId);

        JSONObject instanceJSON = new JSONObject();
        JSONObject instanceJSONData = new JSONObject();
        instanceJSON.put(bpdInstanceId.toString(), instanceJSONData);

        Calendar projectedDate = critPathData.getProjectedDueDate();
        Calendar currentDate = Calendar.getInstance();
        Calendar instanceDate;
        // A previewed instance due date takes precedence over the stored one, so the analysis
        // reflects the proposed change.
        if (previewInstanceDueDate != null) {
            instanceDate = previewInstanceDueDate;
        } else {
            instanceDate = Calendar.getInstance();
            instanceDate.setTime(bpdInstance.getDueDate());
        }

        // With no projected date, the instance entry stays an empty object with no analysis and no
        // dates.
        if (projectedDate != null) {
            // The checks run in order. For example, with now on the 10th, the projected date on
            // the 12th and the instance due on the 11th, the first test fails and the second gives
            // "atRisk". A projected date equal to the instance date gives "onTime".
            if (currentDate.after(projectedDate)) {
                // projected finish is in the past
                instanceJSONData.put("analysis", "overdue");
            } else if (projectedDate.after(instanceDate)) {
                // projected finish is in the future but after instance due date
                instanceJSONData.put("analysis", "atRisk");
            } else {
                // projected finish is before instance due date
                instanceJSONData.put("analysis", "onTime");
            }
            Date localizedInstanceDate = DateUtils.getDateInTimeZone(instanceDate.getTime(), userTimeZone);
            Date localizedProjectedDate = DateUtils.getDateInTimeZone(projectedDate.getTime(), userTimeZone);
            instanceJSONData.put("dueDate", formatDate(localizedInstanceDate));
            instanceJSONData.put("projectedDueDate", formatDate(localizedProjectedDate));
        }

        JSONObject res = new JSONObject();
        res.put("instance", instanceJSON);
        res.put("activity", activityAccum);
        res.put("task", taskAccum);
        res.put("milestone", milestoneAccum);
        return res;
    }

    /**
     * This function returns the true/false if a milestone list has any
     * activities on the critical path
     */
    private boolean traverseMilestones(List<BPDMilestoneData> milestones, TimeZone userTimeZone) {
        boolean hasCritical = false;
        if (milestones != null) {
            for (BPDMilestoneData milestone: milestones) {
                // System-only milestones are skipped entirely and add nothing to the result.
                if(milestone.isSystemOnly() == true) {
                    continue;
                }
                boolean critical = traverseActivities(milestone.getActivities(), userTimeZone);
                // Temporary milestones get no entry of their own, but their activities are still
                // recorded and still count toward the returned flag.
                if (!milestone.isTemporary()) {
                    JSONObject data = new JSONObject();
                    String milestoneGuid = milestone.getGuid();
                    data.put("critical", critical);
                    milestoneAccum.put(milestoneGuid, data);
                }
                // One critical milestone is enough to make the whole list critical.
                hasCritical |= critical;
            }
        }
        return hasCritical;
    }

    /**
     * This function returns the true/false if an activity list has any
     * activities on the critical path
     */
    private boolean traverseActivities(ArrayList<BPDTaskActivityData> activities, TimeZone userTimeZone) {
        boolean hasCritical = false;
        if (activities == null) {
            return false;
        }
        for (BPDTaskActivityData activity: activities) {

            String durationText = null;
            Date dueDate = null;
            boolean isDueDateCalcualted = false;

            if(activity.isSystemLane() == true) {
                continue;
            }

            int priorityId = activity.getPriorityId();

            // The critical path node for this activity GUID supplies the due date, duration and
            // priority. Without an activity node that has a due date, the activity's own priority
            // is kept and the due date and duration stay unset.
            CPNode node = critPathData.getData().get(activity.getGUID());
            if (node == null || node.dueDate == null || node.type != CPNode.NODE_TYPE_ACTIVITY) {
            } else {
                // A node using default increment data reports an empty duration; otherwise its
                // amount and unit are converted by unit2String, and that result becomes the
                // duration text.
                if (node.isUsingDefaultIncrData()) {
                    durationText = "";
                } else {
                    durationText = unit2String(node.dueDateIncrAmount, node.dueDateIncrType);
                }
                dueDate = node.dueDate.getTime();
                // A node priority of -1 leaves the activity's own priority in place.
                if(node.priorityId != -1)
                        priorityId = node.priorityId;
            }

            String dueDateText = dueDate == null ? "" : formatDate(DateUtils.getDateInTimeZone(dueDate, userTimeZone));
            
            // An activity is critical if its GUID is on the path or, through the line below, if
            // any of its child milestones holds a critical activity.
            boolean critical = critPathData.getPath().contains(activity.getGUID());
            // because of milestones being nested, the child milestones are needed
            // to correctly calculate if that milestone has a child activity on the
            // critical path
            critical |= traverseMilestones(activity.getChildren(), userTimeZone);

            // build data to be sent
            JSONObject data = new JSONObject();
            data.put("dueDate", dueDateText);
            data.put("priority", new JSONNumber(String.valueOf(priorityId)));
            data.put("duration", durationText);
            data.put("critical", critical);

            // A previous due date is sent only when the node records one.
            if(node != null && node.previousDueDate != null) {
                data.put("prevDueDate", formatDate(DateUtils.getDateInTimeZone(node.previousDueDate.getTime(), userTimeZone)));
            }
            if(node != null) {
                isDueDateCalcualted = node.isDueDateCalculated();
            }
            // Activities without a node are reported as not calculated.
            data.put("dueDateCalculated", isDueDateCalcualted);
            activityAccum.put(activity.getGUID(), data);
            // track if this activity is on the critical path
            hasCritical |= critical;
            // record the tasks under this activity with the activity's critical flag
            traverseTasks(activity.getTasks(), critical, userTimeZone);
        }
        return hasCritical;
    }

    /**
     * Records due date, priority, remaining duration and critical flag of each task.
     */
    private void traverseTasks(ArrayList<Task> tasks, boolean critical, TimeZone userTimeZone) {
        if (tasks == null) {
            return;
        }
        for (Task task : tasks) {
            // The fallback label is "Completed" when the status text is "32" and "Overdue"
            // otherwise; it appears only when the remaining amount is negative.
            boolean completed = task.getStatus().equals("32");
            String taskId = String.valueOf(task.getTaskID());
            String dueDateText = formatDate(DateUtils.getDateInTimeZone(task.getDueDate(), userTimeZone));
            String durationText = completed ? "Completed" : "Overdue";
            // A remaining amount of zero or more replaces the label with the unit2String text, so
            // a zero amount is still shown as a duration.
            if (task.getAmountLeft() >= 0) {
               durationText = unit2String(task.getAmountLeft(), task.getAmountType());
            }
            long priorityId = task.getPriorityID();

            JSONObject data = new JSONObject();
            data.put("dueDate", dueDateText);
            data.put("priority", new JSONNumber(String.valueOf(priorityId)));
            data.put("duration", durationText);
            data.put("critical", critical);
            // Entries are keyed by the task id's string form, so a task that appears twice keeps
            // only its last data.
            taskAccum.put(taskId, data);
        }
    }
}
