package com.alvilin.server.ejb.security;

/**
 * Home interface of the DynamicGroups session bean.
 */
public interface DynamicGroupsHome extends javax.ejb.EJBHome
{
    DynamicGroups create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
