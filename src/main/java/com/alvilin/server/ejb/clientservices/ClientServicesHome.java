package com.alvilin.server.ejb.clientservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ClientServices session bean, bound under ejb/ClientServices.
 */
public interface ClientServicesHome extends EJBHome
{
    ClientServices create() throws RemoteException, CreateException;
}
