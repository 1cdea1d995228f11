/*
 * Runs the participant editor's add and remove member operations directly, with null arguments, on
 * a Participant whose members are "TYPE:name" strings. The remove operation is executed and then
 * undone on the same instance, so it must keep what it removed.
 */
package com.alvilin.client.ae.forms.participant;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.forms.participant.operations.ParticipantAddMemberOperation;
import com.alvilin.client.ae.forms.participant.operations.ParticipantRemoveMemberOperation;
import com.alvilin.client.persistence.Participant;

import java.util.Arrays;

import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * The participant editor's member operations: a member is listed once, and a removed member comes
 * back at its place.
 */
public class ParticipantMemberOperationsTest
{
    @Test
    public void aMemberIsAddedOnceAndARemovedOneComesBackAtItsPlace() throws Exception
    {
        Participant clerks = new Participant();
        clerks.getStandardMembers().addAll(Arrays.asList("USER:clerk1", "GROUP:tw_admins", "USER:clerk2"));

        // Adding a member already present returns CANCEL_STATUS and leaves the list as it was, so
        // a duplicate never enters.
        assertEquals(Status.CANCEL_STATUS, new ParticipantAddMemberOperation(clerks, "GROUP:tw_admins").execute(null, null));
        assertEquals(Arrays.asList("USER:clerk1", "GROUP:tw_admins", "USER:clerk2"), clerks.getStandardMembers());

        ParticipantRemoveMemberOperation remove = new ParticipantRemoveMemberOperation(clerks, "GROUP:tw_admins");
        remove.execute(null, null);
        assertEquals(Arrays.asList("USER:clerk1", "USER:clerk2"), clerks.getStandardMembers());
        // Undo puts the group back at index 1, between the two users, not at the end. The
        // operation therefore remembers the position found in execute, so execute must come before
        // undo.
        remove.undo(null, null);
        assertEquals(Arrays.asList("USER:clerk1", "GROUP:tw_admins", "USER:clerk2"), clerks.getStandardMembers());
    }
}
