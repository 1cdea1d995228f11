package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * Settings of the critical path (common/criticalPath): the increment an activity without a due
 * date of its own is given (type "4" minutes, "3" hours, "2" days).
 */
public class CriticalPathConfig implements Serializable
{
    private int defaultDuedateIncrementAmount = 1;
    private String defaultDuedateIncrementType = "3";

    public int getDefaultDuedateIncrementAmount()
    {
        return defaultDuedateIncrementAmount;
    }

    public void setDefaultDuedateIncrementAmount(int defaultDuedateIncrementAmount)
    {
        this.defaultDuedateIncrementAmount = defaultDuedateIncrementAmount;
    }

    public String getDefaultDuedateIncrementType()
    {
        return defaultDuedateIncrementType;
    }

    public void setDefaultDuedateIncrementType(String defaultDuedateIncrementType)
    {
        this.defaultDuedateIncrementType = defaultDuedateIncrementType;
    }
}
