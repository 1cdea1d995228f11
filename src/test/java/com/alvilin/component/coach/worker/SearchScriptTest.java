/*
 * Runs a human service whose first script builds a TWSearch over tasks, filtered to the current
 * process instance, and writes what it found into tw.local.info, which the coach renders. Each
 * test creates its own project and saves FORM or a variant of it. It starts a process through
 * HumanServiceTest.start, finds the instance's task, and resumes it once so the script runs. Two
 * tests read the coach HTML. The third reloads the task to see changes the script made to it.
 */
package com.alvilin.component.coach.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.web.CoachWebUIData;
import com.alvilin.core.UserPreference;
import com.alvilin.core.script.js.TWTaskScriptable;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.Test;

/**
 * A human service's script builds a TWSearch of the tasks of its own process instance, runs it as
 * rows and as TWTask objects, and its coach shows what it found.
 */
public class SearchScriptTest
{
    /**
     * The script writes into info the row count, the second column's name, that column's value in
     * the first row, and the first found task's id, joined by slashes. The tests' replace calls
     * must match these script fragments exactly. String.replace with no match returns the string
     * unchanged, so a mismatch would silently run the original script.
     */
    private static final String FORM = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>greeting</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<processVariable><name>info</name><classId>%2$s</classId></processVariable>"
        + "<item><processItemId>S1</processItemId><name>Search</name><tWComponentName>Script</tWComponentName><guid>g1</guid><TWComponent><script>"
        + "var s = new TWSearch(); s.organizedBy = TWSearch.OrganizeByTypes.Task;"
        + "var task = new TWSearchColumn(); task.type = 'Task'; task.name = 'taskId';"
        + "var inst = new TWSearchColumn(); inst.type = 'ProcessInstance'; inst.name = 'instanceId';"
        + "var c = new TWSearchCondition(); c.column = inst; c.operator = 'Equals'; c.value = tw.system.currentProcessInstanceID;"
        + "s.columns = [task, inst]; s.conditions = [c];"
        + "var r = s.execute(); var tasks = s.executeForTasks();"
        + "tw.local.info = r.rows.length + '/' + r.columns[1].name + '/' + r.rows[0].values[1] + '/' + tasks[0].id;</script></TWComponent></item>"
        + "<item><processItemId>C</processItemId><name>Form</name><tWComponentName>Coach</tWComponentName><guid>g2</guid><TWComponent>"
        + "<title>Form</title><coachButton><coachButtonId>B1</coachButtonId><buttonLabel>OK</buttonLabel><endStateId>ok</endStateId></coachButton>"
        + "<coachResource><coachResourceId>R1</coachResourceId><virtualName>Form.html</virtualName><type>html</type>"
        + "<resourceData>&lt;p&gt;&lt;#= tw.local.info #&gt;&lt;/p&gt;</resourceData></coachResource></TWComponent></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>C</toProcessItemId><endStateId>out</endStateId></link></process>";

    @Test
    public void aScriptSearchFindsTheTaskOfItsInstance() throws Exception
    {
        // The server must be up before the repository and EJBs are used, and the nanosecond suffix
        // goes into the project name and acronym.
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("coachUser");
        // Project creation, start and resume all run as coachUser, the user HumanServiceTest.start
        // registers.
        TestPackages.asUser("coachUser", () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Searches " + n, "Main", "SE" + n, "", false).getSecond()).getBranchId());
            // The saved service becomes the one attached to the Welcome task.
            BPDInstanceId instance = HumanServiceTest.start(tip, ServiceRuntimeTest.save(tip, "Search", FORM));
            BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId());
            // A single resume with no worker data runs the script and renders the coach. The HTML
            // is read from the first coach resource.
            String html = ((CoachWebUIData) ((EJBWorkflowManagerHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/EJBWorkflowManager"),
                EJBWorkflowManagerHome.class)).create().resumeTask(taskId, null, new HashMap(), new UserPreference(), true).getData())
                .getCoach().getCoachResources().get(0).getHtmlResourceData();
            // Expected: one row, the second column named instanceId, its value equal to the
            // instance's data (the value the condition filtered on), and the external id of the
            // task from executeForTasks.
            assertTrue(html, html.contains("<p>1/instanceId/" + instance.getData() + "/" + ID.toExternalString(ID.get(POType.Task, taskId)) + "</p>"));
        });
    }

    /** Run again after executeForTasks, the search still has only the columns its script set. */
    @Test
    public void aSearchRunAfterExecuteForTasksKeepsItsOwnColumns() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("coachUser");
        TestPackages.asUser("coachUser", () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Searches again " + n, "Main", "SA" + n, "", false).getSecond()).getBranchId());
            // The two calls are swapped, so execute runs after executeForTasks. The expected HTML
            // is identical to the first test's, including the column name instanceId.
            BPDInstanceId instance = HumanServiceTest.start(tip, ServiceRuntimeTest.save(tip, "Search",
                FORM.replace("var r = s.execute(); var tasks = s.executeForTasks();", "var tasks = s.executeForTasks(); var r = s.execute();")));
            BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId());
            String html = ((CoachWebUIData) ((EJBWorkflowManagerHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/EJBWorkflowManager"),
                EJBWorkflowManagerHome.class)).create().resumeTask(taskId, null, new HashMap(), new UserPreference(), true).getData())
                .getCoach().getCoachResources().get(0).getHtmlResourceData();
            assertTrue(html, html.contains("<p>1/instanceId/" + instance.getData() + "/" + ID.toExternalString(ID.get(POType.Task, taskId)) + "</p>"));
        });
    }

    /** A task the script found keeps the priority the script gave it when the script then sets its subject. */
    @Test
    public void aTaskFoundBySearchKeepsANewPriorityWhenItsSubjectIsSet() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("coachUser");
        TestPackages.asUser("coachUser", () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Searches tasks " + n, "Main", "ST" + n, "", false).getSecond()).getBranchId());
            // After the search, the script sets priority and then subject on the first found task.
            BPDInstanceId instance = HumanServiceTest.start(tip, ServiceRuntimeTest.save(tip, "Search", FORM.replace("var tasks = s.executeForTasks();",
                "var tasks = s.executeForTasks(); tasks[0].priority = 'High'; tasks[0].subject = 'Checked';")));
            BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId());
            ((EJBWorkflowManagerHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/EJBWorkflowManager"),
                EJBWorkflowManagerHome.class)).create().resumeTask(taskId, null, new HashMap(), new UserPreference(), true);
            // The task is reloaded from the factory after the resume, so the assertions see it as
            // found anew, not the script's objects.
            Task task = (Task) TaskFactory.getInstance().findByPrimaryKey(ID.get(POType.Task, taskId));
            assertEquals("Checked", task.getSubject());
            // The label 'High' is turned into a priority id by TWTaskScriptable's own mapping
            // before comparing.
            assertEquals(TWTaskScriptable.TaskPrioritiesScriptable.valueToPriorityId("High"), task.getPriorityId());
        });
    }
}
