package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.TaskAPIFacadeHome;
import com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface;

/**
 * Hands out the TaskAPIFacade: through its bean (ejb/TaskAPIFacade), which runs each call as the calling user
 * (see BeanDelegateProxy).
 */
public class TaskAPIFacadeDelegateFactory
{
    private static final TaskAPIFacadeDelegateFactory instance = new TaskAPIFacadeDelegateFactory();

    public static TaskAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public TaskAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(TaskAPIFacadeDelegate.class, "ejb/TaskAPIFacade", TaskAPIFacadeHome.class, TaskAPIFacadeInterface.class, "TaskAPIFacadeCore");
    }
}
