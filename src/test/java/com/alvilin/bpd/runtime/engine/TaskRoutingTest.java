/*
 * Starts a test server and, once per JVM, creates seven users suffixed with RUN, an internal group
 * leads holding the user lead, and, on a new process app, four participants whose members are
 * users or the leads group. Each test builds fresh diagrams with bpd: the lane carries one
 * participant, and Routing lambdas set each user task's routing. It starts them as the starter
 * user with start, then inspects the single task created: its priority, its user or group, and,
 * through mayDo, which users count as owners. Together the tests cover the lane group, load
 * balance and round robin, custom and ad hoc routing, last user, policy rules, and advanced rules
 * with a dynamic group refresh.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyRuleImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.DynamicGroupsDelegate;
import com.alvilin.client.delegate.DynamicGroupsDelegateFactory;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A human task goes to whom its activity's Routing settings and its lane's participant name: the
 * lane participant's group (its members, and the members of its member groups, may do it), one of
 * its users by load or in turn, the lane's last user, a custom expression's or an ad hoc group
 * variable's user or group, or the routing policy's first matching rule (an advanced rule's
 * organization expression making a dynamic group of the users it chooses), else its default.
 */
public class TaskRoutingTest
{
    /**
     * Base-36 suffix added to every user, group, project and acronym name of this run.
     */
    public static final String RUN = Long.toString(System.nanoTime(), 36);
    /**
     * Set inside setUp; once it is non-null, setup counts as done.
     */
    private static VersioningContext tip;
    /**
     * Filled by setUp; bpd and start are public too and need tip, so setUp must run before any of
     * them is used.
     */
    public static Reference<POType.Participant> reviewers, approvers, managers, clerks;

    /**
     * Sets one task activity's routing fields before bpd attaches it to the diagram; bpd makes one
     * activity per Routing given.
     */
    public interface Routing
    {
        void set(BPDTaskActivityImpl task) throws Exception;
    }

    @BeforeClass
    public static void setUp() throws Exception
    {
        ServerLauncher.startForTests();
        // A second call returns here, so the users, the group and the participants are created
        // only once in the JVM.
        if (tip != null)
            return;
        // Each user gets the RUN suffix; user(name) resolves the same suffixed name later.
        for (String user : new String[] {"starter", "review1", "review2", "approve", "lead", "clerk1", "clerk2"})
            TestPackages.userWithPassword(user + RUN, "secret");
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        UserGroup leads = new UserGroup();
        leads.setGroupName("leads" + RUN);
        // The returned group is the saved one, and addUserToInternalGroup needs its group id.
        leads = groups.createInternalGroup(leads);
        groups.addUserToInternalGroup(ID.get(POType.User, user("lead")), leads.getGroupId());
        // starter must be allowed to create process apps before the project is created in its name
        // below.
        TestPackages.allowToCreateProcessApps("starter" + RUN);
        TestPackages.asUser("starter" + RUN, () -> {
            tip = VersioningContext.forTipOfBranch(TestPackages.newProject("Routing " + RUN, "RT" + RUN, false, true));
            // Members are strings naming a USER or a GROUP, with the run suffix; Approvers thus
            // covers the user approve and, through leads, the user lead.
            reviewers = participant("Reviewers", "USER:review1" + RUN, "USER:review2" + RUN);
            approvers = participant("Approvers", "USER:approve" + RUN, "GROUP:leads" + RUN);
            managers = participant("Managers", "USER:lead" + RUN);
            clerks = participant("Clerks", "USER:clerk1" + RUN, "USER:clerk2" + RUN);
        });
    }

