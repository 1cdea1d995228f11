/*
 * Holds a task activity's settings and moves them to and from children of the implementation
 * element. These are the service it runs, whether it makes a task, subject, priority, due date and
 * calendar choices, who it is sent to, its parameter mappings and a routing policy. fromXML fills
 * a fresh instance, so for the due date, send-to, task routing and mapping fields the initializers
 * act as defaults that a missing child leaves in place. Most other missing children give null, and
 * the two booleans give false. toXML writes each non-null value through add, which the other task
 * classes in this package use too.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jdom.Element;

/**
 * A task activity as written in its implementation element: attachedActivityId (the service),
 * noTask, subject, priority, the due date and calendar children, and the inputMappings and
 * outputMappings elements holding the parameter mappings.
 */
public class BPDTaskActivityImpl implements BPDViewTaskActivity, PriorityInterface, Serializable {
    private static final long serialVersionUID = 1L;

    private Reference<POType.TWProcess> attachedActivityId;
    private boolean noTask;
    private String subject;
    private ID<POType.Priority> priority;
    private Integer priorityType;
    private String priorityExpression;
    /**
     * A new task starts as use priority (1) with time "2" in unit 3, days. fromXML keeps each of
     * these three when its child is missing.
     */
    private Integer dueDateType = DUE_DATE_TYPE_USE_PRIORITY;
    private String dueDateTime = DUE_DATE_TIME_DEFAULT;
    private Integer dueDateTimeResolution = DUE_DATE_INCR_TYPE_DAYS;
    private String dueDateTimeTOD;
    private String dueDateCustom;
    private Integer timeScheduleType;
    private String timeSchedule;
    private String timeScheduleExpression;
    private Integer holidayScheduleType;
    private String holidaySchedule;
    private String holidayScheduleExpression;
    private Integer timeZoneType;
    private String timeZone;
    private String timeZoneExpression;
    private String narrative;
    private boolean cleanExecutionContext;
    /**
     * Both start at 0 and keep that value in fromXML when their child is missing or blank.
     */
    private Integer sendToType = Integer.valueOf(0);
    private Integer taskRouting = Integer.valueOf(0);
    private String sendTo;
    private String sendToAdHocUserGroupVariableBinding;
    /**
     * Empty arrays, not null, so a new task, or one read without mapping elements, gives callers
     * empty arrays.
     */
    private BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];
    private BPDActivityParameterMapping[] outputActivityParameterMapping = new BPDActivityParameterMapping[0];
    /**
     * Made with the task and linked back to it by the constructor; fromXML may put a parsed policy
     * in its place.
     */
    private TaskRoutingPolicyImpl routingPolicy = new TaskRoutingPolicyImpl();
    /**
     * The back link BPDActivityImpl sets when this task becomes its implementation; null until
     * then, and toXML does not write it.
     */
    private BPDActivityImpl activity;

    public BPDTaskActivityImpl() {
        // The policy is linked to this task here, before any caller can reach it through
        // getRoutingPolicy.
        routingPolicy.setTask(this);
    }

    /** The activity this task implements. */
    public BPDActivityImpl getActivity() {
        return activity;
    }

    public void setActivity(BPDActivityImpl activity) {
        this.activity = activity;
    }

    public Reference<POType.TWProcess> getAttachedActivityId() {
        return attachedActivityId;
    }

    public void setAttachedActivityId(Reference<POType.TWProcess> attachedActivityId) {
        this.attachedActivityId = attachedActivityId;
    }

    public boolean getNoTask() {
        return noTask;
    }

    public void setNoTask(boolean noTask) {
        this.noTask = noTask;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ID<POType.Priority> getPriority() {
        return priority;
    }

    public void setPriority(ID<POType.Priority> priority) {
        this.priority = priority;
    }

    /** 0: the priority chosen, 1: the priority expression's. */
    public Integer getPriorityType() {
        return priorityType;
    }

    public void setPriorityType(Integer priorityType) {
        this.priorityType = priorityType;
    }

    public String getPriorityExpression() {
        return priorityExpression;
    }

    public void setPriorityExpression(String priorityExpression) {
        this.priorityExpression = priorityExpression;
    }

    public Integer getDueDateType() {
        return dueDateType;
    }

    public void setDueDateType(Integer dueDateType) {
        this.dueDateType = dueDateType;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public Integer getDueDateTimeResolution() {
        return dueDateTimeResolution;
    }

    public void setDueDateTimeResolution(Integer dueDateTimeResolution) {
        this.dueDateTimeResolution = dueDateTimeResolution;
    }

    public String getDueDateTimeTOD() {
        return dueDateTimeTOD;
    }

    public void setDueDateTimeTOD(String dueDateTimeTOD) {
        this.dueDateTimeTOD = dueDateTimeTOD;
    }

    public String getDueDateCustom() {
        return dueDateCustom;
    }

    public void setDueDateCustom(String dueDateCustom) {
        this.dueDateCustom = dueDateCustom;
    }

    public Integer getTimeScheduleType() {
        return timeScheduleType;
    }

    public void setTimeScheduleType(Integer timeScheduleType) {
        this.timeScheduleType = timeScheduleType;
    }

    public String getTimeSchedule() {
        return timeSchedule;
    }

    public void setTimeSchedule(String timeSchedule) {
        this.timeSchedule = timeSchedule;
    }

    public String getTimeScheduleExpression() {
        return timeScheduleExpression;
    }

    public void setTimeScheduleExpression(String timeScheduleExpression) {
        this.timeScheduleExpression = timeScheduleExpression;
    }

    public Integer getHolidayScheduleType() {
        return holidayScheduleType;
    }

    public void setHolidayScheduleType(Integer holidayScheduleType) {
        this.holidayScheduleType = holidayScheduleType;
    }

    public String getHolidaySchedule() {
        return holidaySchedule;
    }

    public void setHolidaySchedule(String holidaySchedule) {
        this.holidaySchedule = holidaySchedule;
    }

    public String getHolidayScheduleExpression() {
        return holidayScheduleExpression;
    }

    public void setHolidayScheduleExpression(String holidayScheduleExpression) {
        this.holidayScheduleExpression = holidayScheduleExpression;
    }

    public Integer getTimeZoneType() {
        return timeZoneType;
    }

    public void setTimeZoneType(Integer timeZoneType) {
        this.timeZoneType = timeZoneType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneExpression() {
        return timeZoneExpression;
    }

    public void setTimeZoneExpression(String timeZoneExpression) {
        this.timeZoneExpression = timeZoneExpression;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    /** Whether the service starts with a clean execution context. */
    public boolean getCleanExecutionContext() {
        return cleanExecutionContext;
    }

    public void setCleanExecutionContext(boolean cleanExecutionContext) {
        this.cleanExecutionContext = cleanExecutionContext;
    }

    /** Who the task goes to: the lane's participant, the routing policy, a custom expression, ... */
    public Integer getSendToType() {
        return sendToType;
    }

    public void setSendToType(Integer sendToType) {
        this.sendToType = sendToType;
    }

    /** How the task is distributed among them. */
    public Integer getTaskRouting() {
        return taskRouting;
    }

    public void setTaskRouting(Integer taskRouting) {
        this.taskRouting = taskRouting;
    }

    /** The custom expression of who the task goes to. */
    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public String getSendToAdHocUserGroupVariableBinding() {
        return sendToAdHocUserGroupVariableBinding;
    }

    public void setSendToAdHocUserGroupVariableBinding(String sendToAdHocUserGroupVariableBinding) {
        this.sendToAdHocUserGroupVariableBinding = sendToAdHocUserGroupVariableBinding;
    }

    public BPDActivityParameterMapping[] getInputActivityParameterMapping() {
        return inputActivityParameterMapping;
    }

    /**
     * The array is stored as given, so later changes to its elements show through the getter and
     * in toXML; the same holds for the output setter.
     */
    public void setInputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        this.inputActivityParameterMapping = mappings;
    }

    public BPDActivityParameterMapping[] getOutputActivityParameterMapping() {
        return outputActivityParameterMapping;
    }

    public void setOutputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        this.outputActivityParameterMapping = mappings;
    }

    /** Who the task goes to by the values of the process's variables. */
    public TaskRoutingPolicyImpl getRoutingPolicy() {
        return routingPolicy;
    }

    public static BPDTaskActivityImpl fromXML(Element implementation) {
        // A fresh instance, so the initializer defaults and the linked routing policy are in place
        // before any child is read.
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        String attached = implementation.getChildTextTrim("attachedActivityId");
        // A missing attachedActivityId child gives null text and so no service reference.
        task.attachedActivityId = attached == null ? null : POType.TWProcess.cast(Reference.fromExternalString(attached));
        // Boolean.valueOf is true only for "true" in any letter case, so a missing child or any
        // other text gives false.
        task.noTask = Boolean.valueOf(implementation.getChildTextTrim("noTask")).booleanValue();
        task.subject = implementation.getChildText("subject");
        // The priority is kept as decimal id text, as toXML writes it. A missing child leaves
        // priority null, and text "3" becomes the Priority id with value 3.
        String priority = implementation.getChildTextTrim("priority");
        task.priority = priority == null ? null : ID.get(POType.Priority, new BigDecimal(priority));
        // integer gives null for a missing or blank child, so the type is null here, not 0.
        task.priorityType = integer(implementation, "priorityType");
        task.priorityExpression = implementation.getChildText("priorityExpression");
        // a step stored without its due date type, time or unit keeps the default
        task.dueDateType = integer(implementation, "dueDateType", task.dueDateType);
        // Tested with getChild instead of integer because this value is text. A missing child
        // keeps "2", while a present but empty child sets the empty string.
        task.dueDateTime = implementation.getChild("dueDateTime") == null ? task.dueDateTime : implementation.getChildText("dueDateTime");
        task.dueDateTimeResolution = integer(implementation, "dueDateTimeResolution", task.dueDateTimeResolution);
        task.dueDateTimeTOD = implementation.getChildText("dueDateTimeTOD");
        task.dueDateCustom = implementation.getChildText("dueDateCustom");
        task.timeScheduleType = integer(implementation, "timeScheduleType");
        task.timeSchedule = implementation.getChildText("timeSchedule");
        task.timeScheduleExpression = implementation.getChildText("timeScheduleExpression");
        task.holidayScheduleType = integer(implementation, "holidayScheduleType");
        task.holidaySchedule = implementation.getChildText("holidaySchedule");
        task.holidayScheduleExpression = implementation.getChildText("holidayScheduleExpression");
        task.timeZoneType = integer(implementation, "timeZoneType");
        task.timeZone = implementation.getChildText("timeZone");
        task.timeZoneExpression = implementation.getChildText("timeZoneExpression");
        task.narrative = implementation.getChildText("narrative");
        // Read like noTask: only "true", in any letter case, gives true.
        task.cleanExecutionContext = Boolean.valueOf(implementation.getChildTextTrim("cleanExecutionContext")).booleanValue();
        // A missing or blank child keeps the field's 0 for both send-to type and task routing.
        task.sendToType = integer(implementation, "sendToType", task.sendToType);
        task.taskRouting = integer(implementation, "taskRouting", task.taskRouting);
        task.sendTo = implementation.getChildText("sendTo");
        task.sendToAdHocUserGroupVariableBinding = implementation.getChildText("sendToAdHocUserGroupVariableBinding");
        Element inputs = implementation.getChild("inputMappings");
        if (inputs != null) {
            task.inputActivityParameterMapping = BPDActivityParameterMappingImpl.fromXML(inputs);
        }
        Element outputs = implementation.getChild("outputMappings");
        if (outputs != null) {
            task.outputActivityParameterMapping = BPDActivityParameterMappingImpl.fromXML(outputs);
        }
        Element routing = implementation.getChild("routingPolicy");
        // A parsed policy replaces the one the constructor made and is linked to this task here,
        // as the constructor linked the one it replaces.
        if (routing != null) {
            task.routingPolicy = TaskRoutingPolicyImpl.fromXML(routing);
            task.routingPolicy.setTask(task);
        }
        return task;
    }

    public void toXML(Element implementation) {
        // Without a service, no child is written, and fromXML reads that back as null.
        if (attachedActivityId != null) {
            add(implementation, "attachedActivityId", Reference.toExternalString(attachedActivityId));
        }
        // noTask and cleanExecutionContext are written every time, as "true" or "false", which
        // fromXML's Boolean.valueOf reads back unchanged.
        add(implementation, "noTask", Boolean.valueOf(noTask));
        add(implementation, "subject", subject);
        // Written as plain decimal text with no exponent, so new BigDecimal in fromXML reads back
        // the same value. For example, a value of 1E+1 is written as "10".
        add(implementation, "priority", priority == null ? null : ID.getBigDecimal(priority).toPlainString());
        add(implementation, "priorityType", priorityType);
        add(implementation, "priorityExpression", priorityExpression);
        // Due date fields are written whenever non-null; a new task always has its three defaults
        // here, since their initializers are non-null.
        add(implementation, "dueDateType", dueDateType);
        add(implementation, "dueDateTime", dueDateTime);
        add(implementation, "dueDateTimeResolution", dueDateTimeResolution);
        add(implementation, "dueDateTimeTOD", dueDateTimeTOD);
        add(implementation, "dueDateCustom", dueDateCustom);
        add(implementation, "timeScheduleType", timeScheduleType);
        add(implementation, "timeSchedule", timeSchedule);
        add(implementation, "timeScheduleExpression", timeScheduleExpression);
        add(implementation, "holidayScheduleType", holidayScheduleType);
        add(implementation, "holidaySchedule", holidaySchedule);
        add(implementation, "holidayScheduleExpression", holidayScheduleExpression);
        add(implementation, "timeZoneType", timeZoneType);
        add(implementation, "timeZone", timeZone);
        add(implementation, "timeZoneExpression", timeZoneExpression);
        add(implementation, "narrative", narrative);
        add(implementation, "cleanExecutionContext", Boolean.valueOf(cleanExecutionContext));
        add(implementation, "sendToType", sendToType);
        add(implementation, "taskRouting", taskRouting);
        add(implementation, "sendTo", sendTo);
        add(implementation, "sendToAdHocUserGroupVariableBinding", sendToAdHocUserGroupVariableBinding);
        // The mapping elements are added even for empty arrays. fromXML therefore always finds
        // them and replaces the defaults with what they hold.
        Element inputs = new Element("inputMappings");
        BPDActivityParameterMappingImpl.toXML(inputs, inputActivityParameterMapping);
        implementation.addContent(inputs);
        Element outputs = new Element("outputMappings");
        BPDActivityParameterMappingImpl.toXML(outputs, outputActivityParameterMapping);
        implementation.addContent(outputs);
        // routingPolicy is reassigned only in fromXML, so this writes either the constructor's
        // policy or the parsed one.
        implementation.addContent(routingPolicy.toXML());
    }

    /**
     * Writes a child holding the value's String.valueOf text, for example "3" for the Integer 3,
     * and nothing for null. The other task classes in this package call it too, so a change here
     * changes their output as well.
     */
    static void add(Element element, String childName, Object value) {
        if (value != null) {
            element.addContent(new Element(childName).setText(String.valueOf(value)));
        }
    }

    /**
     * Uses the trimmed text, so " 2 " reads as 2. A missing or empty child gives null, and text
     * that is not a whole number makes Integer.valueOf throw NumberFormatException.
     */
    static Integer integer(Element element, String childName) {
        String text = element.getChildTextTrim(childName);
        return text == null || text.length() == 0 ? null : Integer.valueOf(text);
    }

    /** The child's number; the default when there is none. */
    static Integer integer(Element element, String childName, Integer defaultValue) {
        // For example, a dueDateTimeResolution child reading "2" gives 2 (hours), while no child
        // gives the caller's default, 3.
        Integer value = integer(element, childName);
        return value == null ? defaultValue : value;
    }
}
