/*
 * Home interface the container uses to create Statistics remote instances.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of Statistics. */
public interface StatisticsHome extends EJBHome
{
    Statistics create() throws RemoteException, CreateException;
}
