/*
 * Home interface the container uses to create QueueManager remote instances.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of QueueManager. */
public interface QueueManagerHome extends EJBHome
{
    QueueManager create() throws RemoteException, CreateException;
}
