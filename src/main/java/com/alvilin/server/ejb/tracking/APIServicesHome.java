/*
 * Creates the remote APIServices object that clients call, as EJB 2 homes do.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of APIServices. */
public interface APIServicesHome extends EJBHome
{
    APIServicesInterface create() throws RemoteException, CreateException;
}
