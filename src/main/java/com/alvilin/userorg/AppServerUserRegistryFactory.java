package com.alvilin.userorg;

/**
 * Hands out the server's user registry module: the access controller manager, which asks the
 * modules named in the configuration (common/security/accessControllerManager) in turn.
 */
public class AppServerUserRegistryFactory
{
    private static final AppServerUserRegistryFactory instance = new AppServerUserRegistryFactory();

    private AppServerUserRegistryInterface module;

    public static AppServerUserRegistryFactory getInstance()
    {
        return instance;
    }

    public synchronized AppServerUserRegistryInterface getUserRegistryModule()
    {
        if (module == null)
        {
            module = new DefaultAccessControllerManager();
        }
        return module;
    }
}
