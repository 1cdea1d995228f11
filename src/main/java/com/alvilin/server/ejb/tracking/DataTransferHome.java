/*
 * Creates the remote DataTransfer object through which transferData is called, as EJB 2 homes do.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of DataTransfer. */
public interface DataTransferHome extends EJBHome
{
    DataTransferInterface create() throws RemoteException, CreateException;
}
