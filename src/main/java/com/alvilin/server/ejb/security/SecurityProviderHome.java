package com.alvilin.server.ejb.security;

/**
 * Home interface of the SecurityProvider session bean.
 */
public interface SecurityProviderHome extends javax.ejb.EJBHome
{
    SecurityProvider create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
