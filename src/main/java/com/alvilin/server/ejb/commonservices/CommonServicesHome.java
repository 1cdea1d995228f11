package com.alvilin.server.ejb.commonservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the CommonServices session bean, bound under ejb/CommonServices.
 */
public interface CommonServicesHome extends EJBHome
{
    CommonServices create() throws RemoteException, CreateException;
}
