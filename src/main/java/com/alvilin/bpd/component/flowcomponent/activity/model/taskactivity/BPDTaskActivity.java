package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A task activity of a business process diagram: the service it runs with its parameter
 * mappings, whether it makes a task for a person (a user task) or runs without one (a system
 * task, noTask), the task's subject and priority, how its due date is worked out (from its
 * priority, or from a time) and the unit of its due-date time, and the time schedule, holiday
 * schedule and time zone its dates are counted in.
 */
public interface BPDTaskActivity extends BPDActivityImplementation, DueDateInterface
{
    Integer DUE_DATE_TYPE_USE_PRIORITY = Integer.valueOf(1);
    Integer DUE_DATE_TYPE_TIME_BASED = Integer.valueOf(2);
    Integer DUE_DATE_TYPE_CUSTOM = Integer.valueOf(3);

    Integer DUE_DATE_INCR_TYPE_MINUTES = Integer.valueOf(1);
    Integer DUE_DATE_INCR_TYPE_HOURS = Integer.valueOf(2);
    Integer DUE_DATE_INCR_TYPE_DAYS = Integer.valueOf(3);

    /**
     * The due time of a new task or process, in days: the amount a priority without one gives
     * (its due date type is use priority, as a new one's is).
     */
    String DUE_DATE_TIME_DEFAULT = "2";

    /** A schedule, holiday schedule or time zone type: named, or given by an expression. */
    Integer TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE = Integer.valueOf(0);
    Integer TIME_SCHEDULE_TYPE_USE_EXPRESSION = Integer.valueOf(1);
    Integer HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE = Integer.valueOf(0);
    Integer HOLIDAY_SCHEDULE_TYPE_USE_EXPRESSION = Integer.valueOf(1);
    Integer TIMEZONE_TYPE_USE_TIMEZONE = Integer.valueOf(0);
    Integer TIMEZONE_TYPE_USE_EXPRESSION = Integer.valueOf(1);

    Reference<POType.TWProcess> getAttachedActivityId();

    boolean getNoTask();

    String getSubject();

    ID<POType.Priority> getPriority();

    BPDActivityParameterMapping[] getInputActivityParameterMapping();

    BPDActivityParameterMapping[] getOutputActivityParameterMapping();

    void setDueDateType(Integer dueDateType) throws BpmnException;

    Integer getTimeScheduleType();

    String getTimeSchedule();

    String getTimeScheduleExpression();

    Integer getHolidayScheduleType();

    String getHolidaySchedule();

    String getHolidayScheduleExpression();

    Integer getTimeZoneType();

    String getTimeZone();

    String getTimeZoneExpression();
}
