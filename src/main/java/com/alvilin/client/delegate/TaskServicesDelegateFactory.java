/*
 * Singleton factory: getInstance returns the one eagerly built factory, and newInstance constructs
 * a new TaskServicesDelegateDefault on every call.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the TaskServices bean.
 */
public class TaskServicesDelegateFactory
{
    private static final TaskServicesDelegateFactory instance = new TaskServicesDelegateFactory();

    public static TaskServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public TaskServicesDelegate newInstance()
    {
        return new TaskServicesDelegateDefault();
    }
}
