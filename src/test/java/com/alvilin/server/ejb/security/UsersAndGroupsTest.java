/*
 * Exercises users and groups through the security and group delegates against a server started
 * once for the class. Users are seeded straight into LSW_USR by JDBC; internal groups are then
 * created, filled, nested, searched and deleted, and temporary groups are created from member
 * lists. Group names carry the RUN suffix, so the name filter finds only this run's group. The
 * last test checks that UserCore writes a user's LSW_USR_XREF row again after a transaction that
 * wrote it was rolled back.
 */
package com.alvilin.server.ejb.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TemporaryGroupsDelegate;
import com.alvilin.client.delegate.TemporaryGroupsDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.UserInfo;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Users and groups through the security delegates of the server the launcher starts. The users
 * come from the internal user registry (LSW_USR).
 */
public class UsersAndGroupsTest {
    /**
     * Current time in milliseconds written in base 36, taken once when the class loads. It is
     * appended to group and user names so that one run's names differ from earlier runs' names on
     * the same database.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    private final SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
    private final InternalGroupsDelegate internalGroups = InternalGroupsDelegateFactory.getInstance().newInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        ServerLauncher.startForTests();
        // The jdbcTemplate is taken from the Registry only after the launcher has started the
        // server.
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        for (String name : new String[] {"s3alice", "s3bob", "s3carol"}) {
            // Each statement inserts its user at most once. The new USER_ID is one more than the
            // current maximum, or 1 on an empty table because of the coalesce, and the not exists
            // clause inserts nothing when the name is already present. For example, with a maximum
            // USER_ID of 41, s3alice gets 42 and s3bob then gets 43, since each statement reads
            // the maximum again.
            jdbc.update("insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME) select m + 1, ?, ? from (select coalesce(max(USER_ID), 0) m from LSW_USR) t"
                + " where not exists (select 1 from LSW_USR where USER_NAME = ?)", name, name, name);
        }
    }

    /**
     * The tests use the group the delegate returns, not the unsaved one built here, because only
     * the returned group carries the group id and type.
     */
    private UserGroup newGroup(String name) throws AlraNoException {
        UserGroup group = new UserGroup();
        group.setGroupName(name + RUN);
        return internalGroups.createInternalGroup(group);
    }

    /**
     * A set makes the membership checks ignore order and duplicates.
     */
    private Set<String> userNames(List<UserInfo> users) {
        Set<String> names = new HashSet<String>();
        for (UserInfo user : users) {
            names.add(user.getUsername());
        }
        return names;
    }

    @Test
    public void groupsTheirMembersAndTemporaryGroups() throws Exception {
        // These lookups depend on the users seeded in startServer.
        UserInfo alice = security.getUserByName("s3alice");
        UserInfo bob = security.getUserByName("s3bob");

        UserGroup team = newGroup("s3team");
        assertEquals(Integer.valueOf(3), team.getGroupType());
        internalGroups.addUserToInternalGroup(alice.getUserId(), team.getGroupId());
        internalGroups.addUserToInternalGroup(bob.getUserId(), team.getGroupId());
        // Members added through the internal-groups delegate are read back through the security
        // delegate.
        assertEquals(new HashSet<String>(Arrays.asList("s3alice", "s3bob")), userNames(security.listUserChildrenByGroup(team.getGroupId())));
        internalGroups.removeUserFromInternalGroup(bob.getUserId(), team.getGroupId());
        assertEquals(new HashSet<String>(Arrays.asList("s3alice")), userNames(security.listUserChildrenByGroup(team.getGroupId())));

        // The filter's prefix differs in case from the stored name s3team plus RUN, yet exactly
        // one group, the team, must match.
        List<UserGroup> found = security.listGroupsWithFilter("S3TEAM" + RUN);
        assertEquals(1, found.size());
        assertEquals(team.getGroupId(), found.get(0).getGroupId());

        TemporaryGroupsDelegate temporaryGroups = TemporaryGroupsDelegateFactory.getInstance().newInstance();
        UserGroup pair = new UserGroup();
        pair.setGroupName("review");
        // Members here are given by username. The group returned has type 2 and keeps the
        // requested name as its display name.
        UserGroup temporary = temporaryGroups.createTemporaryGroup(pair, Arrays.<Object>asList("s3alice", "s3bob"));
        assertEquals(Integer.valueOf(2), temporary.getGroupType());
        assertEquals("review", temporary.getDisplayName());
        assertEquals(new HashSet<String>(Arrays.asList("s3alice", "s3bob")), userNames(security.listUserChildrenByGroup(temporary.getGroupId())));
        // The same two members, now as a user id and a username in the other order and with no
        // name, give back the existing temporary group. Membership alone decides which group is
        // returned.
        UserGroup again = temporaryGroups.createTemporaryGroup(new UserGroup(), Arrays.<Object>asList(bob.getUserId(), "s3alice"));
        assertEquals(temporary.getGroupId(), again.getGroupId());
        // A different member set gives a different group.
        UserGroup other = temporaryGroups.createTemporaryGroup(new UserGroup(), Arrays.<Object>asList("s3alice"));
        assertTrue(!other.getGroupId().equals(temporary.getGroupId()));

        try {
            // The temporary-groups delegate must refuse an internal group with AlraNoException; if
            // no exception is thrown, the test reaches fail.
            temporaryGroups.deleteTemporaryGroup(team.getGroupId());
            fail("an internal group was deleted as a temporary group");
        } catch (AlraNoException expected) {
            // only temporary groups are deleted here
        }
        // The group in again is the same as temporary, so deleting these two removes every
        // temporary group the test made.
        temporaryGroups.deleteTemporaryGroup(temporary.getGroupId());
        temporaryGroups.deleteTemporaryGroup(other.getGroupId());
        // A deleted group reads back as null rather than as an error.
        assertNull(security.getGroup(temporary.getGroupId()));

        internalGroups.deleteInternalGroup(team.getGroupId());
        assertNull(security.getGroup(team.getGroupId()));
    }

