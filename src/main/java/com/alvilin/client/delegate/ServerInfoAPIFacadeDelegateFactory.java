package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface;

/**
 * Hands out the ServerInfoAPIFacade: through its bean (ejb/ServerInfoAPIFacade), which runs each call as the calling user
 * (see BeanDelegateProxy).
 */
public class ServerInfoAPIFacadeDelegateFactory
{
    private static final ServerInfoAPIFacadeDelegateFactory instance = new ServerInfoAPIFacadeDelegateFactory();

    public static ServerInfoAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public ServerInfoAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(ServerInfoAPIFacadeDelegate.class, "ejb/ServerInfoAPIFacade", ServerInfoAPIFacadeHome.class, ServerInfoAPIFacadeInterface.class, "ServerInfoAPIFacadeCore");
    }
}
