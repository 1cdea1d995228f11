package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ServerInfoAPIFacade session bean (facts about the server: its database's clock): the methods its generated wrapper carries.
 */
public interface ServerInfoAPIFacadeInterface extends EJBObject
{
    Date getDatabaseDate() throws RemoteException, AlraNoException;
}
