package com.alvilin.server.ejb.eventmgr;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the EventMgr session bean, bound under ejb/EventMgr.
 */
public interface EventMgrHome extends EJBHome
{
    EventMgrInterface create() throws RemoteException, CreateException;
}
