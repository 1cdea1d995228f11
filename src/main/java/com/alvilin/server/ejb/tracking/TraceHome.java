/*
 * EJB home whose create returns the remote Trace for the tracking bean.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of Trace. */
public interface TraceHome extends EJBHome
{
    Trace create() throws RemoteException, CreateException;
}
