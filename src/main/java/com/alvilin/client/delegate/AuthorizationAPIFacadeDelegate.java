package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;

/**
 * The AuthorizationAPIFacade: what the calling user may do (the portal's actions, reassigning,
 * searching on users and roles, viewing instances and tasks, process help); the same calls as the
 * AuthorizationAPI, which answers them.
 */
@DelegateBean(jndiConstant = "EJB_AUTHORIZATION_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeInterface")
public interface AuthorizationAPIFacadeDelegate extends AuthorizationAPIDelegate, AbstractDelegate
{
}
