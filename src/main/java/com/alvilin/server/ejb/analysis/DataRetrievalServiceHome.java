/*
 * EJB home whose create method hands a client the remote DataRetrievalService session object.
 */
package com.alvilin.server.ejb.analysis;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of DataRetrievalService. */
public interface DataRetrievalServiceHome extends EJBHome
{
    DataRetrievalService create() throws RemoteException, CreateException;
}
