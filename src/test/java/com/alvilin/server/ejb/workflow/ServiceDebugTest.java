/*
 * Runs ServiceRuntimeTest's GREET service in debug mode against breakpoints stored through
 * BreakpointFactory. Each test starts the server, makes a new process app as serviceDebugTest,
 * saves GREET, and sets a breakpoint for the current user on its End item, guid g5. The workflow
 * manager bean is then driven by resumeProcess with debug flag 1 and a DebugContext, with amount
 * and the user id as inputs. The last test reads the LSW_BREAKPOINT rows directly through JDBC as
 * one breakpoint is saved, updated and removed.
 */
package com.alvilin.server.ejb.workflow;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.Registry;
import com.alvilin.core.UserPreference;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A service run in debug mode (the workflow manager's resumeProcess with debug 1) stops before a
 * step its user set a breakpoint on and goes on when resumed; a run not in debug passes it. The
 * breakpoints are stored in the database.
 */
public class ServiceDebugTest
{
    private static final String USER = "serviceDebugTest";

    @Test
    public void aRunInDebugStopsBeforeTheBreakpointsStepWithItsVariablesAndEndsWhenResumed() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Debug " + n, "Main", "DB" + n, "", false).getSecond()).getBranchId());
            TWProcess greet = ServiceRuntimeTest.save(tip, "Greet", ServiceRuntimeTest.GREET);
            // The End item is found by the guid g5 it carries in GREET.
            ID<POType.ProcessItem> end = greet.getItemByGuid("g5").getId();
            // This same user id is also passed to the run as tw_system.user_id.
            ID<POType.User> user = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
            BreakpointFactory.getInstance().save(new Breakpoint(user, Reference.getLocalReference(greet.getId()), end, "End"));
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            // The bean is kept in a variable because the second resumeProcess call below goes to
            // this same instance.
            EJBWorkflowManagerInterface workflowManager = home.create(tip, BasedReference.get(tip, Reference.getLocalReference(greet.getId())));
            HashMap<String, Object> inputs = new HashMap<String, Object>();
            inputs.put("local.amount", "ann");
            // The user id is passed as its decimal string.
            inputs.put("tw_system.user_id", ID.getBigDecimal(user).toString());
            // The same DebugContext is passed again when the run is resumed below.
            DebugContext debugContext = new DebugContext(2, "test" + n);
            // The run stops before End with result 4, and its data is a DebugEvent for that item.
            // result already holds ANN because the Greet step ran before End.
            EJBWorkflowManagerResult stopped = workflowManager.resumeProcess(null, inputs, 1, debugContext, new UserPreference(), true);
            assertEquals(4, stopped.getResult());
            DebugEvent event = (DebugEvent) stopped.getData();
            assertEquals(end, event.getProcessItemId());
            assertEquals("ANN", event.getVariables().get("result"));
            // Resuming on the same bean and context with null inputs gives result 1 and the output
            // map as data.
            EJBWorkflowManagerResult ended = workflowManager.resumeProcess(null, null, 1, debugContext, new UserPreference(), true);
            assertEquals(1, ended.getResult());
            assertEquals("ANN", ((Map) ended.getData()).get("result"));
            // A plain run through runProcess, which is not in debug, goes past the breakpoint and
            // returns the output.
            assertEquals("ANN", ServiceRuntimeTest.run(tip, greet, "ann").get("result"));
        });
    }

    /** A breakpoint's condition, set in the breakpoints view, stops a debugging run only where it holds. */
    @Test
    public void aConditionalBreakpointStopsOnlyWhereItsConditionHolds() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Debug If " + n, "Main", "DI" + n, "", false).getSecond()).getBranchId());
            TWProcess greet = ServiceRuntimeTest.save(tip, "Greet", ServiceRuntimeTest.GREET);
            ID<POType.User> user = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
            Breakpoint breakpoint = new Breakpoint(user, Reference.getLocalReference(greet.getId()), greet.getItemByGuid("g5").getId(), "End");
            // The condition tests the output variable, and the in-use flag is set along with it.
            breakpoint.setCondition("tw.local.result == 'BOB'");
            breakpoint.setIsConditionInUse(true);
            BreakpointFactory.getInstance().save(breakpoint);
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            // ann gives ANN, so the condition fails and the run ends with result 1. bob gives BOB,
            // the condition holds, and the run stops with result 4. Each run gets a new bean and
            // its own DebugContext.
            for (String name : new String[] {"ann", "bob"})
            {
                HashMap<String, Object> inputs = new HashMap<String, Object>();
                inputs.put("local.amount", name);
                inputs.put("tw_system.user_id", ID.getBigDecimal(user).toString());
                EJBWorkflowManagerResult result = home.create(tip, BasedReference.get(tip, Reference.getLocalReference(greet.getId())))
                    .resumeProcess(null, inputs, 1, new DebugContext(2, "test" + name + n), new UserPreference(), true);
                // The name is the assertion message, so a failure shows which input went wrong.
                assertEquals(name, name.equals("bob") ? 4 : 1, result.getResult());
            }
        });
    }

    /**
     * A breakpoint is stored as the store's other unversioned items are (LSW_BREAKPOINT), so it outlives the
     * server: read back from there with its step and condition; saved again it keeps its one row; unset (a
     * breakpoint of the same step) or saved marked for removal, its row is gone.
     */
    @Test
    public void aBreakpointIsStoredInTheDatabase() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Debug Store " + n, "Main", "DS" + n, "", false).getSecond()).getBranchId());
            TWProcess greet = ServiceRuntimeTest.save(tip, "Greet", ServiceRuntimeTest.GREET);
            ID<POType.User> user = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
            Reference<POType.TWProcess> service = Reference.getLocalReference(greet.getId());
            // The breakpoint is saved, then given a condition and saved again; both saves must
            // share one row.
            Breakpoint breakpoint = new Breakpoint(user, service, greet.getItemByGuid("g5").getId(), "End");
            BreakpointFactory.getInstance().save(breakpoint);
            breakpoint.setCondition("tw.local.result == 'BOB'");
            breakpoint.setIsConditionInUse(true);
            BreakpointFactory.getInstance().save(breakpoint);
            SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
            String rows = "select count(*) from LSW_BREAKPOINT where PROCESS_REF = ?";
            // The service reference counts the breakpoint rows, and it must be exactly one after
            // the two saves.
            assertEquals(1, jdbc.queryForInt(rows, Reference.toExternalString(service)));
            Breakpoint stored = null;
            // Keeps the last stored breakpoint equal to the one saved; if none matches, stored
            // stays null and the next line fails.
            for (Breakpoint each : BreakpointFactory.getInstance().findByUserId(user))
            {
                stored = each.equals(breakpoint) ? each : stored;
            }
            assertEquals("End", stored.getProcessItemName());
            assertEquals("tw.local.result == 'BOB'", stored.getCondition());
            assertEquals(true, stored.getIsConditionInUse());
            // Removing a new Breakpoint with the same user, service, item and name deletes the
            // stored row, so removal does not need the object that was saved.
            BreakpointFactory.getInstance().remove(new Breakpoint(user, service, greet.getItemByGuid("g5").getId(), "End"));
            assertEquals(0, jdbc.queryForInt(rows, Reference.toExternalString(service)));
            // saved again marked for removal, its row is gone too
            BreakpointFactory.getInstance().save(breakpoint);
            breakpoint.setRecordState(2);
            BreakpointFactory.getInstance().save(breakpoint);
            assertEquals(0, jdbc.queryForInt(rows, Reference.toExternalString(service)));
        });
    }
}
