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
import com.alvilin.core.UserPreference;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.Test;

/**
 * A service run in debug mode (the workflow manager's resumeProcess with debug 1) stops before a
 * step its user set a breakpoint on and goes on when resumed; a run not in debug passes it.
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
            ID<POType.ProcessItem> end = greet.getItemByGuid("g5").getId();
            ID<POType.User> user = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
            BreakpointFactory.getInstance().save(new Breakpoint(user, Reference.getLocalReference(greet.getId()), end, "End"));
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            EJBWorkflowManagerInterface workflowManager = home.create(tip, BasedReference.get(tip, Reference.getLocalReference(greet.getId())));
            HashMap<String, Object> inputs = new HashMap<String, Object>();
            inputs.put("local.amount", "ann");
            inputs.put("tw_system.user_id", ID.getBigDecimal(user).toString());
            DebugContext debugContext = new DebugContext(2, "test" + n);
            EJBWorkflowManagerResult stopped = workflowManager.resumeProcess(null, inputs, 1, debugContext, new UserPreference(), true);
            assertEquals(4, stopped.getResult());
            DebugEvent event = (DebugEvent) stopped.getData();
            assertEquals(end, event.getProcessItemId());
            assertEquals("ANN", event.getVariables().get("result"));
            EJBWorkflowManagerResult ended = workflowManager.resumeProcess(null, null, 1, debugContext, new UserPreference(), true);
            assertEquals(1, ended.getResult());
            assertEquals("ANN", ((Map) ended.getData()).get("result"));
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
            breakpoint.setCondition("tw.local.result == 'BOB'");
            breakpoint.setIsConditionInUse(true);
            BreakpointFactory.getInstance().save(breakpoint);
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            for (String name : new String[] {"ann", "bob"})
            {
                HashMap<String, Object> inputs = new HashMap<String, Object>();
                inputs.put("local.amount", name);
                inputs.put("tw_system.user_id", ID.getBigDecimal(user).toString());
                EJBWorkflowManagerResult result = home.create(tip, BasedReference.get(tip, Reference.getLocalReference(greet.getId())))
                    .resumeProcess(null, inputs, 1, new DebugContext(2, "test" + name + n), new UserPreference(), true);
                assertEquals(name, name.equals("bob") ? 4 : 1, result.getResult());
            }
        });
    }
}
