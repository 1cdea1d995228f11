package com.alvilin.server.core;

import com.alvilin.client.delegate.PKGeneratorDelegate;
import com.alvilin.core.Registry;

/**
 * The server's one key generator: it reserves its key blocks through the registry's
 * PKGeneratorCore.
 */
public class PKGeneratorSingleton
{
    private static PKGenerator instance;

    public static synchronized PKGenerator getInstance()
    {
        if (instance == null) {
            instance = new PKGeneratorVersion1(Registry.getInstance().getEjbCore("PKGeneratorCore", PKGeneratorDelegate.class));
        }
        return instance;
    }
}