    @Test
    public void taskInAParticipantsLaneGoesToItsMembersNotToTheStartingUser() throws Exception
    {
        // bpd with one routing returns a single activity, the task activity, at index 0.
        Task task = start(bpd(approvers, t -> t.setPriority(Priority.PRIORITY_ID_HIGH))[0], null);

        assertEquals(Priority.PRIORITY_ID_HIGH, task.getPriorityId());
        // The task is held by a group, not by a user: user id -1, and a group whose display name
        // is the lane participant's.
        assertEquals(BigDecimal.valueOf(-1), ID.getBigDecimal(task.getUserId()));
        assertEquals("Approvers", GroupCore.getGroup(task.getGroupId()).getDisplayName());
        // approve is a direct member and lead counts through the leads group; neither the starting
        // user nor a member of another participant may do the task.
        assertTrue(mayDo(task, "approve"));
        assertTrue(mayDo(task, "lead"));
        assertFalse(mayDo(task, "starter"));
        assertFalse(mayDo(task, "review1"));
        // a task takes its activity's priority, NORMAL where it has none
        assertEquals(Priority.PRIORITY_ID_NORMAL, start(bpd(approvers, t -> {})[0], null).getPriorityId());
    }

    @Test
    public void loadBalanceAndRoundRobinSpreadTasksOverTheParticipantsUsers() throws Exception
    {
        // Each of the two distribution settings gets its own diagram, and four starts of it must
        // alternate between clerk1 and clerk2.
        for (final int distribution : new int[] {1, 2})
        {
            BPDFlowObject activity = bpd(clerks, t -> t.setTaskRouting(distribution))[0];
            List<BigDecimal> users = new ArrayList<BigDecimal>();
            for (int i = 0; i < 4; i++)
                users.add(ID.getBigDecimal(start(activity, null).getUserId()));
            assertEquals(Arrays.asList(user("clerk1"), user("clerk2"), user("clerk1"), user("clerk2")), users);
        }
    }

    @Test
    public void customAdHocGroupAndLastUserSendTheTaskWhereTheirValueSays() throws Exception
    {
        // Send-to type 2 takes the quoted script value: a plain name goes to that user, and a
        // "ROLE:" prefix, in the next case, goes to the group leads.
        Task custom = start(bpd(reviewers, t -> { t.setSendToType(2); t.setSendTo("'approve" + RUN + "'"); })[0], null);
        assertEquals(user("approve"), ID.getBigDecimal(custom.getUserId()));

        Task customGroup = start(bpd(reviewers, t -> { t.setSendToType(2); t.setSendTo("'ROLE:leads" + RUN + "'"); })[0], null);
        assertEquals("leads" + RUN, GroupCore.getGroupName(customGroup.getGroupId()));

        // Type 4 reads the holder from the bound variable; who = "PG:Managers" sends the task to
        // the Managers participant's group.
        Task adHoc = start(bpd(reviewers, t -> { t.setSendToType(4); t.setSendToAdHocUserGroupVariableBinding("tw.local.who"); })[0],
            Collections.<String, Object>singletonMap("who", "PG:Managers"));
        assertEquals("Managers", GroupCore.getGroup(adHoc.getGroupId()).getDisplayName());

        // Two activities in sequence: the first uses the lane default, and the second uses send-to
        // type 3, the last-user routing this test checks.
        BPDFlowObject[] activities = bpd(reviewers, t -> {}, t -> t.setSendToType(3));
        Task first = start(activities[0], null);
        assertEquals("Reviewers", GroupCore.getGroup(first.getGroupId()).getDisplayName());
        BPDInstanceId instance = new BPDInstanceId(ID.getBigDecimal(first.getBpdInstanceId()));
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The first task is completed as review2 through the engine delegate; the second task is
        // expected to go to that same user.
        BPDEngineServicesDelegateFactory.getInstance().newInstance().activityExecutionCompleted(
            new BPDToken(instance, first.getTokenId().intValue(), activities[0].getBpmnId()), user("review2"), null,
            new HashMap<String, Object>(), ID.getBigDecimal(first.getId()), true, now, now);
        Task second = null;
        // Polls up to 30 s for any task of the instance whose id differs from the first; the 200
        // ms sleep sits in the loop's update part, so it runs after each pass.
        for (long until = System.currentTimeMillis() + 30000; second == null && System.currentTimeMillis() < until; Thread.sleep(200))
        {
            for (Task task : TaskFactory.getInstance().findByBpdInstance(first.getBpdInstanceId()))
                second = task.getId().equals(first.getId()) ? second : task;
        }
        assertEquals(user("review2"), ID.getBigDecimal(second.getUserId()));
    }

