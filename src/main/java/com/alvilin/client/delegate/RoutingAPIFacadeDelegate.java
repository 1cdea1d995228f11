package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * The RoutingAPIFacade: routes tokens of running instances (a token injected at an ad hoc starting point).
 */
@DelegateBean(jndiConstant = "EJB_ROUTING_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.RoutingAPIFacadeInterface")
public interface RoutingAPIFacadeDelegate extends AbstractDelegate
{
    List routeToken(int tokenId, BPDInstanceId instanceId, String firstParam, String secondParam) throws AlraNoException;
}
