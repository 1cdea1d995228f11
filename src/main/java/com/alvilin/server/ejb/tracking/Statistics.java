package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.statistics.RecordCounts;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of Statistics (the counts of the performance server's records). */
public interface Statistics extends EJBObject
{
    RecordCounts getCounts() throws RemoteException, AlraNoException;
}
