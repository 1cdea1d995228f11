package com.alvilin.server.ejb.security;

/**
 * Home interface of the TemporaryGroups session bean.
 */
public interface TemporaryGroupsHome extends javax.ejb.EJBHome
{
    TemporaryGroups create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
