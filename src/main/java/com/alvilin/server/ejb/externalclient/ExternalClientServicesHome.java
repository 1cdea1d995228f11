package com.alvilin.server.ejb.externalclient;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ExternalClientServices session bean, bound under ejb/ExternalClientServices.
 */
public interface ExternalClientServicesHome extends EJBHome
{
    ExternalClientServices create() throws RemoteException, CreateException;
}
