package com.alvilin.server.ejb.security;

/**
 * Home interface of the Security session bean.
 */
public interface SecurityHome extends javax.ejb.EJBHome
{
    SecurityInterface create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
