package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BPDInstanceAPI session bean, bound under ejb/BPDInstanceAPI.
 */
public interface BPDInstanceAPIHome extends EJBHome
{
    BPDInstanceAPIInterface create() throws RemoteException, CreateException;
}
