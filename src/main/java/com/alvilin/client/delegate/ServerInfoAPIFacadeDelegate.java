/*
 * The DelegateBean annotation names the JNDI constant and remote interface of the bean behind this
 * contract, which adds one clock query to AbstractDelegate.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.util.Date;

/**
 * The ServerInfoAPIFacade: facts about the server: its database's clock.
 */
@DelegateBean(jndiConstant = "EJB_SERVER_INFO_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface")
public interface ServerInfoAPIFacadeDelegate extends AbstractDelegate
{
    Date getDatabaseDate() throws AlraNoException;
}
