package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of DataTransfer (the transfer of tracked data to the performance server). */
public interface DataTransferInterface extends EJBObject
{
    boolean transferData() throws RemoteException, AlraNoException;
}
