package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

/**
 * How a due date is worked out: from the priority, from a time (an amount of the resolution's
 * unit, at a time of day) or from a custom expression.
 */
public interface DueDateInterface {

    Integer getDueDateType();

    String getDueDateTime();

    Integer getDueDateTimeResolution();

    String getDueDateTimeTOD();

    String getDueDateCustom();
}
