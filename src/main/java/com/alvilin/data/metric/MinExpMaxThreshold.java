package com.alvilin.data.metric;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The minimum, expected and maximum values of a metric on an item (times in seconds), that the
 * SLA conditions compare the metric's values against.
 */
public class MinExpMaxThreshold implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BigDecimal minimum;
    private BigDecimal expected;
    private BigDecimal maximum;

    public BigDecimal getMinimum()
    {
        return minimum;
    }

    public void setMinimum(BigDecimal minimum)
    {
        this.minimum = minimum;
    }

    public BigDecimal getExpected()
    {
        return expected;
    }

    public void setExpected(BigDecimal expected)
    {
        this.expected = expected;
    }

    public BigDecimal getMaximum()
    {
        return maximum;
    }

    public void setMaximum(BigDecimal maximum)
    {
        this.maximum = maximum;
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
