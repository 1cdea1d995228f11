package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the TaskAPI session bean, bound under ejb/TaskAPI.
 */
public interface TaskAPIHome extends EJBHome
{
    TaskAPIInterface create() throws RemoteException, CreateException;
}
