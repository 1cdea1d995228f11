/*
 * Keeps one SLA condition as mutable state whose setters each save the old value, assign the new
 * one and send a "name" change event through a PropertyChangeSupport made on first use. The
 * support is transient, so a deserialized condition starts with none and makes a new one, with no
 * listeners, when next needed. The target list is final and changes only in place: addTarget and
 * removeTarget send a "targets" event, while edits through getTargets send none. getPropertyValue
 * reads any bean property by name through its getter.
 */
package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One condition of an SLA: the metric (a reference relative to the SLA's versioning context) on
 * the target items, the scope of its values (each single value, or the sum or average over a
 * time range), and the comparison (relation) with a target value: a threshold of the item, a
 * percentage or a value above or below one, or a plain value. A sum or average is taken over this
 * hour, day, week or month, or the last timeCount of them (rolling). Its changes are told to its
 * property change listeners.
 */
public class SLACondition implements Serializable, TWModelObject
{
    private static final long serialVersionUID = 1L;

    /**
     * The codes are Integer objects and any field may be set to null, so compare them with equals,
     * not with ==.
     */
    public static final Integer SCOPE_SINGLE = Integer.valueOf(1);
    public static final Integer SCOPE_SUM = Integer.valueOf(2);
    public static final Integer SCOPE_AVERAGE = Integer.valueOf(3);

    public static final Integer RELATION_LESSTHAN = Integer.valueOf(1);
    public static final Integer RELATION_EQUALS = Integer.valueOf(2);
    public static final Integer RELATION_GREATERTHAN = Integer.valueOf(3);

    /**
     * Codes 1 to 5 measure against the item's threshold picked by the threshold field, with value
     * or percentage as the offset; code 6 compares with value alone.
     */
    public static final Integer TARGETTYPE_EQUALSTHRESHOLD = Integer.valueOf(1);
    public static final Integer TARGETTYPE_PERCENTABOVETHRESHOLD = Integer.valueOf(2);
    public static final Integer TARGETTYPE_PERCENTBELOWTHRESHOLD = Integer.valueOf(3);
    public static final Integer TARGETTYPE_VALUEABOVETHRESHOLD = Integer.valueOf(4);
    public static final Integer TARGETTYPE_VALUEBELOWTHRESHOLD = Integer.valueOf(5);
    public static final Integer TARGETTYPE_VALUE = Integer.valueOf(6);

    /**
     * Picks the minimum, expected or maximum of the item's MinExpMaxThreshold.
     */
    public static final Integer THRESHOLD_MINIMUM = Integer.valueOf(1);
    public static final Integer THRESHOLD_EXPECTED = Integer.valueOf(2);
    public static final Integer THRESHOLD_MAXIMUM = Integer.valueOf(3);

    /**
     * The same codes as SLATrigger's UNIT_ constants.
     */
    public static final Integer UNIT_HOURS = Integer.valueOf(1);
    public static final Integer UNIT_DAYS = Integer.valueOf(2);
    public static final Integer UNIT_WEEKS = Integer.valueOf(3);
    public static final Integer UNIT_MONTHS = Integer.valueOf(4);

    private Reference<POType.Metric> metricRef;
    /**
     * With these defaults a new condition reads: each single value greater than the item's maximum
     * threshold, over one hour, not rolling.
     */
    private Integer scope = SCOPE_SINGLE;
    private Integer relation = RELATION_GREATERTHAN;
    private Integer targetType = TARGETTYPE_EQUALSTHRESHOLD;
    private Integer threshold = THRESHOLD_MAXIMUM;
    private BigDecimal value;
    private BigDecimal percentage;
    /**
     * Final, so listeners and callers holding the list always see this one instance.
     */
    private final List<SLATargetReference> targets = new ArrayList<SLATargetReference>();
    private Integer timeUnit = UNIT_HOURS;
    private Boolean rollingTime = Boolean.FALSE;
    private Integer timeCount = Integer.valueOf(1);
    /**
     * Not serialized; changes() makes it again on first use after deserialization.
     */
    private transient PropertyChangeSupport changes;

    public Reference<POType.Metric> getMetricRef()
    {
        return metricRef;
    }

    public void setMetricRef(Reference<POType.Metric> metricRef)
    {
        // The old value is kept before the assignment so the event carries both;
        // PropertyChangeSupport sends nothing when old and new are equal and not null.
        Object old = this.metricRef;
        this.metricRef = metricRef;
        changes().firePropertyChange("metricRef", old, metricRef);
    }

    public Integer getScope()
    {
        return scope;
    }

    public void setScope(Integer scope)
    {
        Object old = this.scope;
        this.scope = scope;
        changes().firePropertyChange("scope", old, scope);
    }

    public Integer getRelation()
    {
        return relation;
    }

    public void setRelation(Integer relation)
    {
        Object old = this.relation;
        this.relation = relation;
        changes().firePropertyChange("relation", old, relation);
    }

    public Integer getTargetType()
    {
        return targetType;
    }

    public void setTargetType(Integer targetType)
    {
        Object old = this.targetType;
        this.targetType = targetType;
        changes().firePropertyChange("targetType", old, targetType);
    }

    public Integer getThreshold()
    {
        return threshold;
    }

    public void setThreshold(Integer threshold)
    {
        Object old = this.threshold;
        this.threshold = threshold;
        changes().firePropertyChange("threshold", old, threshold);
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public void setValue(BigDecimal value)
    {
        Object old = this.value;
        this.value = value;
        changes().firePropertyChange("value", old, value);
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

    /**
     * The live list: adding or removing through it sends no "targets" event.
     */
    public List<SLATargetReference> getTargets()
    {
        return targets;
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

    public void setTimeCount(Integer timeCount)
    {
        Object old = this.timeCount;
        this.timeCount = timeCount;
        changes().firePropertyChange("timeCount", old, timeCount);
    }

    /**
     * Appends: the index is the current size, so a list of 2 gets the target at index 2.
     */
    public void addTarget(SLATargetReference target)
    {
        addTarget(target, targets.size());
    }

    /**
     * An index outside 0 to size throws IndexOutOfBoundsException from List.add before any event
     * is sent; the event has null as old value and the target as new.
     */
    public void addTarget(SLATargetReference target, int index)
    {
        targets.add(index, target);
        changes().firePropertyChange("targets", null, target);
    }

    /**
     * Removes the first target equal by SLATargetReference.equals (item type, diagram and flow
     * object id) and sends an event, with the target as old value, only when one was removed.
     */
    public void removeTarget(SLATargetReference target)
    {
        if (targets.remove(target))
        {
            changes().firePropertyChange("targets", target, null);
        }
    }

    /** The value of the bean property of that name. */
    public Object getPropertyValue(String name)
    {
        try
        {
            // The bean info is looked up on each call, so a property added with a getter is found
            // with no change here; "class" returns the runtime class through Object.getClass.
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(getClass()).getPropertyDescriptors())
            {
                if (descriptor.getName().equals(name))
                {
                    return descriptor.getReadMethod().invoke(this);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure of introspection or of the getter, including a property with no getter,
            // is rethrown as IllegalStateException naming the property.
            throw new IllegalStateException(name, e);
        }
        // Reached only when no bean property has that name.
        throw new IllegalArgumentException(name);
    }

    /**
     * Made lazily so that both a new and a deserialized condition get a support object.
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

    /** No property of a condition is validated. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    /**
     * Does nothing, like registerValidationDependency.
     */
    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }
}
