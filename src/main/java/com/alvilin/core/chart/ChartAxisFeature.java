package com.alvilin.core.chart;

import java.io.Serializable;

/**
 * The value axis of a chart ("axis"): automatic (type 1) or from a minimum to a maximum by a step.
 */
public class ChartAxisFeature implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int axisType;
    private final double minValue;
    private final double maxValue;
    private final double stepValue;

    public ChartAxisFeature(int axisType, double minValue, double maxValue, double stepValue)
    {
        this.axisType = axisType;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
    }

    public int getAxisType()
    {
        return axisType;
    }

    public double getMinValue()
    {
        return minValue;
    }

    public double getMaxValue()
    {
        return maxValue;
    }

    public double getStepValue()
    {
        return stepValue;
    }
}
