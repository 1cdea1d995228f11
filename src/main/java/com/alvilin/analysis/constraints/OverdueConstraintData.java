package com.alvilin.analysis.constraints;

/**
 * Instances with late tasks; resolved against the database by ConstraintResolver.
 */
public class OverdueConstraintData extends SearchConstraintData
{
    private static final long serialVersionUID = 1L;

    /** Minutes from now (negative: in the past) at which a task counts as late. */
    private final int minutesOffset;

    public OverdueConstraintData(int minutesOffset)
    {
        this.minutesOffset = minutesOffset;
    }
}
