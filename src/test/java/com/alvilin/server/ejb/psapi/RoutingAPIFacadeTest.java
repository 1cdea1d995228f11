/*
 * Builds a process app whose Claim diagram has two start events in one lane, each leading to a
 * task; the second, named Escalate, is the ad hoc starting point. The @BeforeClass method makes
 * ADMIN a member of tw_admins and starts one Claim that both tests share through the static claim.
 * The first test fires Escalate through TWAdhocStartingPointScriptable as ADMIN and expects both
 * tasks in the instance. The second calls routeToken directly with the wrong user, the wrong
 * point, the wrong action and a halted instance, and checks each refusal message.
 */
package com.alvilin.server.ejb.psapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.RoutingAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.TWAdhocStartingPointScriptable;
import com.alvilin.core.script.js.TWProcessInstanceScriptable;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.api.ActionPolicy;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.server.processmonitor.ProcessMonitor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A script's ad hoc starting point starts its path in a running instance through the
 * RoutingAPIFacade (a token injected as the calling administrator); what the facade refuses, and
 * an instance halted from the process monitor, which the engine stops before its next step.
 */
public class RoutingAPIFacadeTest
{
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    /**
     * Unique per run, so group membership from earlier runs does not carry over.
     */
    private static final String ADMIN = "routingAdmin" + RUN;
    private static Claim claim;

    /** An instance of a process "Claim" that waits in its task Review, with its ad hoc starting point Escalate. */
    public static class Claim
    {
        public BPDInstanceId instance;
        public VersioningContext tip;
        public BPDFlowObject start;
        public BPDFlowObject escalation;
    }

