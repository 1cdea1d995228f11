package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ProcessSearchAPI session bean.
 */
public interface ProcessSearchAPIHome extends EJBHome
{
    ProcessSearchAPIInterface create() throws RemoteException, CreateException;
}
