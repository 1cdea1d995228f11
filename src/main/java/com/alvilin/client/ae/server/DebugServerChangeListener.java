package com.alvilin.client.ae.server;

/** Told when the designer switches the server it runs and debugs on. */
public interface DebugServerChangeListener
{
    void debugServerChanged(ServerNode serverNode);
}
