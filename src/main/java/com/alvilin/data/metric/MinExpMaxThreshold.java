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
}
