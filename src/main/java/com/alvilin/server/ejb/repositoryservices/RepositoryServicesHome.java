package com.alvilin.server.ejb.repositoryservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the RepositoryServices session bean, bound under ejb/RepositoryServices.
 */
public interface RepositoryServicesHome extends EJBHome
{
    RepositoryServices create() throws RemoteException, CreateException;
}
