package com.alvilin.server.ejb.analysis;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.core.AlraNoException;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of DataRetrievalService (the performance server's retrieval of tracked data for analysis). */
public interface DataRetrievalService extends EJBObject
{
    Map getDataChangeHistory(DataChangeRetrievalParameters parameters) throws RemoteException, AlraNoException;
}
