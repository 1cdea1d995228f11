package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

/**
 * Services for tests of process applications: clearing the server of its process instances and tasks.
 */
public interface TestServicesDelegate
{
    void deleteAllProcessInstancesAndTasks() throws AlraNoException;
}
