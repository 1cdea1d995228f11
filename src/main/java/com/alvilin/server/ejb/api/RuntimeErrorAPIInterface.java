/*
 * Lists the runtime-error calls a remote client can make on the bean that
 * RuntimeErrorAPIHome.create() returns, matching RuntimeErrorAPIBean's six public business methods
 * one for one. Every call can fail with RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RuntimeErrorAPI session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface RuntimeErrorAPIInterface extends EJBObject
{
    RuntimeError findErrorById(long errId) throws RemoteException, AlraNoException;

    RuntimeError findErrorByInstanceId(ID instanceId) throws RemoteException, AlraNoException;

    RuntimeError[] findAllErrors() throws RemoteException, AlraNoException;

    String formatMessage(String message, String[] messageParams) throws RemoteException, AlraNoException;

    void deleteError(long errId) throws RemoteException, AlraNoException;

    void insertError(RuntimeError errorDTO) throws RemoteException, AlraNoException;
}
