package com.alvilin.data.metric;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * How a metric gets its value on an item: a fixed value (numbers as they are, times in seconds,
 * booleans as 1 or 0), a script whose result is the value, or for a parametric assignment the
 * script with the value as its parameter.
 */
public class MetricAssignment implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BigDecimal value;
    private String script;

    public BigDecimal getValue()
    {
        return value;
    }

    public void setValue(BigDecimal value)
    {
        this.value = value;
    }

    public String getScript()
    {
        return script;
    }

    public void setScript(String script)
    {
        this.script = script;
    }

    /** Tells no changes of its own: the property sheet reads it again after each command. */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
    }

    public void addStructureChangeListener(com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener listener)
    {
    }

    public void removeStructureChangeListener(com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener listener)
    {
    }
}
