package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.RoutingAPIFacadeHome;
import com.alvilin.server.ejb.psapi.RoutingAPIFacadeInterface;

/**
 * Hands out the RoutingAPIFacade: through its bean (ejb/RoutingAPIFacade), which runs each call as the calling user
 * (see BeanDelegateProxy).
 */
public class RoutingAPIFacadeDelegateFactory
{
    private static final RoutingAPIFacadeDelegateFactory instance = new RoutingAPIFacadeDelegateFactory();

    public static RoutingAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public RoutingAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(RoutingAPIFacadeDelegate.class, "ejb/RoutingAPIFacade", RoutingAPIFacadeHome.class, RoutingAPIFacadeInterface.class, "RoutingAPIFacadeCore");
    }
}
