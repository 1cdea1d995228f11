package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BPDInstanceDocumentAPI session bean, bound under ejb/BPDInstanceDocumentAPI.
 */
public interface BPDInstanceDocumentAPIHome extends EJBHome
{
    BPDInstanceDocumentAPIInterface create() throws RemoteException, CreateException;
}
