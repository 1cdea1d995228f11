package com.alvilin.server.ejb.testservices;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TestServices session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface TestServices extends EJBObject
{
    void deleteAllProcessInstancesAndTasks() throws RemoteException, AlraNoException;
}
