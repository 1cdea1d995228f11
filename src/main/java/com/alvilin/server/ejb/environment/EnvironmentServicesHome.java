package com.alvilin.server.ejb.environment;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the EnvironmentServices session bean, bound under ejb/EnvironmentServices.
 */
public interface EnvironmentServicesHome extends EJBHome
{
    EnvironmentServices create() throws RemoteException, CreateException;
}
