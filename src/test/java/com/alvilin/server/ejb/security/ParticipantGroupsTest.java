/*
 * Saves a participant named "Reviewers" on a new process app's tip, with one new user and one new
 * group as its standard members. It then resolves the participant through the participant groups
 * delegate. The resulting address must name a group whose direct members are that user and that
 * group, and whose display name is the participant's name. The participant is then renamed and
 * saved again, and the same group must show the new name.
 */
package com.alvilin.server.ejb.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.routing.Address;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Collections;

import org.junit.Test;

/**
 * A participant saved on a process app's tip gets its participant group, and a lane naming it
 * resolves to that group, whose members are the participant's.
 */
public class ParticipantGroupsTest
{
    private static final String USER = "participantsTest";

    @Test
    public void participantOnTheTipResolvesToItsGroupOfItsMembers() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        // The member's name carries the run's suffix, and the user is created with a password
        // before the app exists.
        final String member = "member" + n;
        TestPackages.userWithPassword(member, "secret");
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(TestPackages.newProject("Participants " + n, "PRT" + n, false));
            // The group's name matches the "GROUP:managers" + n entry added to the participant
            // below.
            UserGroup managers = GroupCore.getOrCreateGroup("managers" + n, true);
            Participant participant = ParticipantFactory.getInstance().create();
            participant.setName("Reviewers");
            participant.setDefinitionType(3);
            // Standard members are strings of the form USER: or GROUP: followed by the name.
            participant.getStandardMembers().add("USER:" + member);
            participant.getStandardMembers().add("GROUP:managers" + n);
            ParticipantFactory.getInstance().save(tip, participant);

            Address address = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(tip,
                Reference.getLocalReference(participant.getId()));

            // The address must point to a group. Its name is then used to look up that group's id.
            assertTrue(address.isToGroup());
            ID<POType.UserGroup> group = GroupCore.getOrCreateGroup(address.getName()).getGroupId();
            // The direct user members hold only the member's id, and the direct group members hold
            // only the managers group's id as a BigDecimal.
            assertEquals(Collections.singletonList(UserCore.getOrCreateUserId(member)), GroupCore.getDirectUserGroupMemberIds(group));
            assertEquals(Collections.singletonList(ID.getBigDecimal(managers.getGroupId())), GroupCore.getDirectGroupGroupMemberIds(group));
            // The display name follows the participant's name, not the address's group name.
            assertEquals("Reviewers", GroupCore.getGroup(group).getDisplayName());

            // renamed, the participant's group is shown by its new name
            participant = ParticipantFactory.getInstance().findByPrimaryKey(tip, participant.getId());
            participant.setName("Auditors");
            ParticipantFactory.getInstance().save(tip, participant);
            // The group found earlier now shows the new name.
            assertEquals("Auditors", GroupCore.getGroup(group).getDisplayName());
        });
    }
}
