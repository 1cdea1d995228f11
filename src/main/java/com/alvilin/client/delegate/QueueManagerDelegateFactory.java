package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The queue manager of the performance server that runs in this JVM (registry bean QueueManagerCore). */
public class QueueManagerDelegateFactory
{
    private static final QueueManagerDelegateFactory instance = new QueueManagerDelegateFactory();

    public static QueueManagerDelegateFactory getInstance()
    {
        return instance;
    }

    public QueueManagerDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class);
    }
}
