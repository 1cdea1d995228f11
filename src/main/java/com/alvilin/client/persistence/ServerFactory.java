/*
 * Single shared factory for registered servers: it tells the unversioned base factory its type
 * through getPOType and builds blank Server objects in create, which createServer only delegates
 * to.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds, saves and removes the registered servers through the persistence services.
 */
public class ServerFactory extends AbstractUnversionedPOFactory<POType.Server, Server>
{
    private static final ServerFactory instance = new ServerFactory();

    public static ServerFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.Server getPOType()
    {
        return POType.Server;
    }

    @Override
    public Server create()
    {
        return new Server();
    }

    public Server createServer()
    {
        return create();
    }
}
