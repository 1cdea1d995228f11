package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.ProcessAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface;

/**
 * Hands out the ProcessAPIFacade: through its bean (ejb/ProcessAPIFacade), which runs each call as the calling user
 * (see BeanDelegateProxy).
 */
public class ProcessAPIFacadeDelegateFactory
{
    private static final ProcessAPIFacadeDelegateFactory instance = new ProcessAPIFacadeDelegateFactory();

    public static ProcessAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public ProcessAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(ProcessAPIFacadeDelegate.class, "ejb/ProcessAPIFacade", ProcessAPIFacadeHome.class, ProcessAPIFacadeInterface.class, "ProcessAPIFacadeCore");
    }
}
