/*
 * Sets up three users, a new internal team group with one member, and the tw_admins group with one
 * admin added. It then stores an instance and a new task assigned to the team as a role. Each user
 * in turn asks the AuthorizationAPI bean what they may do with that instance and task. The
 * expected results are that the member may view and reassign but not move tokens, the stranger may
 * do neither, and the admin may move tokens. The class setup starts the server before any bean
 * lookup.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.api.ActionPolicy;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the AuthorizationAPI bean of the server the launcher starts lets users do with an instance
 * and its task, from the groups the task waits in and the users belong to.
 */
public class AuthorizationAPITest
{
    /**
     * This is the current time in milliseconds written in base 36, added to the group and admin
     * names so reruns against the same server make new ones. For example, 1000000 ms becomes
     * "lfls".
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    private static AuthorizationAPIInterface bean() throws Exception
    {
        // Each call looks up the home through JNDI, narrows it for remote use and creates a new
        // bean.
        return ((AuthorizationAPIHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/AuthorizationAPI"),
            AuthorizationAPIHome.class)).create();
    }

    @Test
    public void membersOfTheTaskGroupMayViewAndReassignAdminsMayMoveTokens() throws Exception
    {
        for (String user : new String[] {"authMember", "authStranger", "authAdmin" + RUN})
        {
            // Runs an empty action as each of the three users before any group or task setup
            // below.
            TestPackages.asUser(user, () -> {});
        }
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        UserGroup team = new UserGroup();
        team.setGroupName("authTeam" + RUN);
        team = groups.createInternalGroup(team);
        // Only authMember is put in the team, and authStranger joins no group at all, which is
        // what separates their results.
        groups.addUserToInternalGroup(ID.get(POType.User, UserCore.getOrCreateUserId("authMember")), team.getGroupId());
        UserGroup admins = GroupCore.getOrCreateGroup("tw_admins");
        // If getOrCreateGroup returns null, the group is created through the delegate instead, so
        // admins holds a group either way before the admin is added.
        if (admins == null)
        {
            admins = new UserGroup();
            admins.setGroupName("tw_admins");
            admins = groups.createInternalGroup(admins);
        }
        groups.addUserToInternalGroup(ID.get(POType.User, UserCore.getOrCreateUserId("authAdmin" + RUN)), admins.getGroupId());

        BPDInstance instance = BPDInstanceFactory.getInstance().create();
        instance.setExecutionStatus(1);
        BPDInstanceFactory.getInstance().save(instance);
        Task task = TaskFactory.getInstance().create();
        task.setBpdInstanceId(instance.getId());
        // The task carries user id -1 and the team as a role-type group, so the checks below
        // depend on membership in that group.
        task.setUserId(ID.get(POType.User, -1));
        task.setGroupId(team.getGroupId());
        task.setGroupIdType(TaskCore.TASK_ASSIGNED_TO_ROLE_TYPE_ID);
        task.setStatus(TaskCore.STATUS_NEW);
        TaskFactory.getInstance().save(task);
        // The bean takes BigDecimal ids. The ids are converted once here into final locals that
        // the lambdas below can capture.
        final BigDecimal instanceId = ID.getBigDecimal(instance.getId());
        final BigDecimal taskId = ID.getBigDecimal(task.getId());
        final BigDecimal teamId = ID.getBigDecimal(team.getGroupId());

        TestPackages.asUser("authMember", () -> {
            assertTrue(bean().canViewInstance(instanceId));
            assertTrue(bean().canReassignToRole(taskId, teamId));
            assertFalse(bean().canExecuteAction(ActionPolicy.ACTION_MOVE_TOKEN, instanceId));
        });
        TestPackages.asUser("authStranger", () -> {
            assertFalse(bean().canViewInstance(instanceId));
            assertFalse(bean().canReassignToRole(taskId, teamId));
        });
        TestPackages.asUser("authAdmin" + RUN, () -> assertTrue(bean().canExecuteAction(ActionPolicy.ACTION_MOVE_TOKEN, instanceId)));
    }
}
