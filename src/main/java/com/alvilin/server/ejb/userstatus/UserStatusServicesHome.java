package com.alvilin.server.ejb.userstatus;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the UserStatusServices session bean, bound under ejb/UserStatusServices.
 */
public interface UserStatusServicesHome extends EJBHome
{
    UserStatusServices create() throws RemoteException, CreateException;
}
