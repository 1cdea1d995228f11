package com.alvilin.server.ejb.logwatch;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the LogWatch session bean: the tail and the names of the server's logs.
 */
public interface LogWatcherInterface extends EJBObject
{
    String[] getLogTail(String logName, String searchFor, int lines) throws RemoteException, AlraNoException;

    String[] getAllLogs() throws RemoteException, AlraNoException;

    void setEmptyLogMsg(String emptyLogMsg) throws RemoteException, AlraNoException;
}
