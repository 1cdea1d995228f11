package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.api.ProcessSearchAPIHome;
import com.alvilin.server.ejb.api.ProcessSearchAPIInterface;

/**
 * Hands out the process search API: through its bean (ejb/ProcessSearchAPI), which runs each call
 * as the calling user (see BeanDelegateProxy).
 */
public class ProcessSearchAPIDelegateFactory
{
    private static final ProcessSearchAPIDelegateFactory instance = new ProcessSearchAPIDelegateFactory();

    public static ProcessSearchAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public ProcessSearchAPIDelegate newInstance()
    {
        return BeanDelegateProxy.create(ProcessSearchAPIDelegate.class, "ejb/ProcessSearchAPI", ProcessSearchAPIHome.class,
            ProcessSearchAPIInterface.class, "ProcessSearchAPICore");
    }
}
