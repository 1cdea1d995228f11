package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ScoreboardAPI session bean, bound under ejb/ScoreboardAPI.
 */
public interface ScoreboardAPIHome extends EJBHome
{
    ScoreboardAPIInterface create() throws RemoteException, CreateException;
}
