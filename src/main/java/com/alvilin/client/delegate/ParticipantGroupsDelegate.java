/*
 * Declares the participant group operations shared by the in-process core and the delegate that
 * calls the bean. Every method throws AlraNoException, and most take a VersioningContext that
 * scopes the work.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Keeps the user groups that stand for the participants of the process applications' snapshots.
 */
public interface ParticipantGroupsDelegate
{
    /**
     * Works on one participant, named by a Reference; createParticipantGroups below takes only the
     * context.
     */
    UserGroup createParticipantGroup(VersioningContext context, Reference reference) throws AlraNoException;

    Address resolveAddress(VersioningContext context, Reference reference) throws AlraNoException;

    /**
     * Returns a boxed Boolean rather than a primitive, so the type alone does not rule out null
     * for callers that unbox it.
     */
    Boolean isParticipantGroupChangedFromDefault(ParticipantGroup group) throws AlraNoException;

    List<ParticipantGroup> listParticipantGroups(VersioningContext context) throws AlraNoException;

    void clearParticipantGroupMembership(UserGroup group) throws AlraNoException;

    void createParticipantGroups(VersioningContext context) throws AlraNoException;

    void hideParticipantGroup(VersioningContext context, boolean hide) throws AlraNoException;

    /**
     * Single-participant form, by ID; removeTipParticipantGroups below takes only the context.
     */
    void removeTipParticipantGroup(VersioningContext context, ID<POType.Participant> id) throws AlraNoException;

    void removeTipParticipantGroups(VersioningContext context) throws AlraNoException;

    void updateParticipantGroupMembership(VersioningContext context, Reference reference) throws AlraNoException;

    void updateTipParticipantGroup(VersioningContext context, Participant participant) throws AlraNoException;
}
