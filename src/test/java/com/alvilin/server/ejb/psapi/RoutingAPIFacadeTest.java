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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A script's ad hoc starting point starts its path in a running instance through the
 * RoutingAPIFacade (a token injected as the calling administrator); what the facade refuses.
 */
public class RoutingAPIFacadeTest
{
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String ADMIN = "routingAdmin" + RUN;
    private static VersioningContext tip;
    private static BPDFlowObject start;
    private static BPDFlowObject escalation;
    private static BPDInstanceId instance;

    @BeforeClass
    public static void startAnInstanceWaitingInItsTask() throws Exception
    {
        ServerLauncher.startForTests();
        tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Routing app " + RUN, "RA" + RUN, "", false, "Main", null, false), () -> null));
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        start = event(clerks, BPDEvent.EVENT_TYPE_START);
        escalation = event(clerks, BPDEvent.EVENT_TYPE_START);
        escalation.setName("Escalate");
        diagram.createFlow("SequenceFlow", start, task(clerks, "Review"));
        diagram.createFlow("SequenceFlow", escalation, task(clerks, "Escalation"));
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        TestPackages.asUser(ADMIN, () -> {});
        UserGroup admins = GroupCore.getOrCreateGroup("tw_admins");
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        if (admins == null)
        {
            admins = new UserGroup();
            admins.setGroupName("tw_admins");
            admins = groups.createInternalGroup(admins);
        }
        groups.addUserToInternalGroup(ID.get(POType.User, UserCore.getOrCreateUserId(ADMIN)), admins.getGroupId());
        final Reference<POType.BPD> bpd = Reference.getLocalReference(diagram.getId());
        TestPackages.asUser(ADMIN, () -> instance = ((BPDEngineServicesHome) PortableRemoteObject.narrow(
            new InitialContext().lookup("ejb/BPDEngineServices"), BPDEngineServicesHome.class)).create().startBPD(tip, bpd));
    }

    private static BPDFlowObject event(BPDLaneImpl lane, int type)
    {
        BPDFlowObject event = lane.createFlowObject("Event");
        ((BPDEvent) event.getComponent()).setEventType(type);
        return event;
    }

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
        List<BPDInstanceAction> actions = BPDEngineServicesCore.getInstance().findBPDInstanceActions(instance);
        assertEquals(1, actions.size());
        assertEquals("Escalate", actions.get(0).getName());

        final TWAdhocStartingPointScriptable startingPoint =
            new TWAdhocStartingPointScriptable(escalation.getBpmnId().getObjectId(), "Escalate", tip);
        startingPoint.setParentScope(new TWProcessInstanceScriptable(instance));
        TestPackages.asUser(ADMIN, () -> startingPoint.jsFunction_startNew());

        List<String> names = new ArrayList<String>();
        for (Task task : TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())))
            names.add(task.getActivityName());
        assertTrue(names.toString(), names.contains("Review") && names.contains("Escalation"));
        assertEquals(Integer.valueOf(1), BPDInstanceFactory.getInstance()
            .findByPrimaryKey(ID.get(POType.BPDInstance, instance.getData())).getExecutionStatus());
    }

    @Test
    public void theFacadeRefusesOtherUsersOtherPointsAndOtherActions() throws Exception
    {
        refused("user" + RUN, ActionPolicy.ACTION_INJECT_TOKEN, escalation, "not authorized");
        refused(ADMIN, ActionPolicy.ACTION_INJECT_TOKEN, start, "No ad hoc starting point");
        refused(ADMIN, ActionPolicy.ACTION_MOVE_TOKEN, escalation, "Unsupported routing action");
    }

    private static void refused(String user, final int action, final BPDFlowObject point, String message) throws Exception
    {
        TestPackages.asUser(user, () -> {
            try
            {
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
