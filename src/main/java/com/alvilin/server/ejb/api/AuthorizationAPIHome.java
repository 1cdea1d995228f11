package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the AuthorizationAPI session bean, bound under ejb/AuthorizationAPI.
 */
public interface AuthorizationAPIHome extends EJBHome
{
    AuthorizationAPIInterface create() throws RemoteException, CreateException;
}
