package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the UserGroupAPIFacade session bean, bound under ejb/UserGroupAPIFacade.
 */
public interface UserGroupAPIFacadeHome extends EJBHome
{
    UserGroupAPIFacadeInterface create() throws RemoteException, CreateException;
}