    @Test
    public void aCustomListMixingUsersAndRolesSendsTheTaskToEach() throws Exception
    {
        // Each pair holds a user expected besides lead and a custom list: the first list mixes a
        // user name with a ROLE string, the second mixes findRoleByName's result with a user name.
        String[][] lists = {{"approve", "['approve" + RUN + "', 'ROLE:leads" + RUN + "']"},
            {"clerk1", "[tw.system.org.findRoleByName('leads" + RUN + "'), 'clerk1" + RUN + "']"}};
        for (String[] list : lists)
        {
            Task task = start(bpd(reviewers, t -> { t.setSendToType(2); t.setSendTo(list[1]); })[0], null);
            // Both list entries may do the task, lead through leads; review1, who belongs to the
            // lane's participant but is not in the list, may not.
            assertTrue(list[1], mayDo(task, list[0]));
            assertTrue(list[1], mayDo(task, "lead"));
            assertFalse(list[1], mayDo(task, "review1"));
        }
    }

    @Test
    public void aCustomOrAdHocRoutingWithNoValueSendsTheTaskToTheStartingUser() throws Exception
    {
        // Four ways of routing with no value: an empty script, a script reading the unset
        // tw.local.who, an ad hoc binding to that unset variable, and no binding at all; each must
        // go to starter.
        Routing[] noValue = {
            t -> { t.setSendToType(2); t.setSendTo(""); },
            t -> { t.setSendToType(2); t.setSendTo("tw.local.who"); },
            t -> { t.setSendToType(4); t.setSendToAdHocUserGroupVariableBinding("tw.local.who"); },
            t -> { t.setSendToType(4); t.setSendToAdHocUserGroupVariableBinding(null); } };
        for (Routing routing : noValue)
            assertEquals(user("starter"), ID.getBigDecimal(start(bpd(reviewers, routing)[0], null).getUserId()));
    }

    @Test
    public void routingPolicySendsToTheFirstMatchingRulesParticipantElseToItsDefault() throws Exception
    {
        BPDFlowObject activity = bpd(reviewers, t -> {
            t.setSendToType(1);
            TaskRoutingPolicyImpl policy = t.getRoutingPolicy();
            // The policy's variables, in order; each rule's values are matched against them at the
            // same index.
            policy.addVariable("tw.local.amount");
            policy.addVariable("tw.local.region");
            // First rule: amount ">= 1000" and region in north or east sends to Approvers.
            rule(policy, approvers, ">= 1000", "{'north', 'east'}");
            // Second rule: a null participant makes rule() send to the lane participant; amount
            // "!=5", and a blank value for region.
            rule(policy, null, "!=5", " ");
            // When no rule matches, the task goes to Managers instead of the lane participant.
            policy.setDefaultSendToLaneParticipant(false);
            policy.setDefaultSendToParticipant(managers);
        })[0];
        Map<String, Object> inputs = new HashMap<String, Object>();
        // 2000/east meets the first rule; 2000/west fails it on region and 999/north on amount,
        // both then meeting the second; 5/east fails both and falls to the default.
        String[][] cases = {{"2000", "east", "Approvers"}, {"2000", "west", "Reviewers"}, {"999", "north", "Reviewers"}, {"5", "east", "Managers"}};
        for (String[] c : cases)
        {
            // The same inputs map is reused, and both keys are overwritten for each case.
            inputs.put("amount", Integer.valueOf(c[0]));
            inputs.put("region", c[1]);
            assertEquals(c[0] + " " + c[1], c[2], GroupCore.getGroup(start(activity, inputs).getGroupId()).getDisplayName());
        }
    }

