package com.alvilin.server.ejb.security;

/**
 * Home interface of the InternalGroups session bean.
 */
public interface InternalGroupsHome extends javax.ejb.EJBHome
{
    InternalGroups create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
