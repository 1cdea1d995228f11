package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.BeanDelegateProxy;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeHome;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface;

/**
 * Hands out the UserGroupAPIFacade: through its bean (ejb/UserGroupAPIFacade), which runs each call as the calling user
 * (see BeanDelegateProxy).
 */
public class UserGroupAPIFacadeDelegateFactory
{
    private static final UserGroupAPIFacadeDelegateFactory instance = new UserGroupAPIFacadeDelegateFactory();

    public static UserGroupAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public UserGroupAPIFacadeDelegate newInstance()
    {
        return BeanDelegateProxy.create(UserGroupAPIFacadeDelegate.class, "ejb/UserGroupAPIFacade", UserGroupAPIFacadeHome.class, UserGroupAPIFacadeInterface.class, "UserGroupAPIFacadeCore");
    }
}
