/*
 * Checks that exposing a process diagram as startable to a participant decides who sees it and who
 * can start it in the portal. As the test user, it makes a project, an internal group holding that
 * user, a participant whose member is the group, and a diagram with one lane from a start event to
 * an end event, exposed to that participant. Through a logged-in PortalSession it then lists and
 * starts the process. It checks that a second user outside the group neither sees nor starts it,
 * and it removes the exposure to see the entry leave the list.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import org.junit.Test;

/**
 * A process exposed to start to a group is listed to a member of the group and started from the
 * portal, and neither listed to nor started by another user; no longer exposed, it leaves the list.
 */
public class PortalStartablesTest
{
    /**
     * Base-36 nanoTime suffix for every user, group, project and diagram name, so these names
     * differ between runs.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String USER = "starter" + RUN;

    @Test
    public void aProcessExposedToAGroupIsStartedByAMember() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.userWithPassword(USER, "secret");
        TestPackages.allowToCreateProcessApps(USER);
        // One-element arrays let the lambda hand the tip and the diagram out to the later steps.
        final VersioningContext[] tip = new VersioningContext[1];
        final BPDBusinessProcessDiagramImpl[] order = new BPDBusinessProcessDiagramImpl[1];
        TestPackages.asUser(USER, () -> {
            // The whole model is saved at the tip of the new project's branch.
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject("Startables " + RUN, "ST" + RUN, false));
            // an internal group with the user in it, as the process admin console makes it
            UserGroup group = UserGroupFactory.getInstance().create();
            group.setGroupName("buyers" + RUN);
            group.setName("buyers" + RUN);
            InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
            // The user's ID comes from getOrCreateUserId, and the group's ID comes from the group
            // that createInternalGroup returns.
            groups.addUserToInternalGroup(ID.get(POType.User, UserCore.getOrCreateUserId(USER)), groups.createInternalGroup(group).getGroupId());
            Participant buyers = ParticipantFactory.getInstance().create();
            buyers.setName("Buyers");
            // The participant takes its members from the group through the "GROUP:" name, which
            // matches the group name set above.
            buyers.getStandardMembers().add("GROUP:buyers" + RUN);
            ParticipantFactory.getInstance().save(tip[0], buyers);
            order[0] = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Order" + RUN);
            order[0].setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            order[0].setDueDateTime("8");
            order[0].setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
            // A lane in the default pool holds both events, which are joined by one sequence flow.
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) order[0].getDefaultPool()).createLane("Buyers", 150);
            BPDFlowObject start = lane.createFlowObject("Event");
            ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
            BPDFlowObject end = lane.createFlowObject("Event");
            ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
            order[0].createFlow("SequenceFlow", start, end);
            // exposed to start to the participant, as the BPD editor's Overview page sets it
            order[0].setExposedTo(BPDBusinessProcessDiagramImpl.ExposedType.STARTABLE_PROCESS, Reference.getLocalReference(buyers.getId()));
            BPDBusinessProcessDiagramFactory.getInstance().save(tip[0], order[0]);
        });
        PortalSession portal = new PortalSession(USER, "secret");
        String list = portal.get("startables.do", 200);
        assertTrue(list, list.contains("Order" + RUN));
        String listed = list.substring(0, list.indexOf("Order" + RUN));
        // The text before the process name ends with the entry's value attribute, and favoriteId
        // is its value. Example: for a list ending in value="17"/>Order…, lastIndexOf("value=\"")
        // + 7 skips the seven characters of value=" and the id is 17.
        String favoriteId = listed.substring(listed.lastIndexOf("value=\"") + 7, listed.lastIndexOf("\"/>"));
        // Starting answers 302, and since redirects are not followed, location holds the new
        // instance's details page.
        portal.post("startables.do", 302, "favoriteId", favoriteId);
        assertTrue(portal.location, portal.location.contains("processDetails.do?bpdInstanceId="));
        // Only the part from processDetails.do on is requested, since PortalSession appends pages
        // to its /portal/ base.
        assertTrue(portal.get(portal.location.substring(portal.location.indexOf("processDetails.do")), 200).contains("Order" + RUN));
        // not offered to a user outside the group, nor started by him
        TestPackages.userWithPassword("clerk" + RUN, "secret");
        PortalSession clerk = new PortalSession("clerk" + RUN, "secret");
        assertFalse(clerk.get("startables.do", 200).contains("Order" + RUN));
        // The clerk posts the member's own favoriteId, so the 403 answers an entry that exists but
        // is not his to start.
        clerk.post("startables.do", 403, "favoriteId", favoriteId);

        TestPackages.asUser(USER, () -> {
            // The diagram is loaded again for changing at the same tip, and a null reference
            // removes the exposure.
            BPDBusinessProcessDiagramImpl changed = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKeyToModify(tip[0], order[0].getId());
            changed.setExposedTo(BPDBusinessProcessDiagramImpl.ExposedType.STARTABLE_PROCESS, null);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip[0], changed);
        });
        // The member's first session is reused, and the list it reads now no longer has the
        // process.
        assertFalse(portal.get("startables.do", 200).contains("Order" + RUN));
    }
}
