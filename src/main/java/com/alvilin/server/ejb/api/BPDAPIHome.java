package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BPDAPI session bean, bound under ejb/BPDAPI.
 */
public interface BPDAPIHome extends EJBHome
{
    BPDAPIInterface create() throws RemoteException, CreateException;
}
