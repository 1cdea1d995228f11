package com.alvilin.server.ejb.blueprint;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BlueprintManager session bean, bound under ejb/BlueprintManager.
 */
public interface BlueprintManagerHome extends EJBHome
{
    BlueprintManager create() throws RemoteException, CreateException;
}
