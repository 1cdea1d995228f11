package com.alvilin.server.ejb.security;

/**
 * Home interface of the AuthorizationService session bean.
 */
public interface AuthorizationServiceHome extends javax.ejb.EJBHome
{
    AuthorizationService create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
