package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the TaskAPI bean.
 */
public class TaskAPIDelegateFactory
{
    private static final TaskAPIDelegateFactory instance = new TaskAPIDelegateFactory();

    public static TaskAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public TaskAPIDelegate newInstance()
    {
        return new TaskAPIDelegateDefault();
    }
}
