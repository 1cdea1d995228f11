/*
 * Keeps an SLA trigger as mutable state whose setters each save the old value, assign the new one
 * and send a change event through a transient PropertyChangeSupport made on first use.
 * getPropertyValue reads properties by fixed names rather than by introspection, so it covers
 * exactly the seven fields. The counts and percentage are null until set; the other fields start
 * with defaults.
 */
package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.TWModelObject;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * When an SLA's violations trigger its consequences: at any violation, at A of the last B
 * occurrences, at A occurrences over a time range, or when the percentage of violations over a
 * time range is reached (or is more or less than over the range before). The time range is this
 * hour, day, week or month, or the last timeCount of them (rolling). Its changes are told to its
 * property change listeners.
 */
public class SLATrigger implements TWModelObject, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Code 2 uses both counts, for example A 3 and B 5 for 3 of the last 5; code 3 uses the A
     * count; codes 4 to 6 use percentage; the time fields apply to codes 3 to 6.
     */
    public static final Integer OCCURRENCE_ANY = Integer.valueOf(1);
    public static final Integer OCCURRENCE_A_OF_B = Integer.valueOf(2);
    public static final Integer OCCURRENCE_A_OVER_TIME = Integer.valueOf(3);
    public static final Integer OCCURRENCE_PERCENT_OVER_TIME = Integer.valueOf(4);
    public static final Integer OCCURRENCE_PERCENT_MORE_OVER_TIME = Integer.valueOf(5);
    public static final Integer OCCURRENCE_PERCENT_LESS_OVER_TIME = Integer.valueOf(6);

    /**
     * The same codes as SLACondition's UNIT_ constants.
     */
    public static final Integer UNIT_HOURS = Integer.valueOf(1);
    public static final Integer UNIT_DAYS = Integer.valueOf(2);
    public static final Integer UNIT_WEEKS = Integer.valueOf(3);
    public static final Integer UNIT_MONTHS = Integer.valueOf(4);

    /**
     * A new trigger fires at any violation, with a time range of this hour.
     */
    private Integer occurrenceType = OCCURRENCE_ANY;
    private BigDecimal occurrenceACount;
    private BigDecimal occurrenceBCount;
    private BigDecimal percentage;
    private Integer timeUnit = UNIT_HOURS;
    private Boolean rollingTime = Boolean.FALSE;
    private Integer timeCount = Integer.valueOf(1);
    /**
     * Not serialized; changes() makes it again, with no listeners, after deserialization.
     */
    private transient PropertyChangeSupport changes;

    /**
     * Made lazily so that both a new and a deserialized trigger get a support object.
     */
    private PropertyChangeSupport changes()
    {
        if (changes == null)
        {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes().removePropertyChangeListener(listener);
    }

    /** No property of a trigger is validated. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    /** The value of the property of that name. */
    public Object getPropertyValue(String name)
    {
        // A property added to the class needs its own branch here, or its name ends at the
        // IllegalArgumentException below.
        if ("occurrenceType".equals(name))
            return occurrenceType;
        if ("occurrenceACount".equals(name))
            return occurrenceACount;
        if ("occurrenceBCount".equals(name))
            return occurrenceBCount;
        if ("percentage".equals(name))
            return percentage;
        if ("timeUnit".equals(name))
            return timeUnit;
        if ("rollingTime".equals(name))
            return rollingTime;
        if ("timeCount".equals(name))
            return timeCount;
        throw new IllegalArgumentException(name);
    }

    public Integer getOccurrenceType()
    {
        return occurrenceType;
    }

    public void setOccurrenceType(Integer occurrenceType)
    {
        // The old value is kept before the assignment so the event carries both;
        // PropertyChangeSupport sends nothing when old and new are equal and not null.
        Object old = this.occurrenceType;
        this.occurrenceType = occurrenceType;
        changes().firePropertyChange("occurrenceType", old, occurrenceType);
    }

    public BigDecimal getOccurrenceACount()
    {
        return occurrenceACount;
    }

    public void setOccurrenceACount(BigDecimal occurrenceACount)
    {
        Object old = this.occurrenceACount;
        this.occurrenceACount = occurrenceACount;
        changes().firePropertyChange("occurrenceACount", old, occurrenceACount);
    }

    public BigDecimal getOccurrenceBCount()
    {
        return occurrenceBCount;
    }

    public void setOccurrenceBCount(BigDecimal occurrenceBCount)
    {
        Object old = this.occurrenceBCount;
        this.occurrenceBCount = occurrenceBCount;
        changes().firePropertyChange("occurrenceBCount", old, occurrenceBCount);
    }

    public BigDecimal getPercentage()
    {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage)
    {
        Object old = this.percentage;
        this.percentage = percentage;
        changes().firePropertyChange("percentage", old, percentage);
    }

    public Integer getTimeUnit()
    {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit)
    {
        Object old = this.timeUnit;
        this.timeUnit = timeUnit;
        changes().firePropertyChange("timeUnit", old, timeUnit);
    }

    public Boolean getRollingTime()
    {
        return rollingTime;
    }

    public void setRollingTime(Boolean rollingTime)
    {
        Object old = this.rollingTime;
        this.rollingTime = rollingTime;
        changes().firePropertyChange("rollingTime", old, rollingTime);
    }

    public Integer getTimeCount()
    {
        return timeCount;
    }

    /**
     * With rollingTime true, the range is the last timeCount units, for example 3 with UNIT_DAYS
     * for the last three days.
     */
    public void setTimeCount(Integer timeCount)
    {
        Object old = this.timeCount;
        this.timeCount = timeCount;
        changes().firePropertyChange("timeCount", old, timeCount);
    }
}
