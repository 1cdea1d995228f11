package com.alvilin.server.ejb.persistence;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the PersistenceServices session bean, bound under ejb/PersistenceServices.
 */
public interface PersistenceServicesHome extends EJBHome
{
    PersistenceServices create() throws RemoteException, CreateException;
}
