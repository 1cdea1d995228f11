package com.alvilin.server.ejb.testservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the TestServices session bean, bound under ejb/TestServices.
 */
public interface TestServicesHome extends EJBHome
{
    TestServices create() throws RemoteException, CreateException;
}
