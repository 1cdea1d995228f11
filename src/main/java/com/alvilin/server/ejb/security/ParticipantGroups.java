/*
 * Declares the remote contract for the participant groups kept per versioning context. The
 * implementing bean uses generic types that erase to the raw ID and List here. Every method may
 * raise RemoteException and AlraNoException.
 */
package com.alvilin.server.ejb.security;

/**
 * Remote interface of the ParticipantGroups session bean. Keeps the groups of the participants of a process application's snapshots.
 */
public interface ParticipantGroups extends javax.ejb.EJBObject
{
    /**
     * Returns the UserGroup produced by the core for the given context and reference.
     */
    com.alvilin.client.persistence.UserGroup createParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference reference)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Returns the core's Address for the reference within the given versioning context.
     */
    com.alvilin.core.routing.Address resolveAddress(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference reference)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The result is a boxed Boolean because the bean passes the core's result back unchanged
     * through a generic executor.
     */
    Boolean isParticipantGroupChangedFromDefault(com.alvilin.data.ParticipantGroup group)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Raw List here; the implementing bean declares it as a List of ParticipantGroup.
     */
    java.util.List listParticipantGroups(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void clearParticipantGroupMembership(com.alvilin.client.persistence.UserGroup group)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void createParticipantGroups(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The hide flag is forwarded unchanged to the core.
     */
    void hideParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, boolean hide)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * In the implementing bean this id is typed as a participant id, not a group id.
     */
    void removeTipParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void removeTipParticipantGroups(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void updateParticipantGroupMembership(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference reference)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Takes the Participant object itself rather than an id or reference.
     */
    void updateTipParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.Participant participant)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
