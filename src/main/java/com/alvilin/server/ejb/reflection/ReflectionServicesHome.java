package com.alvilin.server.ejb.reflection;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ReflectionServices session bean, bound under ejb/ReflectionServices.
 */
public interface ReflectionServicesHome extends EJBHome
{
    ReflectionServices create() throws RemoteException, CreateException;
}
