/*
 * Saves a four-object diagram on the tip of a new app, reads it back through the app's tip
 * snapshot, and checks that names, lanes, task settings, flows and ids survived. A system lane
 * holds the start event and a no-task activity, and a Clerks lane holds the named Approve activity
 * and the end event, with three sequence flows joining them in a line. Setup only starts the
 * server; the test makes its own app with a run suffix in its names.
 */
package com.alvilin.bpd.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A process diagram saved on a process app's tip and read back from the snapshot it made.
 */
public class BPDStoreTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void diagramSavedOnTipReadsBackFromSnapshot() throws Exception
    {
        // The nanosecond clock in base 36 gives a short suffix for the app's names.
        String run = Long.toString(System.nanoTime(), 36);
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("BPD app " + run, "BA" + run, "", false, "Main", null, false), () -> null);
        VersioningContext tip = VersioningContext.forTipOfBranch(branch);

        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Order");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        // Lane heights 100 and 150 add up to the pool height of 250 checked at the end.
        BPDLaneImpl system = (BPDLaneImpl) pool.createLane("System", 100);
        system.setSystemLane(true);
        BPDLaneImpl clerks = (BPDLaneImpl) pool.createLane("Clerks", 150);
        BPDFlowObject start = system.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject check = system.createFlowObject("Activity");
        BPDTaskActivityImpl systemTask = new BPDTaskActivityImpl();
        // setNoTask marks the system activity, the flag read back below after the snapshot read.
        systemTask.setNoTask(true);
        ((BPDActivityImpl) check.getComponent()).setImplementation(systemTask);
        BPDFlowObject approve = clerks.createFlowObject("Activity");
        approve.setName("Approve");
        ((BPDActivityImpl) approve.getComponent()).setImplementation(new BPDTaskActivityImpl());
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, check);
        diagram.createFlow("SequenceFlow", check, approve);
        BPDFlow last = diagram.createFlow("SequenceFlow", approve, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // The branch is looked up again after the save, and its tip snapshot id is where the
        // diagram is read from.
        ID<POType.Snapshot> snapshot = BranchFactory.getInstance().findByPrimaryKey(branch, false).getTipSnapshotId();
        // The read uses a snapshot context, not the tip, so the checks show what the snapshot
        // holds.
        BPDBusinessProcessDiagramImpl read = BPDBusinessProcessDiagramFactory.getInstance()
            .findByPrimaryKey(VersioningContext.forSnapshot(snapshot), diagram.getId());

        assertEquals("Order", read.getName());
        // Only start, check, approve and end count as flow objects; the pool and lanes do not.
        assertEquals(4, read.getAllFlowObjects().size());
        BPDFlowObject readStart = read.findTheEmptyStartEvent();
        assertEquals(start.getBpmnId(), readStart.getBpmnId());
        // The check activity has no name and is reached as the target of the start's first
        // outgoing flow.
        BPDFlowObject readCheck = ((BPDFlow) readStart.getOutgoingFlows().get(0)).getTarget();
        assertTrue(((BPDTaskActivity) ((BPDActivityImpl) readCheck.getComponent()).getImplementation()).getNoTask());
        assertTrue(readCheck.getLane().getSystemLane());
        BPDFlowObject readApprove = (BPDFlowObject) read.findFlowObjectById(approve.getBpmnId());
        assertEquals("Approve", readApprove.getName());
        BPDLane lane = readApprove.getLane();
        assertEquals("Clerks", lane.getName());
        // The same object must be reached both ways, so the read diagram links its flows to shared
        // flow objects, not to separate copies.
        assertSame(readCheck, ((BPDFlow) readApprove.getIncomingFlows().get(0)).getSource());
        BPDFlow readLast = (BPDFlow) readApprove.getOutgoingFlows().get(0);
        assertEquals(last.getBpmnId(), readLast.getBpmnId());
        assertEquals(Integer.valueOf(BPDEvent.EVENT_TYPE_END), ((BPDEvent) readLast.getTarget().getComponent()).getEventType());
        // The height is read from the pool built here, not from the one read back, so this check
        // does not pass through the save.
        assertEquals(250, pool.getDimension().getHeight());
    }
}
