/*
 * Builds a one-lane process with a start event and a task activity on a new branch, starts it as
 * an external client with two documents, and checks how documents are versioned and listed. The
 * instance document delegate lists the instance's documents, and a second version of the first
 * listed document is stored under that document's parent id. The portal bean's list then shows
 * only the visible document, at version 2. The process document delegate next stores two versions
 * of a process document whose BPD id reuses the instance's number, and the instance's own list
 * must still count two.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.BPDDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.ExternalClientServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.BpdDocument;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Documents handed to a process that an external client starts are stored on its instance; a new version of one is
 * added, and the instance lists the latest versions (in the portal without the hidden ones); a
 * process's own documents are kept apart from its instances'.
 */
public class BPDInstanceDocumentAPITest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void documentsAreAddedVersionedAndListed() throws Exception
    {
        // A base-36 rendering of the nano time gives each run its own project name and acronym.
        String run = Long.toString(System.nanoTime(), 36);
        // The branch is created with a callback that returns null, and tip reads and writes the
        // branch's latest state.
        final VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Documents app " + run, "DO" + run, "", false, "Main", null, false), () -> null));
        final BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject review = clerks.createFlowObject("Activity");
        ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
        // Only one sequence flow is made, from the start event to the task; this diagram has no
        // end event.
        diagram.createFlow("SequenceFlow", start, review);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // The claim carries a kind property, and that property is read back later through the
        // parent id.
        final Document claim = document("claim.txt", "first", false);
        claim.setProperties(Collections.singletonMap("kind", "claim"));
        final Document note = document("note.txt", "note", true);
        // A one-element array lets the lambda hand the started instance's id out, since a lambda
        // may only capture effectively final locals.
        final ID<POType.BPDInstance>[] instance = new ID[1];
        // Both documents are passed to startProcess, so they belong to the new instance from its
        // start.
        TestPackages.asUser("documentClerk" + run, () -> instance[0] = new ExternalClientServicesDelegateDefault((ServiceLocator) null, true)
            .startProcess(tip, Reference.getLocalReference(diagram.getId()), null, Arrays.asList(claim, note), new ClientInfo()));
        long instanceId = ID.getBigDecimal(instance[0]).longValue();

        BPDInstanceDocumentAPIDelegate documents = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();
        List<DocumentShell> listed = documents.getDocumentsByInstance(instanceId);
        // The delegate's list holds both documents, the hidden note included.
        assertEquals(2, listed.size());
        // Giving the new document the parent id of the first listed entry makes it a version of
        // that document rather than a third document; the later check of the kind property relies
        // on the claim being listed first.
        Document second = document("claim-2.txt", "second", false);
        second.setParentID(listed.get(0).getParentID());
        second.setBpdInstanceID(instanceId);
        documents.updateDocument(second);

        // The parent now has two versions: the one given at start and this update.
        assertEquals(2, documents.getDocumentVersions(second.getParentID()).size());
        // the portal's list, through the bean
        listed = ((BPDInstanceDocumentAPIHome) new InitialContext().lookup("ejb/BPDInstanceDocumentAPI")).create()
            .getDocumentsByInstance(instanceId, true);
        // The bean call passes true for the portal list, which drops the hidden note, so one entry
        // remains, and it carries the latest version number, 2.
        assertEquals(1, listed.size());
        assertEquals(2, listed.get(0).getVersion());
        // A listed shell's doc id names that version's own document, whose bytes decode as the
        // second content, while its parent id still leads to the properties set on the first
        // version.
        Document latest = documents.getDocumentById(listed.get(0).getDocID());
        assertEquals("second", new String(latest.getDocumentData(), "UTF-8"));
        assertEquals("claim", documents.getDocumentById(listed.get(0).getParentID()).getProperties().get("kind"));

        // a process's own documents are versioned alike and listed by the process, not its instances
        BPDDocumentAPIDelegate bpdDocuments = BPDDocumentAPIDelegateFactory.getInstance().newInstance();
        // The instance's number is reused as the BPD id, so the last assertion shows that process
        // documents with that number do not join the instance's list.
        BpdDocument guide = bpdDocument(instanceId, null);
        bpdDocuments.createDocument(guide);
        // The second process document points at guide's doc id as it stands after createDocument,
        // which makes it guide's second version.
        bpdDocuments.createDocumentVersion(bpdDocument(instanceId, guide));
        // The process's list holds one entry per document, at that document's latest version.
        BpdDocument[] bpdLatest = bpdDocuments.getDocumentsByBPDId(instanceId);
        assertEquals(1, bpdLatest.length);
        assertEquals(2, bpdLatest[0].getVersion());
        assertEquals(2, documents.getDocumentsByInstance(instanceId).size());
    }

    /**
     * A null parent gives a parent id of 0, which is used here for a first version; otherwise the
     * new document points at the parent's doc id.
     */
    private static BpdDocument bpdDocument(long bpdId, BpdDocument parent)
    {
        BpdDocument document = new BpdDocument();
        document.setBpdId(bpdId);
        document.setParentID(parent == null ? 0 : parent.getDocID());
        document.setFileName("guide.txt");
        return document;
    }

    /**
     * Content is stored as UTF-8 bytes, the same encoding the test decodes with; hidden sets the
     * flag that the portal list filters on.
     */
    private static Document document(String fileName, String content, boolean hidden) throws Exception
    {
        Document document = new Document();
        document.setDocName(fileName);
        document.setFileName(fileName);
        document.setContentType("text/plain");
        document.setDocumentData(content.getBytes("UTF-8"));
        document.setHideInPortal(hidden);
        return document;
    }
}
