package com.alvilin.server.ejb.security;

/**
 * Remote interface of the TemporaryGroups session bean. Creates and deletes temporary groups, one for each set of users.
 */
public interface TemporaryGroups extends javax.ejb.EJBObject
{
    com.alvilin.client.persistence.UserGroup createTemporaryGroup(com.alvilin.client.persistence.UserGroup group, java.util.List userIds)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void deleteTemporaryGroup(com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
