package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the RoutingAPIFacade session bean, bound under ejb/RoutingAPIFacade.
 */
public interface RoutingAPIFacadeHome extends EJBHome
{
    RoutingAPIFacadeInterface create() throws RemoteException, CreateException;
}
