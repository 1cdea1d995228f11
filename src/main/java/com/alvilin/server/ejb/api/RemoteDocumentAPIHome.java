package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the RemoteDocumentAPI session bean, bound under ejb/RemoteDocumentAPI.
 */
public interface RemoteDocumentAPIHome extends EJBHome
{
    RemoteDocumentAPIInterface create() throws RemoteException, CreateException;
}
