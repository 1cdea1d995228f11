package com.alvilin.server.ejb.security;

/**
 * Remote interface of the TemporaryGroups session bean. Creates and deletes temporary groups, one for each set of users.
 */
public interface TemporaryGroups extends javax.ejb.EJBObject
{
    com.alvilin.client.persistence.UserGroup createTemporaryGroup(com.alvilin.client.persistence.UserGroup arg0, java.util.List arg1)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void deleteTemporaryGroup(com.alvilin.client.persistence.common.ID arg0)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
