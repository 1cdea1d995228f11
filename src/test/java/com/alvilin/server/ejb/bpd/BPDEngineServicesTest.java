/*
 * Builds a minimal diagram (a start event, a task activity and an end event in one lane) on a
 * fresh branch. It starts an instance of that diagram directly through BPDEngine, then drives the
 * instance through the BPDEngineServices delegate and checks its stored execution status after
 * each call. The branch, the diagram and the instance all share the versioning context of the
 * branch tip. The instance id comes from the primary key generator and is wrapped in a
 * BPDInstanceId for every engine, lock and delegate call. The status helper reads the instance
 * back by primary key, so each assertion sees the stored value rather than engine memory.
 */
package com.alvilin.server.ejb.bpd;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An instance waiting in its user activity is suspended, resumed and terminated through the
 * BPDEngineServices bean.
 */
public class BPDEngineServicesTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        // Starts the test server once for the class.
        ServerLauncher.startForTests();
    }

    @Test
    public void instanceIsSuspendedResumedAndTerminated() throws Exception
    {
        // A base-36 nanoTime suffix keeps the project name and acronym unique between runs; for
        // example, a nanoTime of 36 gives "10".
        String run = Long.toString(System.nanoTime(), 36);
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Instances app " + run, "IA" + run, "", false, "Main", null, false), () -> null);
        final VersioningContext tip = VersioningContext.forTipOfBranch(branch);
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        // Flow objects created as "Event" get their role from setEventType: the first becomes the
        // start and the last the end.
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject review = clerks.createFlowObject("Activity");
        ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        // The two sequence flows chain start to review to end, so the review activity is the only
        // step between the events.
        diagram.createFlow("SequenceFlow", start, review);
        diagram.createFlow("SequenceFlow", review, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // An empty body run as the reviewer comes before the lookup of that user's id, which is
        // passed to the engine below.
        TestPackages.asUser("reviewer" + run, () -> {});
        BigDecimal user = UserCore.getOrCreateUserId("reviewer" + run);
        // The new instance's key comes from the generator for the BPDInstance table, and the same
        // value is used for the row, the engine and the lock.
        final BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
        // The engine starts from the start event's BPMN id on the locally referenced diagram saved
        // above.
        final BPDEngine engine = new BPDEngine(new BPDInstanceId(id), tip, Reference.getLocalReference(diagram.getId()),
            start.getBpmnId(), user);
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                // The instance row is inserted first, so the lock command below is taken on an id
                // that already has a stored row.
                BPDInstanceDAO.createBPDInstance(id, engine.getBpdExecutionContext(),
                    engine.getBpdExecutionContext().getRootDiagramId(), tip);
                return new LockBPDInstanceCommand(new BPDInstanceId(id)) {
                    protected Object doExecuteDuringLock() throws AlraNoException {
                        // The engine is resumed and its execution context is saved while the lock
                        // is held, all inside the one TXCommand.
                        engine.resume();
                        BPDInstanceDAO.save(engine.getBpdExecutionContext());
                        return null;
                    }
                }.execute();
            }
        }.execute();

        BPDEngineServicesDelegate services = BPDEngineServicesDelegateFactory.getInstance().newInstance();
        services.suspendInstance(new BPDInstanceId(id));
        // After suspend, the stored status must equal BPDInstanceDAO.STATUS_SUSPENDED.
        assertEquals(BPDInstanceDAO.STATUS_SUSPENDED, status(id));
        services.resumeInstance(new BPDInstanceId(id));
        // After resume the stored status must be 1, and after terminate it must be 4.
        assertEquals(1, status(id));
        services.terminateInstance(new BPDInstanceId(id));
        assertEquals(4, status(id));
    }

    /**
     * Reads the instance by its BPDInstance primary key and returns its execution status as an
     * int.
     */
    private static int status(BigDecimal id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id)).getExecutionStatus().intValue();
    }
}
