package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ReportAPI session bean, bound under ejb/ReportAPI.
 */
public interface ReportAPIHome extends EJBHome
{
    ReportAPIInterface create() throws RemoteException, CreateException;
}
