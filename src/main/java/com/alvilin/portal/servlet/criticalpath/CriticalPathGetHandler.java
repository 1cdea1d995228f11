/*
 * Answers a critical-path AJAX request for one process instance with a JSON object. process
 * computes the critical path, stores it in the session unless the request is a printable preview,
 * then walks milestones, activities and tasks to build HTML table rows as JDOM elements.
 * traverseMilestones and traverseActivities call each other for nested activities, and
 * traverseTasks adds the task rows under each activity. Each branch reports whether it holds a
 * critical activity, so the ancestors of critical rows are shown and all other rows get display:
 * none. Priority lists, risk labels and formatted dates fill the remaining JSON fields.
 */
package com.alvilin.portal.servlet.criticalpath;

import com.gartaro.oss.json.JSONArray;
import com.gartaro.oss.json.JSONObject;
import com.gartaro.oss.json.JSONString;
import com.gartaro.oss.json.JSONValue;
import com.gartaro.oss.json.util.JSONBuilder;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LegacyIDHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPNode;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.portal.helpers.TaskAPIHelper;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.portal.utils.MessagesHelper;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BPDMilestoneData;
import com.alvilin.psapi.data.BPDTaskActivityData;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.scheduler.DateUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.XMLOutputter;

public class CriticalPathGetHandler extends CriticalPathAJAXHandler {

    /**
     * Namespace for the row and select attributes (tw:id, tw:parent, tw:hoursPerDay and others)
     * that carry tree and schedule data alongside the HTML attributes.
     */
    private static final Namespace twNamespace = Namespace.getNamespace("tw", "tw");

    /**
     * Assigned in process before the traversal starts; traverseActivities reads its node map and
     * its path, so the traversal methods must not run before it is set.
     */
    private CPPathData critPathData;

