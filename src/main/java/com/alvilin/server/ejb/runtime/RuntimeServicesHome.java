package com.alvilin.server.ejb.runtime;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the RuntimeServices session bean, bound under ejb/RuntimeServices.
 */
public interface RuntimeServicesHome extends EJBHome
{
    RuntimeServices create() throws RemoteException, CreateException;
}
