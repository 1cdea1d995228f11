/*
 * Starts instances of a small order process and searches their tasks and instances through the
 * search facade delegate, much as the server's callers would. startOrders makes a new process app
 * for each call and builds the process in it with orderProcess. It then calls startOrder once per
 * customer, running as the given clerk, and returns the instance ids in the order the customers
 * were given. Each test runs its searches as a user through TestPackages.asUser. Those searches
 * rely on the searchable "customer" field and on the two-hour due date that orderProcess puts on
 * the "Approve" task.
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
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Searches of the tasks and instances the engine makes, through the search facade as the server's
 * callers reach it: saved with conditions and sort, found by name and run; ad hoc by status, due
 * date and business data; one page of a larger result.
 */
public class SearchAPIFacadeTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        // JUnit runs this once, before any test of the class, because every helper below needs the
        // running server.
        ServerLauncher.startForTests();
    }

    /** Starts an instance of a process whose user task waits for the user; "customer" is searchable. */
    public static BigDecimal startOrder(VersioningContext tip, BPDBusinessProcessDiagramImpl diagram, BPDFlowObject start,
                                        BigDecimal user, String customer) throws Exception
    {
        // The id comes from the key generator of the instance table. The same value names the
        // engine's instance, the stored row and the lock.
        final BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
        final BPDEngine engine = new BPDEngine(new BPDInstanceId(id), tip, Reference.getLocalReference(diagram.getId()),
            start.getBpmnId(), user);
        // The variable is set before the engine resumes, so the searchable field mapped to
        // tw.local.customer has a value when the context is saved.
        engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable().set("customer", customer);
        // One transaction does the work in order: the instance row is created, then the lock
        // command runs on that same id, resuming the engine and saving its context.
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                BPDInstanceDAO.createBPDInstance(id, engine.getBpdExecutionContext(), engine.getBpdExecutionContext().getRootDiagramId(), tip);
                return new LockBPDInstanceCommand(new BPDInstanceId(id)) {
                    protected Object doExecuteDuringLock() throws AlraNoException {
                        // Resuming moves the token from the start event to "Approve", whose task
                        // waits for the user. The instance therefore stays active with one open
                        // task.
                        engine.resume();
                        BPDInstanceDAO.save(engine.getBpdExecutionContext());
                        return null;
                    }
                }.execute();
            }
        }.execute();
        return id;
    }

    /** A process app with the order process; its start event is the first flow object of the diagram. */
    public static BPDBusinessProcessDiagramImpl orderProcess(VersioningContext tip) throws Exception
    {
        // The diagram is saved on the given tip, so every call makes its own copy inside a new
        // process app.
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Order");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        // The field's type is given as the ordinal of BusinessDataType.STRING. Its source,
        // tw.local.customer, is the variable that startOrder sets.
        pool.createSearchableField("customer", Integer.valueOf(BusinessDataType.STRING.ordinal()), "tw.local.customer");
        BPDLaneImpl clerks = (BPDLaneImpl) pool.createLane("Clerks", 150);
        // The start event must be created first, because startOrders finds it as
        // getAllFlowObjects().get(0).
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject approve = clerks.createFlowObject("Activity");
        approve.setName("Approve");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // A time-based due date of "2" with an hours resolution places each task's due date two
        // hours ahead of when it is made. The ad hoc search's taskDueDate > now condition depends
        // on this.
        task.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
        task.setDueDateTime("2");
        task.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
        ((BPDActivityImpl) approve.getComponent()).setImplementation(task);
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, approve);
        diagram.createFlow("SequenceFlow", approve, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        return diagram;
    }

    public static List<BigDecimal> startOrders(String clerkName, String... customers) throws Exception
    {
        // A base-36 nanoTime suffix gives each call its own project name and short name, so
        // repeated runs do not clash.
        String run = Long.toString(System.nanoTime(), 36);
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Search app " + run, "SA" + run, "", false, "Main", null, false), () -> null);
        VersioningContext tip = VersioningContext.forTipOfBranch(branch);
        BPDBusinessProcessDiagramImpl diagram = orderProcess(tip);
        BPDFlowObject start = (BPDFlowObject) diagram.getAllFlowObjects().get(0);
        TestPackages.asUser(clerkName, () -> {});
        // This clerk's id is the user that every started engine runs as.
        BigDecimal clerk = UserCore.getOrCreateUserId(clerkName);
        List<BigDecimal> ids = new ArrayList<BigDecimal>();
        // The ids follow the order of customers, so ids.get(i) is the instance made for
        // customers[i].
        for (String customer : customers)
        {
            ids.add(startOrder(tip, diagram, start, clerk, customer));
        }
        return ids;
    }

    @Test
    public void savedSearchIsFoundByNameAndRunsAndAdHocSearchesFilterAndPage() throws Exception
    {
        final String clerk = "searcher" + Long.toString(System.nanoTime(), 36);
        // The three instances are Acme (ids 0), Bolt (ids 1) and Acme Corp (ids 2).
        final List<BigDecimal> ids = startOrders(clerk, "Acme", "Bolt", "Acme Corp");
        TestPackages.asUser(clerk, () -> {
            SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();
            Query q = Query.createEmpty();
            q.addTaskResult("taskId");
            q.addInstanceResult("instanceId");
            q.addBusinessDataResult("customer:String", "customer");
            // Only new or received tasks whose customer contains "acme" match. The expected two
            // rows, Acme and Acme Corp, show that the match ignores case, and Bolt is left out.
            q.addConstraint("taskStatus", Query.Operator.EQUALS, "New_or_Received");
            q.addBusinessDataConstraint("customer", BusinessDataType.STRING, Query.Operator.CONTAINS, "acme");
            // Sorting by descending instance id puts the newest first. Because later instances get
            // larger generated ids, ids.get(2) comes before ids.get(0).
            q.setFirstSortColumn("instanceId desc");
            search.saveSavedSearch("Open Acme orders", q.toXmlString(), UserCore.getOrCreateUserId(clerk).longValue(), false);

            boolean listed = false;
            // The |= keeps listed true once any saved search has that name, whatever else the user
            // has saved.
            for (SavedSearch s : search.getSavedSearches())
                listed |= s.getName().equals("Open Acme orders");
            assertTrue(listed);
            // The saved query comes back with the same XML it was saved with.
            assertEquals(q.toXmlString(), search.findSavedSearchByName("Open Acme orders").toXmlString());
            List<Map<String, Object>> rows = search.executeSavedSearch("Open Acme orders");
            // The expected rows are Acme Corp (ids 2) first, then Acme (ids 0).
            assertEquals(2, rows.size());
            assertEquals(ids.get(2), rows.get(0).get("instanceId"));
            assertEquals("Acme Corp", rows.get(0).get("customer"));
            assertEquals(ids.get(0), rows.get(1).get("instanceId"));

            Query byInstance = Query.createEmpty();
            // Organizing by instance gives one row per instance instead of one per task.
            byInstance.setOrganization(Query.ORGANIZATION_BY_INSTANCE);
            byInstance.addInstanceResult("instanceId");
            byInstance.addInstanceResult("instanceStatus");
            // All three instances pass these conditions: each is active, and its Approve task is
            // due two hours ahead and is not closed.
            byInstance.addConstraint("instanceStatus", Query.Operator.EQUALS, "Active");
            // "Now" is formatted as local time without a zone, in the pattern the constraint
            // takes.
            byInstance.addConstraint("taskDueDate", Query.Operator.GREATER_THAN, new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
            byInstance.addConstraint("taskStatus", Query.Operator.NOT_EQUALS, "Closed");
            byInstance.setFirstSortColumn("instanceId");
            // The begin index counts from zero here. With ascending ids [ids 0, ids 1, ids 2],
            // begin 1 with one row returns ids 1, while getCount still reports all 3 matches.
            byInstance.setBeginIndex(1);
            byInstance.setMaxRows(1);
            QueryResult page = search.executeSearch(byInstance);
            assertEquals(3, page.getCount());
            assertEquals(1, page.getResults().size());
            assertEquals(ids.get(1), page.getResults().get(0).get("instanceId"));
            assertEquals("Active", page.getResults().get(0).get("instanceStatus"));
        });
    }

    @Test
    public void anotherUserSeesTheTasksOnlyUnfilteredAndAnUnknownSavedSearchIsRefused() throws Exception
    {
        String run = Long.toString(System.nanoTime(), 36);
        // The "owner" user starts the single instance, and a different "other" user searches for
        // it.
        final List<BigDecimal> ids = startOrders("owner" + run, "Zed");
        TestPackages.asUser("other" + run, () -> {
            SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();
            Query q = Query.createEmpty();
            q.addInstanceResult("instanceId");
            q.addConstraint("instanceId", Query.Operator.EQUALS, ids.get(0).toString());
            // The filtered search sees nothing for this user, but the unfiltered search still
            // finds the one instance, so only the filtered call limits results to what the user
            // may see.
            assertEquals(0, search.executeSearch(q).getCount());
            assertEquals(1, search.executeSearchUnfiltered(q).getCount());
            try
            {
                // An unknown name must throw. The message must quote the missing name, which this
                // run's suffix makes unique.
                search.findSavedSearchByName("No such search " + run);
                fail();
            }
            catch (AlraNoException refused)
            {
                assertTrue(refused.getMessage(), refused.getMessage().contains("No such search " + run));
            }
        });
    }
}
