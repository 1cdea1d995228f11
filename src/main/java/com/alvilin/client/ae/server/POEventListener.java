package com.alvilin.client.ae.server;

import com.alvilin.client.event.POEvent;

/**
 * Told of the persistent objects the library's context adds, changes or removes.
 */
public interface POEventListener
{
    void handlePOEvent(POEvent event);
}
