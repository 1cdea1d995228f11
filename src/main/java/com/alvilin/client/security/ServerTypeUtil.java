package com.alvilin.client.security;

import com.alvilin.core.config.TWConfiguration;

/** Tells what kind of server this is, from the server configuration. */
public class ServerTypeUtil
{
    private ServerTypeUtil()
    {
    }

    /** True on the server that holds the library (TWConfiguration server/repositoryServer). */
    public static boolean isRepository()
    {
        return TWConfiguration.getInstance().getServer().isRepositoryServer();
    }
}
