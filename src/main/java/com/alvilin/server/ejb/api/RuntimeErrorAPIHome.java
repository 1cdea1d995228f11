package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the RuntimeErrorAPI session bean, bound under ejb/RuntimeErrorAPI.
 */
public interface RuntimeErrorAPIHome extends EJBHome
{
    RuntimeErrorAPIInterface create() throws RemoteException, CreateException;
}
