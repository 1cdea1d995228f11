package com.alvilin.server.ejb.security;

/**
 * Home interface of the ParticipantGroups session bean.
 */
public interface ParticipantGroupsHome extends javax.ejb.EJBHome
{
    ParticipantGroups create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
