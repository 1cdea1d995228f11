package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The representation manager of the performance server that runs in this JVM (registry bean RepresentationManagerServicesCore). */
public class RepresentationManagerServicesDelegateFactory
{
    private static final RepresentationManagerServicesDelegateFactory instance = new RepresentationManagerServicesDelegateFactory();

    public static RepresentationManagerServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public RepresentationManagerServicesDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class);
    }
}
