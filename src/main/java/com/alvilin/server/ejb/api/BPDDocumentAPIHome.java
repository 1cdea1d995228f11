package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BPDDocumentAPI session bean, bound under ejb/BPDDocumentAPI.
 */
public interface BPDDocumentAPIHome extends EJBHome
{
    BPDDocumentAPIInterface create() throws RemoteException, CreateException;
}