    @BeforeClass
    public static void startAnInstanceWaitingInItsTask() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.asUser(ADMIN, () -> {});
        // getOrCreateGroup can return null here; in that case the group is created through the
        // delegate.
        UserGroup admins = GroupCore.getOrCreateGroup("tw_admins");
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        if (admins == null)
        {
            admins = new UserGroup();
            admins.setGroupName("tw_admins");
            admins = groups.createInternalGroup(admins);
        }
        // Membership of tw_admins is what the later calls as ADMIN need in order to be allowed.
        groups.addUserToInternalGroup(ID.get(POType.User, UserCore.getOrCreateUserId(ADMIN)), admins.getGroupId());
        claim = startClaim(ADMIN);
    }

    /** Starts a Claim as the user; the path of its ad hoc starting point opens the task Escalation. */
    public static Claim startClaim(String user) throws Exception
    {
        String run = Long.toString(System.nanoTime(), 36);
        final Claim claim = new Claim();
        // Each call makes its own process app, so every Claim has its own tip context.
        final VersioningContext tip = claim.tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Routing app " + run, "RA" + run, "", false, "Main", null, false), () -> null));
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        // Both start events sit in the Clerks lane; only the second is named, and the tests use it
        // as the ad hoc starting point.
        claim.start = event(clerks, BPDEvent.EVENT_TYPE_START);
        claim.escalation = event(clerks, BPDEvent.EVENT_TYPE_START);
        claim.escalation.setName("Escalate");
        diagram.createFlow("SequenceFlow", claim.start, task(clerks, "Review"));
        diagram.createFlow("SequenceFlow", claim.escalation, task(clerks, "Escalation"));
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        // A local reference, since the diagram lives in the same app whose tip is passed to
        // startBPD.
        final Reference<POType.BPD> bpd = Reference.getLocalReference(diagram.getId());
        // The instance is assigned inside the lambda, which cannot assign a local variable; hence
        // the field on the final claim.
        TestPackages.asUser(user, () -> claim.instance = ((BPDEngineServicesHome) PortableRemoteObject.narrow(
            new InitialContext().lookup("ejb/BPDEngineServices"), BPDEngineServicesHome.class)).create().startBPD(tip, bpd));
        return claim;
    }

    /**
     * The flow object's component is cast to BPDEvent to set the event type.
     */
    private static BPDFlowObject event(BPDLaneImpl lane, int type)
    {
        BPDFlowObject event = lane.createFlowObject("Event");
        ((BPDEvent) event.getComponent()).setEventType(type);
        return event;
    }

    /**
     * Setting a BPDTaskActivityImpl as the implementation makes the activity a task, which is how
     * the test later finds it by name.
     */
    private static BPDFlowObject task(BPDLaneImpl lane, String name)
    {
        BPDFlowObject activity = lane.createFlowObject("Activity");
        activity.setName(name);
        ((BPDActivityImpl) activity.getComponent()).setImplementation(new BPDTaskActivityImpl());
        return activity;
    }

    @Test
    public void theAdhocStartingPointOfAScriptStartsItsPathInTheRunningInstance() throws Exception
    {
        // Only Escalate is offered as an action; the plain start event is not.
        List<BPDInstanceAction> actions = BPDEngineServicesCore.getInstance().findBPDInstanceActions(claim.instance);
        assertEquals(1, actions.size());
        assertEquals("Escalate", actions.get(0).getName());

        final TWAdhocStartingPointScriptable startingPoint =
            new TWAdhocStartingPointScriptable(claim.escalation.getBpmnId().getObjectId(), "Escalate", claim.tip);
        startingPoint.setParentScope(new TWProcessInstanceScriptable(claim.instance));
        TestPackages.asUser(ADMIN, () -> startingPoint.jsFunction_startNew());

        List<String> names = new ArrayList<String>();
        // Instances are identified by getData() in both lookups.
        for (Task task : TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, claim.instance.getData())))
            names.add(task.getActivityName());
        assertTrue(names.toString(), names.contains("Review") && names.contains("Escalation"));
        // After the injection the instance's execution status is still 1.
        assertEquals(Integer.valueOf(1), BPDInstanceFactory.getInstance()
            .findByPrimaryKey(ID.get(POType.BPDInstance, claim.instance.getData())).getExecutionStatus());
    }

    @Test
    public void theFacadeRefusesOtherUsersOtherPointsOtherActionsAndHaltedInstances() throws Exception
    {
        refused("user" + RUN, ActionPolicy.ACTION_INJECT_TOKEN, claim.instance, claim.escalation, "not authorized");
        refused(ADMIN, ActionPolicy.ACTION_INJECT_TOKEN, claim.instance, claim.start, "No ad hoc starting point");
        refused(ADMIN, ActionPolicy.ACTION_MOVE_TOKEN, claim.instance, claim.escalation, "Unsupported routing action");
        // The monitor is enabled only around the halt; finally turns it off again for the other
        // tests.
        ProcessMonitor.getInstance().setEnabled(true);
        try
        {
            // A separate Claim is halted, so the shared claim stays running.
            Claim halted = startClaim(ADMIN);
            ProcessMonitor.getInstance().haltProcess(halted.instance.getData());
            refused(ADMIN, ActionPolicy.ACTION_INJECT_TOKEN, halted.instance, halted.escalation, "halted by Process Monitor supervisor");
        }
        finally
        {
            ProcessMonitor.getInstance().setEnabled(false);
        }
    }

    /**
     * Expects routeToken to throw an AlraNoException whose message contains the given text. fail
     * throws an AssertionError, which this catch does not take, so a call that is allowed still
     * fails the test.
     */
    private static void refused(String user, final int action, final BPDInstanceId instance, final BPDFlowObject point, String message) throws Exception
    {
        TestPackages.asUser(user, () -> {
            try
            {
                // The last argument is passed as null in every refusal case.
                RoutingAPIFacadeDelegateFactory.getInstance().newInstance().routeToken(action, instance, point.getBpmnId().getObjectId(), null);
                fail(user + " routed a token to " + point.getBpmnId());
            }
            catch (AlraNoException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains(message));
            }
        });
    }
}
