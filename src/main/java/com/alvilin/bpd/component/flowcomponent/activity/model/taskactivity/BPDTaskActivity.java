package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

/**
 * A task activity of a business process diagram: how its due date is worked out (from its
 * priority, or from a time) and the unit of its due-date time.
 */
public interface BPDTaskActivity
{
    Integer DUE_DATE_TYPE_USE_PRIORITY = Integer.valueOf(1);

    Integer DUE_DATE_INCR_TYPE_MINUTES = Integer.valueOf(1);
    Integer DUE_DATE_INCR_TYPE_HOURS = Integer.valueOf(2);
    Integer DUE_DATE_INCR_TYPE_DAYS = Integer.valueOf(3);
}
