/*
 * A singleton factory whose newInstance builds a new TaskDelegateDefault on each call.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the task manager's delegates.
 */
public class TaskDelegateFactory
{
    private static final TaskDelegateFactory instance = new TaskDelegateFactory();

    public static TaskDelegateFactory getInstance()
    {
        return instance;
    }

    public TaskDelegate newInstance()
    {
        return new TaskDelegateDefault();
    }
}
