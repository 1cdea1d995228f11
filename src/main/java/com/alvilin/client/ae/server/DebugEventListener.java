package com.alvilin.client.ae.server;

import com.alvilin.client.event.DebugEvent;

/**
 * Told of the debug events of the server it listens on (ServerNode.addDebugEventListener), on a
 * thread of the messaging system.
 */
public interface DebugEventListener
{
    void handleDebugEvent(DebugEvent debugEvent);
}
