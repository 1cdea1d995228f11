/*
 * Remote interface of a session bean whose five methods read, save, list and delete ProviderUser
 * records. Each declares RemoteException and AlraNoException. SecurityProviderBean carries the
 * matching methods.
 */
package com.alvilin.server.ejb.security;

/**
 * Remote interface of the SecurityProvider session bean. Manages the users of the internal security provider.
 */
public interface SecurityProvider extends javax.ejb.EJBObject
{
    com.alvilin.client.persistence.ProviderUser getProviderUser(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.ProviderUser getProviderUserByName(String string)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The saved user is returned; SecurityProviderCore gives back the same object, with an id set
     * for a new user.
     */
    com.alvilin.client.persistence.ProviderUser saveProviderUser(com.alvilin.client.persistence.ProviderUser user)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listProviderUsersWithFilter(String string)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void deleteProviderUser(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