    @Test
    public void nestedGroupsFollowTheirContainers() throws Exception {
        UserGroup top = newGroup("s3top");
        UserGroup middle = newGroup("s3middle");
        UserGroup bottom = newGroup("s3bottom");
        // Builds the chain bottom in middle in top. The first argument is the group being added,
        // and the second is its container.
        internalGroups.addGroupToInternalGroup(bottom.getGroupId(), middle.getGroupId());
        internalGroups.addGroupToInternalGroup(middle.getGroupId(), top.getGroupId());
        // Descendants and ancestors follow the links transitively: top reaches bottom through
        // middle, and bottom reaches top through middle.
        assertEquals(new HashSet<Object>(Arrays.asList(middle.getGroupId(), bottom.getGroupId())), ids(security.listGroupDescendantsByGroup(top.getGroupId())));
        assertEquals(new HashSet<Object>(Arrays.asList(middle.getGroupId(), top.getGroupId())), ids(security.listGroupAncestorsByGroup(bottom.getGroupId())));

        // After middle is cut from top, top has no descendants and bottom's ancestors shrink to
        // middle alone, so both lists are worked out from the current links.
        internalGroups.removeGroupFromInternalGroup(middle.getGroupId(), top.getGroupId());
        assertTrue(security.listGroupDescendantsByGroup(top.getGroupId()).isEmpty());
        assertEquals(new HashSet<Object>(Arrays.asList(middle.getGroupId())), ids(security.listGroupAncestorsByGroup(bottom.getGroupId())));
        for (UserGroup group : new UserGroup[] {top, middle, bottom}) {
            internalGroups.deleteInternalGroup(group.getGroupId());
        }
    }

    /** A user first met in a transaction that rolls back is met again, with a row that stands. */
    @Test
    public void aUserFirstMetInARolledBackTransactionIsMetAgain() throws Exception {
        // The name is made unique with RUN because the plain insert below has no not exists guard.
        final String name = "s3late" + RUN;
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Only the LSW_USR row is written here; the LSW_USR_XREF row counted at the end is left to
        // UserCore.
        jdbc.update("insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME) select coalesce(max(USER_ID), 0) + 1, ?, ? from LSW_USR", name, name);
        // The first lookup runs inside a transaction marked rollback-only, so whatever UserCore
        // writes there is undone.
        new TransactionTemplate((PlatformTransactionManager) Registry.getInstance().getObject("transactionManager")).execute(status -> {
            try {
                UserCore.getOrCreateUserInfoObject(name);
            } catch (AlraNoException e) {
                // The callback cannot throw a checked exception, so the failure is wrapped in an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            status.setRollbackOnly();
            return null;
        });
        // The second lookup runs outside that transaction and must write the cross-reference row
        // again.
        UserInfo user = UserCore.getOrCreateUserInfoObject(name);
        // Exactly one row must exist for the returned id and the name: the rolled-back row is
        // gone, and the second call wrote one row, not two.
        assertEquals(1, jdbc.queryForInt("select count(*) from LSW_USR_XREF where USER_ID = ? and USER_NAME = ?",
            ID.getBigDecimal(user.getUserId()), name));
    }

    /**
     * Group ids are collected into a set, so the descendant and ancestor lists are compared
     * without regard to order.
     */
    private Set<Object> ids(List<UserGroup> groups) {
        Set<Object> ids = new HashSet<Object>();
        for (UserGroup group : groups) {
            ids.add(group.getGroupId());
        }
        return ids;
    }
}
