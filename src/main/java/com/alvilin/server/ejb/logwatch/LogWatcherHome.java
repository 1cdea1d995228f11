package com.alvilin.server.ejb.logwatch;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the LogWatch session bean (bound as ejb/LogWatch).
 */
public interface LogWatcherHome extends EJBHome
{
    LogWatcherInterface create() throws RemoteException, CreateException;
}