    @Test
    public void anAdvancedRuleSendsTheTaskToTheUsersItsExpressionChooses() throws Exception
    {
        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        // Locales fr for clerk1 and de for clerk2, which the advanced rule's attribute test picks
        // between.
        security.setUserAttributes(ID.get(POType.User, user("clerk1")), Collections.singletonMap("Locale", "fr"));
        security.setUserAttributes(ID.get(POType.User, user("clerk2")), Collections.singletonMap("Locale", "de"));
        BPDFlowObject activity = bpd(reviewers, t -> {
            t.setSendToType(1);
            TaskRoutingPolicyImpl policy = t.getRoutingPolicy();
            policy.addVariable("tw.local.amount");
            // An advanced rule with no values to match; its organization expression alone chooses
            // the users.
            TaskRoutingPolicyRuleImpl rule = policy.addRule();
            rule.setIsAdvancedSendTo(Boolean.TRUE);
            OrganizationExpression sendTo = new OrganizationExpression();
            // The expression combines membership in Clerks with a Locale test; the assertions
            // expect a user to pass both.
            OrganizationExpressionParticipantRule inClerks = new OrganizationExpressionParticipantRule();
            inClerks.setParticipantRef(clerks);
            sendTo.addRule(inClerks);
            OrganizationExpressionUserAttributeRule german = new OrganizationExpressionUserAttributeRule();
            german.setUserAttributeDefinitionRef(ReferenceHelper.findSystemDataByName(tip, POType.UserAttributeDefinition, "Locale"));
            // The compared value is computed per instance: amount 20 or 30 gives 'de' (clerk2),
            // and amount 5 gives 'fr' (clerk1).
            german.setValue("tw.local.amount > 10 ? 'de' : 'fr'");
            sendTo.addRule(german);
            rule.setSendToOrganizationExpression(sendTo);
        })[0];

        Task task = start(activity, Collections.<String, Object>singletonMap("amount", Integer.valueOf(20)));
        assertTrue(mayDo(task, "clerk2"));
        assertFalse(mayDo(task, "clerk1"));
        assertFalse(mayDo(task, "review1"));
        // A second start whose expression again yields 'de' must get a group with the same name as
        // the first.
        assertEquals(GroupCore.getGroupName(task.getGroupId()),
            GroupCore.getGroupName(start(activity, Collections.<String, Object>singletonMap("amount", Integer.valueOf(30))).getGroupId()));
        Task other = start(activity, Collections.<String, Object>singletonMap("amount", Integer.valueOf(5)));
        assertTrue(mayDo(other, "clerk1"));
        assertFalse(mayDo(other, "clerk2"));
    }

    @Test
    public void anAdvancedRuleOfAnyOfItsRulesComparesUserAttributesAndItsGroupFollowsARefresh() throws Exception
    {
        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        security.setUserAttributes(ID.get(POType.User, user("clerk1")), Collections.singletonMap("Locale", "fr"));
        security.setUserAttributes(ID.get(POType.User, user("clerk2")), Collections.singletonMap("Locale", "de"));
        BPDFlowObject activity = bpd(reviewers, t -> {
            t.setSendToType(1);
            TaskRoutingPolicyRuleImpl rule = t.getRoutingPolicy().addRule();
            rule.setIsAdvancedSendTo(Boolean.TRUE);
            OrganizationExpression sendTo = new OrganizationExpression();
            // With this operator setting, the assertions expect a user to qualify through either
            // rule: lead through the ROLE custom rule, and clerk1 through Locale alone.
            sendTo.setRulesSetOperator(1);
            OrganizationExpressionCustomRule leads = new OrganizationExpressionCustomRule();
            leads.setValue("'ROLE:leads" + RUN + "'");
            sendTo.addRule(leads);
            OrganizationExpressionUserAttributeRule afterE = new OrganizationExpressionUserAttributeRule();
            afterE.setUserAttributeDefinitionRef(ReferenceHelper.findSystemDataByName(tip, POType.UserAttributeDefinition, "Locale"));
            // Comparator 2 against 'e': the assertions expect 'fr' and later 'it' to qualify, and
            // 'de' not to.
            afterE.setUserAttributeComparator(2);
            afterE.setValue("'e'");
            sendTo.addRule(afterE);
            rule.setSendToOrganizationExpression(sendTo);
        })[0];

        Task task = start(activity, null);
        assertTrue(mayDo(task, "lead"));
        assertTrue(mayDo(task, "clerk1"));
        assertFalse(mayDo(task, "clerk2"));
        assertFalse(mayDo(task, "review1"));

        // Once clerk2's Locale becomes 'it', the test refreshes the task's dynamic group before
        // checking, then expects clerk2 to qualify and lead to remain.
        security.setUserAttributes(ID.get(POType.User, user("clerk2")), Collections.singletonMap("Locale", "it"));
        DynamicGroupsDelegate dynamicGroups = DynamicGroupsDelegateFactory.getInstance().newInstance();
        dynamicGroups.refreshGroupMembership(dynamicGroups.retrieveDynamicGroup(GroupCore.getGroup(task.getGroupId())));
        assertTrue(mayDo(task, "clerk2"));
        assertTrue(mayDo(task, "lead"));
    }

