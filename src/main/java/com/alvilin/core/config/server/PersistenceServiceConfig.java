package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The persistence services of the server (the persistenceService element): one handler for each
 * type of persistent object they store.
 */
public class PersistenceServiceConfig implements Serializable
{
    private PersistenceServiceHandlerConfig[] handler;

    public PersistenceServiceHandlerConfig[] getHandler()
    {
        return handler;
    }

    public void setHandler(PersistenceServiceHandlerConfig[] handler)
    {
        this.handler = handler;
    }
}
