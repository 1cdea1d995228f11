package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/**
 * Hands out the in-process core of the ProcessSearchAPI bean (ProcessSearchAPICore, registry bean of that name); the
 * callers (the REST resource, the script API, the other search cores) run inside the server.
 */
public class ProcessSearchAPIDelegateFactory
{
    private static final ProcessSearchAPIDelegateFactory instance = new ProcessSearchAPIDelegateFactory();

    public static ProcessSearchAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public ProcessSearchAPIDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("ProcessSearchAPICore", ProcessSearchAPIDelegate.class);
    }
}
