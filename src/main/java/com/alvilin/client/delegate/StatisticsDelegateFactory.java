package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The statistics of the performance server that runs in this JVM (registry bean StatisticsCore). */
public class StatisticsDelegateFactory
{
    private static final StatisticsDelegateFactory instance = new StatisticsDelegateFactory();

    public static StatisticsDelegateFactory getInstance()
    {
        return instance;
    }

    public StatisticsDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("StatisticsCore", StatisticsDelegate.class);
    }
}
