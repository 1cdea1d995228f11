/*
 * Builds a diagram in a new process app branch: a start event, one task activity Review whose
 * output maps approved to tw.local.approved, and an end event. It then acts as one clerk through
 * an ExternalClientServicesDelegateDefault. The clerk starts the process with a form document,
 * loads the single task, and finds it through a saved search of open tasks. It then completes the
 * task with approved set to true and a receipt, and is refused when it tries to complete the task
 * again. Along the way the test checks the stored documents and their author, the instance's final
 * status and its variable. Last, it saves three types nested through properties and checks parts
 * of the XML schema exported for the outermost one.
 */
package com.alvilin.server.ejb.externalclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.ExternalClientServicesDelegate;
import com.alvilin.client.delegate.ExternalClientServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.expimp.TestPackages;
import com.alvilin.psapi.data.Query;
import com.alvilin.server.psapi.dao.SavedSearchDAOImpl;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An external client starts a process, loads the task of its user activity and completes it with
 * an output and a document (completing it again is refused), runs a saved search of its open
 * tasks, and reads the XML schema of a type.
 */
public class ExternalClientServicesTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void externalTaskIsLoadedAndCompletedOnceAndTypeSchemaIsExported() throws Exception
    {
        // nanoTime in base 36 keeps the app name, acronym and clerk name new on every run.
        String run = Long.toString(System.nanoTime(), 36);
        final VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("External app " + run, "EX" + run, "", false, "Main", null, false), () -> null));
        final BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject review = clerks.createFlowObject("Activity");
        review.setName("Review");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // The output mapping copies the task's output approved into tw.local.approved, which the
        // test later reads from the instance's root symbol table.
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out"), null, "approved", false, "tw.local.approved") });
        ((BPDActivityImpl) review.getComponent()).setImplementation(task);
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        // The flows run start to Review to end, so Review is the only activity that yields a task.
        diagram.createFlow("SequenceFlow", start, review);
        diagram.createFlow("SequenceFlow", review, end);
        // The diagram is saved on the tip so startProcess can find it through the local reference
        // to its id.
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        final String clerk = "externalClerk" + run;
        // through the bean, as a client outside the server calls it
        final ExternalClientServicesDelegate services = new ExternalClientServicesDelegateDefault((ServiceLocator) null, true);
        final ClientInfo client = new ClientInfo();
        // One-element arrays let the lambdas, which can only capture effectively final locals,
        // hand back the instance id and later the schema.
        final ID<POType.BPDInstance>[] instance = new ID[1];
        final Document form = new Document();
        form.setDocName("Claim form");
        form.setFileName("claim.txt");
        form.setDocumentData("claim".getBytes("UTF-8"));
        // the diagram has no due date type of its own: it starts with the default one
        TestPackages.asUser(clerk, () -> instance[0] = services.startProcess(tip, Reference.getLocalReference(diagram.getId()),
            null, List.of(form), client));
        // Only the start event comes before Review, so the new instance has exactly one task.
        List<Task> tasks = TaskFactory.getInstance().findByBpdInstance(instance[0]);
        assertEquals(1, tasks.size());
        // getOrCreateUserId gives the clerk a user id, which serves as the completing user and as
        // the owner of the saved search.
        final ID<POType.User> user = ID.get(POType.User, UserCore.getOrCreateUserId(clerk));
        // the caller is the author of the documents it hands in
        DocumentShell stored = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance()
            .getDocumentsByInstance(ID.getBigDecimal(instance[0]).longValue()).get(0);
        assertEquals(clerk, stored.getAuthor().getUsername());
        final ID<POType.Task> taskId = tasks.get(0).getId();
        // The loaded task data carries the activity name Review set on the flow object.
        TestPackages.asUser(clerk, () -> assertEquals("Review", services.loadExternalTaskData(taskId).getTask().getActivityName()));
        TestPackages.asUser(clerk, () -> {
            // The query asks for the taskId of tasks whose status is New_or_Received; it is saved
            // as XML for the clerk and then read back by name to get its id.
            Query open = Query.createEmpty();
            open.addTaskResult("taskId");
            open.addConstraint("taskStatus", Query.Operator.EQUALS, "New_or_Received");
            SavedSearchDAOImpl searches = new SavedSearchDAOImpl();
            searches.saveSavedSearch("My open tasks", open.toXmlString(), ID.getBigDecimal(user).longValue(), false);
            ID<POType.SavedSearch> saved = ID.get(POType.SavedSearch,
                searches.findSavedSearchByName("My open tasks", ID.getBigDecimal(user).longValue(), false).getSearchID());
            // For this new clerk only the task of this run matches, so there is one row whose
            // taskId equals the task's id.
            List<Map<String, Object>> rows = services.executeSavedSearch(saved, client, true);
            assertEquals(1, rows.size());
            assertEquals(ID.getBigDecimal(taskId), rows.get(0).get("taskId"));
        });

        final Document receipt = new Document();
        receipt.setDocName("Receipt");
        receipt.setFileName("receipt.txt");
        receipt.setDocumentData("paid".getBytes("UTF-8"));
        // The output map sets approved to true, and the mapping built above carries it into the
        // instance.
        TestPackages.asUser(clerk, () -> services.completeTask(taskId, user,
            Collections.<String, Object>singletonMap("approved", Boolean.TRUE), List.of(receipt), client));
        // the documents sent with the task are kept with its instance, the caller their author
        List<DocumentShell> documents = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance()
            .getDocumentsByInstance(ID.getBigDecimal(instance[0]).longValue());
        // Two documents: the form handed in with startProcess and the receipt handed in with
        // completeTask.
        assertEquals(2, documents.size());
        for (DocumentShell document : documents)
            assertEquals(clerk, document.getAuthor().getUsername());
        // Polls every 200 ms, for up to 30 seconds, while the instance's execution status stays 1
        // after the task is completed.
        long until = System.currentTimeMillis() + 30000;
        while (instance(instance[0]).getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
            Thread.sleep(200);
        BPDInstance done = instance(instance[0]);
        // Expects execution status 2; the instance's error is the assertion message, so a failure
        // shows it.
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        assertEquals(Boolean.TRUE, BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
            .getLocalSymbolTable().getValues().get("approved"));
        TestPackages.asUser(clerk, () -> {
            try
            {
                // Completing the same task again must throw an AlraNoException whose message says
                // the task is closed.
                services.completeTask(taskId, user, null, null, client);
                fail("a closed task was completed again");
            }
            catch (AlraNoException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("is closed"));
            }
        });

        // String is a simple type, Line has a single-valued sku of that type, and Order has lines
        // of Line marked true, so the export has to follow Order to Line to String.
        Reference<POType.TWClass> text = saveType(tip, "String", TWClass.SIMPLE_TYPE);
        Reference<POType.TWClass> line = saveType(tip, "Line", TWClass.COMPLEX_TYPE, new TWClassProperty("sku", text, false));
        Reference<POType.TWClass> order = saveType(tip, "Order", TWClass.COMPLEX_TYPE, new TWClassProperty("lines", line, true));
        final String[] schema = new String[1];
        // The schema is exported under the clerk, from the id that Order's reference points to.
        TestPackages.asUser(clerk, () -> schema[0] = services.exportXMLSchema(Reference.getTargetId(order)));
        String xsd = schema[0];
        // The checks expect the list property with maxOccurs unbounded, both properties with
        // minOccurs 0, and String exported as xs:string.
        assertTrue(xsd, xsd.contains("<xs:element name=\"Order\" type=\"Order\"/>"));
        assertTrue(xsd, xsd.contains("<xs:element name=\"lines\" type=\"Line\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>"));
        assertTrue(xsd, xsd.contains("<xs:element name=\"sku\" type=\"xs:string\" minOccurs=\"0\"/>"));
    }

    private static BPDInstance instance(ID<POType.BPDInstance> id) throws Exception
    {
        // The instance is read again on each call, so the polling loop sees its current execution
        // status.
        return BPDInstanceFactory.getInstance().findByPrimaryKey(id);
    }

    private static Reference<POType.TWClass> saveType(VersioningContext tip, String name, String kind, TWClassProperty... properties)
        throws Exception
    {
        // Creates a type of the given kind, adds the properties to its definition in order, saves
        // it on the tip and returns a local reference to its id.
        TWClass type = TWClassFactory.getInstance().create();
        type.setName(name);
        type.setType(kind);
        for (TWClassProperty property : properties)
            type.getDefinition().getProperties().add(property);
        TWClassFactory.getInstance().save(tip, type);
        return Reference.getLocalReference(type.getId());
    }
}