    public void process(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ParseException {
        // Fills bpdInstanceId, critPathType and hasId and sets the response headers, which has to
        // happen before getWriter below.
        super.process(request, response);

        BPDInstance bpdInstance = searchAPI.findBPDInstanceById(bpdInstanceId);

        BPD bpdDiagram = searchAPI.findBPDByBPDInstanceId(bpdInstanceId);
        // The diagram's legacy numeric id is converted to an ID whose UUID string is what the
        // critical-path calculation and the milestone lookup take.
        ID<POType.BPD> bpdId = LegacyIDHelper.fromLong(bpdDiagram.getBpdID());
        String diagramId = ID.getUUID(bpdId);

        critPathData = instanceAPI.calculateCriticalPath(diagramId, bpdInstanceId, critPathType, hasId, null);

        // A printable preview leaves the path stored in the session as it is; every other request
        // replaces it with the one just computed.
        if (!isPrintablePreview(request)) {
            updateCriticalPathDiagram(request.getSession(), critPathData);
        }

        PrintWriter out = response.getWriter();
        JSONBuilder json = new JSONBuilder(out);
        json.object();

        // Top-level milestones of the diagram for this instance; each holds its activities, and
        // those may hold nested milestones in turn.
        List<BPDMilestoneData> root = searchAPI.findActivitiesByMilestone(diagramId, bpdInstanceId, null);

        Element critPathTableBody = new Element("tbody");

        RequestProcessor requestProcessor = new RequestProcessor();
        // The user's time zone comes from the request cookies and is applied to every date shown
        // in the table and in the values object.
        TimeZone userTimeZone = requestProcessor.getUserTimezone(requestProcessor.readCookies(request));
        // "root" becomes the tw:parent of top-level milestone rows, and depth 0 gives them the
        // smallest indent.
        traverseMilestones(critPathTableBody, root, "root", 0, userTimeZone);
        json.key("table").value(xmlToString(critPathTableBody));

        Calendar projectedDate = critPathData.getProjectedDueDate();

        Calendar instanceDate = Calendar.getInstance();
        instanceDate.setTime(bpdInstance.getDueDate());

        // Both labels compare with the current time: "analysis" rates the projected date against
        // the instance due date, "dueDateAnalysis" looks at the due date alone.
        json.key("analysis").value(getProjectedDueDateRisk(instanceDate, projectedDate));
        json.key("dueDateAnalysis").value(getDueDateRisk(instanceDate));
        // The full priority list as options, built for id 0, so an option is marked selected only
        // if some priority has id 0.
        json.key("priorities").value(xmlToString(buildPriorities(0)));

        new SessionHelper(request.getSession());
        json.key("values");
        json.object();
        json.key("bpdName").value(bpdDiagram.getName());
        json.key("bpdId").value(bpdInstance.getBpdID());
        json.key("instanceName").value(bpdInstance.getName());
        json.key("instanceId").value(bpdInstance.getBpdInstanceID());
        // The status label is looked up in the ProcessPortal messages under a key built from the
        // instance's status name.
        json.key("status").value(MessagesHelper.getMessage(request.getSession().getServletContext(), request,
                "InstanceStatus.DisplayName." + bpdInstance.getStatusName(), "ProcessPortal"));
        json.key("dueDate").value(formatDate(DateUtils.getDateInTimeZone(bpdInstance.getDueDate(), userTimeZone)));
        json.key("projectedDueDate").value(formatDate(DateUtils.getDateInTimeZone(projectedDate.getTime(), userTimeZone)));
        json.endObject();

        json.endObject();

        out.flush();
    }

    private static void updateCriticalPathDiagram(HttpSession session, CPPathData critPathData) {
        // Each non-preview request overwrites this same attribute, so the session holds only the
        // latest computed path.
        session.setAttribute("criticalPath", critPathData);
    }

    private static boolean isPrintablePreview(HttpServletRequest request) {
        return request.getAttribute("printable") != null;
    }

    /**
     * outputElementContent writes only the children, so the result holds the rows or options
     * without the element's own tag or attributes; expanding empty elements gives pairs such as
     * <td></td> instead of <td/>.
     */
    private static String xmlToString(Element element) throws IOException {
        XMLOutputter outputter = new XMLOutputter();
        outputter.setOmitDeclaration(true);
        outputter.setExpandEmptyElements(true);
        StringWriter stringWriter = new StringWriter();
        outputter.outputElementContent(element, stringWriter);
        return stringWriter.toString();
    }

    /**
     * The overdue check runs first and wins. With the due date on the 10th and the projection on
     * the 12th, today the 11th gives "atRisk" and today the 13th gives "overdue". Equal dates give
     * "" because after is strict.
     */
    public static String getProjectedDueDateRisk(Calendar instanceDueDate, Calendar projectedDueDate) {
        Calendar currentDate = Calendar.getInstance();
        if (currentDate.after(projectedDueDate)) {
            return "overdue";
        } else if (projectedDueDate.after(instanceDueDate)) {
            return "atRisk";
        } else {
            return "";
        }
    }

    /**
     * Returns "overdue" only once the current time is past the due date, and an empty string
     * otherwise, including at the exact due instant.
     */
    public static String getDueDateRisk(Calendar dueDate) {
        Calendar currentDate = Calendar.getInstance();
        if (currentDate.after(dueDate)) {
            return "overdue";
        } else {
            return "";
        }
    }

    private ArrayList<Priority> getPriorityList() throws AlraNoException {
        // getTaskPriorities is called again on every use and its result copied, which happens once
        // for each priority cell built.
        return new ArrayList<Priority>(TaskAPIHelper.getInstance().getTaskPriorities());
    }

    /**
     * Linear search by id; returns null when no priority has that id.
     */
    private String getPriorityName(long priorityId) throws AlraNoException {
        ArrayList<Priority> taskPriorities = getPriorityList();
        for (Priority taskPriority : taskPriorities) {
            if (taskPriority.getPriorityId() == priorityId) {
                return taskPriority.getPriorityName();
            }
        }
        return null;
    }

    /**
     * Adds one option per priority in list order; the option whose id equals selectedPriorityId is
     * marked selected, and its id is also set on the select as tw:default.
     */
    private Element buildPriorities(long selectedPriorityId) throws AlraNoException {
        Element select = new Element("select");
        ArrayList<Priority> taskPriorities = getPriorityList();
        for (Priority priority : taskPriorities) {
            Element option = new Element("option");
            option.setAttribute("value", String.valueOf(priority.getPriorityId()));
            if (priority.getPriorityId() == selectedPriorityId) {
                option.setAttribute("selected", "selected");
                select.setAttribute("default", String.valueOf(priority.getPriorityId()), twNamespace);
            }
            option.addContent(priority.getPriorityName());
            select.addContent(option);
        }

        return select;
    }

    private static String buildPadding(boolean hasIcon, int nestingLevel) {
        // Indent by nesting level; rows without an icon get extra room where the icon would be
        double initial = .5;
        if (!hasIcon) {
            initial += 1.3;
        }
        // Each level adds 1.5em: with an icon at depth 2 this gives 0.5 + 3.0, "padding-left:
        // 3.5em;", and without an icon at depth 0 it gives 1.8em; Locale.ENGLISH keeps the decimal
        // point from becoming a comma.
        return "padding-left: " + String.format(Locale.ENGLISH, "%3.1f", initial + nestingLevel * 1.5) + "em;";
    }

    private static Element buildElement(String name, String className) {
        Element element = new Element(name);
        element.setAttribute("class", className);
        return element;
    }

    /**
     * Adds a row for each milestone that is neither system-only nor temporary, then its activities
     * one level deeper; returns true when any activity under these milestones lies on the critical
     * path.
     */
    private boolean traverseMilestones(Element table, List<BPDMilestoneData> root, String parentId, int depth, TimeZone userTimeZone) throws AlraNoException {
        boolean hasCritical = false;
        if (root != null) {
            for (BPDMilestoneData milestone : root) {
                if (milestone.isSystemOnly()) {
                    continue;
                }
                Element row = null;
                String milestoneGuid;
                // A temporary milestone gets no row: its activities take the parent's id as
                // tw:parent and keep the same depth.
                if (!milestone.isTemporary()) {
                    String milestoneName = milestone.getName();
                    milestoneGuid = milestone.getGuid();
                    row = new Element("tr");
                    table.addContent(row);
                    row.setAttribute("id", milestoneGuid, twNamespace);
                    row.setAttribute("parent", parentId, twNamespace);
                    Element name = new Element("td");
                    name.setAttribute("style", buildPadding(true, depth));
                    name.setAttribute("class", "name");
                    // The name spans all eight columns, since milestone rows carry no owner,
                    // priority or date cells.
                    name.setAttribute("colspan", "8");
                    if (milestone.getActivities() != null) {
                        Element icon = new Element("div");
                        icon.setAttribute("class", "icon");
                        name.addContent(icon);
                    }
                    Element nameSpan = new Element("span");
                    nameSpan.addContent(milestoneName);
                    name.addContent(nameSpan);
                    row.addContent(name);
                } else {
                    milestoneGuid = parentId;
                    // This decrement and the increment after the call cancel the shared ++ and --
                    // around it: from depth 2 a temporary milestone lists its activities at 2 and
                    // a normal one at 3, and depth is back to 2 afterwards in both cases.
                    depth--;
                }
                depth++;
                boolean critical = traverseActivities(table, milestoneGuid, milestone.getActivities(), depth, userTimeZone);
                depth--;
                if (milestone.isTemporary()) {
                    depth++;
                }
                // The row was added to the table before its activities, so it comes first; its
                // class and visibility are set only now because they depend on whether any
                // activity below it is critical.
                if (row != null) {
                    row.setAttribute("class", "milestone"
                            + (critical ? " critical" : "")
                            + (milestone.getActivities() != null ? " expandable" : ""));
                    if (!critical) {
                        row.setAttribute("style", "display: none;");
                    }
                }
                hasCritical |= critical;
            }
        }
        return hasCritical;
    }

    /**
     * For each activity outside the system lane, adds its row, fills the editing cells from its
     * critical-path node, recurses into its child milestones and then lists its tasks; returns
     * true when any activity here or below is on the critical path.
     */
    private boolean traverseActivities(Element table, String parentId, ArrayList<BPDTaskActivityData> activities, int depth, TimeZone userTimeZone) throws AlraNoException {
        if (activities == null)
            return false;
        boolean hasCritical = false;

        for (BPDTaskActivityData activity : activities) {
            if (activity.isSystemLane()) {
                continue;
            }

            String timeScheduleName = null,
                    holidayScheduleName = null,
                    timeZoneName = null;

            // Task due and received dates are shifted into the user's time zone on the Task
            // objects themselves, before traverseTasks formats them.
            if (activity.getTasks() != null) {
                for (Object task : activity.getTasks()) {
                    if (task instanceof Task) {
                        ((Task) task).setDueDate((DateUtils.getDateInTimeZone(((Task) task).getDueDate(), userTimeZone)));
                        ((Task) task).setRcvdDateTime(DateUtils.getDateInTimeZone(((Task) task).getRcvdDateTime(), userTimeZone));
                    }
                }
            }

            boolean completed = false;

            // The activity's node in the computed path, looked up by GUID; when it is null the row
            // keeps only its name cell, which then spans the whole row.
            CPNode node = critPathData.getData().get(activity.getGUID());

            Element row = buildUIActivityRow(parentId, depth, activity, node, userTimeZone);
            table.addContent(row);
            if (node != null) {
                if (node.type == CPNode.NODE_TYPE_ACTIVITY) {
                    String durationText, dueDateText;

                    // Activities that use the default increment show an empty duration; otherwise
                    // amount 3 with unit "2" becomes "3 days".
                    if (node.isUsingDefaultIncrData()) {
                        durationText = "";
                    } else {
                        durationText = unit2String(node.dueDateIncrAmount, node.dueDateIncrType);
                    }
                    dueDateText = "";
                    if (node.dueDate != null && node.dueDate.getTime() != null) {
                        dueDateText = formatDate(DateUtils.getDateInTimeZone(node.dueDate.getTime(), userTimeZone));
                    }

                    Element owner = buildElement("td", "owner");
                    owner.addContent(activity.getOwnerName());
                    row.addContent(owner);
                    timeScheduleName = node.timeScheduleName;
                    holidayScheduleName = node.holidayScheduleName;
                    timeZoneName = node.timeZoneName;
                    // A node without a due date counts as completed: its priority shows as plain
                    // text, its duration as "Inactive", its due-date cell stays empty and no
                    // schedule attributes are written.
                    completed = node.dueDate == null;
                    if (!completed) {
                        // Rounded to a whole number of hours, so 7.5 becomes "8".
                        String hoursPerDay = String.valueOf(Math.round(node.hoursInDay));
                        row.setAttribute("hoursPerDay", hoursPerDay, twNamespace);
                        row.setAttribute("timeScheduleName", timeScheduleName, twNamespace);
                        row.setAttribute("holidayScheduleName", holidayScheduleName, twNamespace);
                        row.setAttribute("timeZoneName", timeZoneName, twNamespace);
                    }
                    // When the node's priority is -1, the activity's own priority id is used.
                    int priorityId = node.priorityId != -1 ? node.priorityId : activity.getPriorityId();
                    row.addContent(buildUIPriorityDropDown(priorityId, completed));
                    row.addContent(buildUIDurationEditor(durationText, completed));
                    row.addContent(buildUIDueDateEditor(dueDateText, completed, activity.hasTasks()));
                    row.addContent(buildUIDurationText(durationText, node.isDueDateCalculated()));
                    row.addContent(buildUIDueDateText(dueDateText, node.isDueDateCalculated()));
                } else if (activity.isSubBPD()) {
                    row.setAttribute("subBpdId", activity.getSubBpdId().toString(), twNamespace);
                }
            }
            // An activity is critical when its GUID is on the computed path or when any milestone
            // nested under it holds a critical activity.
            boolean critical = critPathData.getPath().contains(activity.getGUID());
            depth++;
            // The child milestones are added right after this row, so nested rows follow their
            // parent in the table.
            critical |= traverseMilestones(table, activity.getChildren(), activity.getGUID(), depth, userTimeZone);
            depth--;
            row.setAttribute("class", "activity"
                    + (critical ? " critical" : "")
                    + (activity.hasChildren() ? " expandable" : "")
                    + (completed ? " completed" : ""));
            if (!critical) {
                row.setAttribute("style", "display: none;");
            }
            hasCritical |= critical;

            depth++;
            // Tasks come after the nested milestones and take this activity's visibility and
            // schedule names, which stay null when the activity has no activity node.
            traverseTasks(table, activity.getGUID(), activity.getTasks(), critical, depth, timeScheduleName, holidayScheduleName, timeZoneName);
            depth--;

        }
        return hasCritical;
    }

    private void traverseTasks(Element table, String parentId, ArrayList<Task> tasks, boolean critical, int depth,
                               String timeScheduleName, String holidayScheduleName, String timeZoneName) throws AlraNoException {
        if (tasks == null) {
            return;
        }
        for (Task task : tasks) {
            // A task whose status string is "32" is treated as completed, and its priority,
            // duration and due date are shown read-only.
            boolean completed = task.getStatus().equals("32");
            Date dueDate = task.getDueDate();

            // The fallback text stays only when the amount left is negative; an amount of 2 with
            // unit "alh" becomes "2 hours left".
            String durationText = (completed ? "Completed" : "Overdue");
            if (task.getAmountLeft() >= 0) {
                durationText = unit2String(task.getAmountLeft(), task.getAmountType());
            }

            Element row = buildElement("tr", "task" + (critical ? " critical" : "") + (completed ? " completed" : ""));
            if (!critical) {
                row.setAttribute("style", "display: none;");
            }
            row.setAttribute("id", String.valueOf(task.getTaskID()), twNamespace);
            row.setAttribute("parent", parentId, twNamespace);
            // Only open tasks carry the schedule attributes, which come from the parent activity's
            // node.
            if (!completed) {
                row.setAttribute("timeScheduleName", timeScheduleName, twNamespace);
                row.setAttribute("holidayScheduleName", holidayScheduleName, twNamespace);
                row.setAttribute("timeZoneName", timeZoneName, twNamespace);
            }
            table.addContent(row);

            Element name = buildElement("td", "name");
            // Task rows always get an icon and the padding used for rows with an icon.
            name.setAttribute("style", buildPadding(true, depth));
            Element icon = new Element("div");
            icon.setAttribute("class", "icon");
            name.addContent(icon);
            Element nameSpan = new Element("span");
            nameSpan.addContent(task.getSubject());
            name.addContent(nameSpan);
            row.addContent(name);

            Element owner = buildElement("td", "owner");
            owner.addContent(task.getTaskUserName());
            row.addContent(owner);

            Element priority = buildElement("td", "priority");
            if (completed) {
                priority.setText(getPriorityName(task.getPriorityID()));
            } else {
                Element prioritiesDropDown = buildPriorities(task.getPriorityID());
                priority.addContent(prioritiesDropDown);
            }
            row.addContent(priority);

            Element durationElement = buildElement("td", "duration");
            if (completed) {
                durationElement.setText("Completed");
            } else {
                Element durationInput = new Element("input");
                durationInput.setAttribute("type", "text");
                durationInput.setAttribute("value", durationText == null ? "" : durationText);
                durationInput.setAttribute("size", "12");
                durationInput.setAttribute("readonly", "readonly");
                durationElement.addContent(durationInput);
            }
            row.addContent(durationElement);

            Element dueDateElement = buildElement("td", "dueDate");
            // Open tasks get an editable input with the needJscalendar class; completed ones get
            // an empty class and a disabled input.
            Element dueDateInput = buildElement("input", completed ? "" : "needJscalendar");
            dueDateInput.setAttribute("type", "text");
            dueDateInput.setAttribute("size", "20");
            if (completed) {
                dueDateInput.setAttribute("disabled", "disabled");
            }
            dueDateInput.setAttribute("value", formatDate(dueDate));
            dueDateElement.addContent(dueDateInput);
            row.addContent(dueDateElement);

            // With these arguments neither of the two read-only cells gets the calculated class.
            row.addContent(buildUIDurationText(durationText, true));
            row.addContent(buildUIDueDateText(formatDate(dueDate), false));

            JSONObject taskJSON = new JSONObject();
            JSONValue dueDateValue = taskJSON.get("dueDate", null);
            if (dueDateValue == null) {
                taskJSON.put("dueDate", formatDate(dueDate));
            } else if (dueDateValue instanceof JSONArray) {
                ((JSONArray) dueDateValue).add(new JSONString(formatDate(dueDate)));
            } else {
                JSONArray dueDateValues = new JSONArray();
                dueDateValues.add(dueDateValue);
                dueDateValues.add(new JSONString(formatDate(dueDate)));
                taskJSON.put("dueDate", dueDateValues);
            }
        }
    }

    /**
     * Completed rows show the priority name as text; open rows show a select with the given
     * priority chosen.
     */
    private Element buildUIPriorityDropDown(int priorityId, boolean completed) throws AlraNoException {
        Element priorityElement = buildElement("td", "priority");
        if (completed) {
            priorityElement.setText(getPriorityName(priorityId));
        } else {
            Element prioritiesDropDown = buildPriorities(priorityId);
            priorityElement.addContent(prioritiesDropDown);
        }
        return priorityElement;
    }

    /**
     * Open rows get an editable text input holding the duration text; completed rows show
     * "Inactive".
     */
    private Element buildUIDurationEditor(String durationText, boolean completed) {
        Element duration = buildElement("td", "duration");
        if (!completed) {
            Element durationInput = new Element("input");
            durationInput.setAttribute("type", "text");
            durationInput.setAttribute("value", durationText);
            durationInput.setAttribute("size", "12");
            duration.addContent(durationInput);
        } else {
            duration.setText("Inactive");
        }
        return duration;
    }

    /**
     * The due-date input appears only for open activities without tasks; in every other case the
     * cell is left empty.
     */
    private Element buildUIDueDateEditor(String dueDateText, boolean completed, boolean hasTasks) {
        Element dueDateElement = buildElement("td", "dueDate");
        if (!hasTasks && !completed) {
            Element dueDateInput = buildElement("input", "needJscalendar");
            dueDateInput.setAttribute("type", "text");
            dueDateInput.setAttribute("size", "20");
            dueDateInput.setAttribute("value", dueDateText);
            dueDateElement.addContent(dueDateInput);
        }
        return dueDateElement;
    }

    /**
     * A true flag gives the class "duration current" and false adds " calculated", the opposite of
     * buildUIDueDateText, where true adds it.
     */
    private Element buildUIDurationText(String durationText, boolean dueDateCaclulated) {
        String durationStyle = dueDateCaclulated ? "" : " calculated";
        Element durationView = buildElement("td", "duration current" + durationStyle);
        durationView.addContent(durationText);
        return durationView;
    }

    private Element buildUIDueDateText(String dueDateText, boolean dueDateCaclulated) {
        String dueDateStyle = dueDateCaclulated ? " calculated" : "";
        Element dueDateView = buildElement("td", "dueDate current" + dueDateStyle);
        dueDateView.addContent(dueDateText);
        return dueDateView;
    }

    /**
     * Builds an activity row holding only the name cell; traverseActivities adds the other cells
     * and sets class and style after recursing. tw:prevDueDate carries the node's previous due
     * date in the user's time zone when one is present.
     */
    private Element buildUIActivityRow(String parentId, int depth, BPDTaskActivityData activity, CPNode node, TimeZone userTimeZone) {
        Element row = new Element("tr");
        row.setAttribute("id", activity.getGUID(), twNamespace);
        row.setAttribute("parent", parentId, twNamespace);

        if (node != null) {
            if (node.previousDueDate != null) {
                row.setAttribute("prevDueDate", formatDate(DateUtils.getDateInTimeZone(node.previousDueDate.getTime(), userTimeZone)), twNamespace);
            }
        }

        Element name = buildElement("td", "name");
        if (activity.isSubBPD() || node == null) { // sub-BPD or no node: span the whole row
            name.setAttribute("colspan", "8");
        }
        if (activity.hasChildren()) {
            Element icon = new Element("div");
            icon.setAttribute("class", "icon");
            name.addContent(icon);
        }
        // The padding assumes an icon only when the activity has children, matching the icon added
        // above.
        name.setAttribute("style", buildPadding(activity.hasChildren(), depth));
        Element nameSpan = new Element("span");
        nameSpan.addContent(activity.getName());
        name.addContent(nameSpan);
        row.addContent(name);
        return row;
    }
}