    private static void rule(TaskRoutingPolicyImpl policy, Reference<POType.Participant> participant, String... values)
    {
        // Values are set by index, in the order of the policy's variables; a null participant
        // makes the rule send to the lane participant.
        TaskRoutingPolicyRuleImpl rule = policy.addRule();
        for (int i = 0; i < values.length; i++)
            rule.setValuesToMatch(i, values[i]);
        OrganizationExpression sendTo = new OrganizationExpression();
        OrganizationExpressionParticipantRule sendToParticipant = new OrganizationExpressionParticipantRule();
        sendToParticipant.setLaneParticipant(participant == null);
        sendToParticipant.setParticipantRef(participant);
        sendTo.addRule(sendToParticipant);
        rule.setSendToOrganizationExpression(sendTo);
    }

    private static Reference<POType.Participant> participant(String name, String... members) throws Exception
    {
        Participant participant = ParticipantFactory.getInstance().create();
        participant.setName(name);
        participant.setDefinitionType(3);
        // Each member string names a USER or a GROUP with the run suffix.
        participant.getStandardMembers().addAll(Arrays.asList(members));
        ParticipantFactory.getInstance().save(tip, participant);
        return Reference.getLocalReference(participant.getId());
    }

    /** A saved BPD whose lane holds the participant and a user task a routing, in sequence; its activities. */
    public static BPDFlowObject[] bpd(Reference<POType.Participant> participant, Routing... routings) throws Exception
    {
        // nanoTime in the name keeps the many diagrams these tests save distinct.
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Routed " + System.nanoTime());
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Lane", 150);
        // The lane's participant is the holder the tasks fall back to, and the one the routing
        // policy's lane rules mean.
        lane.setAttachedParticipant(participant);
        BPDFlowObject previous = lane.createFlowObject("Event");
        ((BPDEvent) previous.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject[] activities = new BPDFlowObject[routings.length];
        // Each Routing becomes one task activity linked after the previous object, so the
        // activities run in array order.
        for (int i = 0; i < routings.length; i++)
        {
            activities[i] = lane.createFlowObject("Activity");
            BPDTaskActivityImpl task = new BPDTaskActivityImpl();
            routings[i].set(task);
            ((BPDActivityImpl) activities[i].getComponent()).setImplementation(task);
            diagram.createFlow("SequenceFlow", previous, activities[i]);
            previous = activities[i];
        }
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", previous, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        return activities;
    }

    /** Starts the activity's BPD as the starting user with the inputs; the task it waits in. */
    public static Task start(BPDFlowObject activity, Map<String, Object> inputs) throws Exception
    {
        final BPDInstanceId[] instance = new BPDInstanceId[1];
        // Started as starter, the user that the no-value routings are expected to fall back to.
        TestPackages.asUser("starter" + RUN, () -> instance[0] = BPDEngineServicesDelegateFactory.getInstance().newInstance()
            .startBPD(tip, Reference.getLocalReference(activity.getDiagram().getId()), inputs));
        List<Task> tasks = TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance[0].getData()));
        // Exactly one task right after the start: the instance must have reached its first task by
        // the time startBPD returns, with the later activities not yet reached.
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    private static boolean mayDo(Task task, String user) throws Exception
    {
        // Passes the task's user id and group id, so ownership can come from being that user or
        // from membership of that group.
        return TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), user(user));
    }

    private static BigDecimal user(String name) throws Exception
    {
        // The same suffixed name as in setUp, so this resolves the users created there.
        return UserCore.getOrCreateUserId(name + RUN);
    }
}
