package com.alvilin.server.ejb.security;

/**
 * Remote interface of the DynamicGroups session bean. Reads dynamic groups (groups whose members follow constraints) and refreshes their members.
 */
public interface DynamicGroups extends javax.ejb.EJBObject
{
    com.alvilin.core.DynamicGroup retrieveDynamicGroup(com.alvilin.client.persistence.UserGroup group)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void refreshGroupMembership(com.alvilin.core.DynamicGroup group)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
