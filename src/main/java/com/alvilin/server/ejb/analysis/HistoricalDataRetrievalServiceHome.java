/*
 * EJB home whose create method returns the remote HistoricalDataRetrievalService object that
 * clients call, or throws CreateException.
 */
package com.alvilin.server.ejb.analysis;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of HistoricalDataRetrievalService. */
public interface HistoricalDataRetrievalServiceHome extends EJBHome
{
    HistoricalDataRetrievalService create() throws RemoteException, CreateException;
}
