package com.alvilin.server.ejb.taskservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the TaskServices session bean, bound under ejb/TaskServices.
 */
public interface TaskServicesHome extends EJBHome
{
    TaskServicesInterface create() throws RemoteException, CreateException;
}
