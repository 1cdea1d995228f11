package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeHome;
import com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface;

/**
 * Hands out the AuthorizationAPIFacade: through its bean (ejb/AuthorizationAPIFacade), which runs each call as the calling user
 * (see BeanDelegateProxy).
 */
public class AuthorizationAPIFacadeDelegateFactory
{
    private static final AuthorizationAPIFacadeDelegateFactory instance = new AuthorizationAPIFacadeDelegateFactory();

    public static AuthorizationAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public AuthorizationAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(AuthorizationAPIFacadeDelegate.class, "ejb/AuthorizationAPIFacade", AuthorizationAPIFacadeHome.class, AuthorizationAPIFacadeInterface.class, "AuthorizationAPIFacadeCore");
    }
}
