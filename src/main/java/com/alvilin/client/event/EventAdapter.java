package com.alvilin.client.event;

import com.alvilin.core.AlraNoException;

/**
 * Sends distributed events to the other parts of the system. The instance in use is the registry
 * object named by RegistryConstants.EVENT_ADAPTER.
 */
public interface EventAdapter
{
    void sendEvent(DistributedEvent event) throws AlraNoException;
}
