package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate;
import com.alvilin.server.CoreBean;
import com.alvilin.server.ejb.api.AuthorizationAPICore;

/**
 * The core of the AuthorizationAPIFacade bean: the AuthorizationAPI's core, whose calls the facade
 * carries unchanged.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.psapi.AuthorizationAPIFacadeBean")
public class AuthorizationAPIFacadeCore extends AuthorizationAPICore implements AuthorizationAPIFacadeDelegate
{
}
