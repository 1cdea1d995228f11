/*
 * Runs human tasks end to end through the web console under /alrano, reached from portal sessions.
 * startOrder makes a project, saves the order form service built from SERVICE and FORM, and starts
 * an instance of it as the given user, whose task that user then opens. taskOf finds that task's
 * number, and console logs a new PortalSession in to the console. Each test opens or closes the
 * task over HTTP, then waits in ended for the instance to leave status 1. It then checks the
 * status, the task's status or the greeting that the service computes from the posted name and
 * age.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.worker.HumanServiceTest;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

/**
 * A human task done in the web: the task's user opens it from the portal's inbox, the web console shows its designed
 * coach as a form, a button posts it; the values reach the service's variables by their types, the task is closed
 * and the instance goes on. Another user may not open the task.
 */
public class PortalTaskTest
{
    /**
     * Suffix of at most five digits added to the user and project names in each test.
     */
    private static final String N = Long.toString(System.nanoTime() % 100000);

    /** Script - Coach (designed: a text, a number, two buttons) - Script (greeting) - End; "Later" leads to the end. */
    private static final String SERVICE = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>greeting</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<processVariable><name>name</name><classId>%2$s</classId></processVariable>"
        + "<processVariable><name>age</name><classId>%1$s</classId></processVariable>"
        + "<item><processItemId>S1</processItemId><name>Start</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.age = 1; tw.local.name = 'Ann';</script></TWComponent></item>"
        + "<item><processItemId>C</processItemId><name>Form</name><tWComponentName>Coach</tWComponentName><guid>g2</guid><TWComponent>"
        + "<title>Form</title><layoutRef>LAYOUT</layoutRef>"
        + "<coachButton><coachButtonId>B1</coachButtonId><seq>1</seq><buttonLabel>OK</buttonLabel><buttonHint>Buttons_OK</buttonHint>"
        + "<buttonExpression>Buttons_OK</buttonExpression><endStateId>ok</endStateId></coachButton>"
        + "<coachButton><coachButtonId>B2</coachButtonId><seq>2</seq><buttonLabel>Later</buttonLabel><buttonHint>Buttons_Later</buttonHint>"
        + "<buttonExpression>Buttons_Later</buttonExpression><endStateId>later</endStateId></coachButton>"
        + "<coachResource><coachResourceId>R1</coachResourceId><virtualName>CoachDesignerXML</virtualName><type>text/HTML</type><resourceData>XML</resourceData></coachResource>"
        + "</TWComponent></item>"
        + "<item><processItemId>S2</processItemId><name>Greet</name><tWComponentName>Script</tWComponentName><guid>g3</guid>"
        + "<TWComponent><script>tw.local.greeting = 'Hello ' + tw.local.name + ' ' + (tw.local.age + 1);</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g4</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>C</toProcessItemId><endStateId>out</endStateId></link>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>S2</toProcessItemId><endStateId>ok</endStateId></link>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>later</endStateId></link>"
        + "<link><fromProcessItemId>S2</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /**
     * Coach designer XML for the Coach step: text inputs bound to tw.local.name and tw.local.age,
     * and two decision buttons, OK and Later, in the Buttons control, which the page shows as
     * Buttons#OK and Buttons#Later. startOrder XML-escapes it into the coach's CoachDesignerXML
     * resource.
     */
    private static final String FORM = "<tw:Form xmlns:tw=\"http://alvilin.com/schema/coachdesigner\"><tw:FormTitle>Order</tw:FormTitle>"
        + "<tw:Layout tw:id=\"Layout1\"><tw:Section><tw:Row><tw:Column>"
        + "<tw:Control tw:id=\"Name\"><tw:InputText tw:binding=\"tw.local.name\"><tw:Label>Name</tw:Label></tw:InputText></tw:Control>"
        + "<tw:Control tw:id=\"Age\"><tw:InputText tw:binding=\"tw.local.age\"><tw:Label>Age</tw:Label></tw:InputText></tw:Control>"
        + "<tw:Control tw:id=\"Buttons\"><tw:ButtonGroup><tw:Button tw:id=\"OK\" tw:decisionPoint=\"true\"><tw:Label>OK</tw:Label></tw:Button>"
        + "<tw:Button tw:id=\"Later\" tw:decisionPoint=\"true\"><tw:Label>Later</tw:Label></tw:Button></tw:ButtonGroup></tw:Control>"
        + "</tw:Column></tw:Row></tw:Section></tw:Layout></tw:Form>";

    @Test
    public void theTasksUserDoesItsCoachFromTheInboxAndTheInstanceGoesOn() throws Exception
    {
        String user = "taskUser" + N;
        String other = "otherUser" + N;
        // Only the other user is made here; startOrder makes the task's user.
        TestPackages.userWithPassword(other, "secret");
        BPDInstanceId instance = startOrder(user, "A", true);
        String taskId = taskOf(instance);

        PortalSession browser = new PortalSession(user, "secret");
        // A free-text search by the instance's name gives an inbox page that must link the task.
        String inbox = browser.post("freeTextSearch.do", 200, "searchText", PortalWebAppTest.instanceName(instance.getData()));
        // In the page's HTML, the '&' of the link is written as &amp;.
        String link = "/alrano/process.lsw?zWorkflowState=1&amp;zTaskId=" + taskId;
        assertTrue(inbox, inbox.contains("<a href=\"" + link + "\">" + taskId + "</a>"));
        // Relative to the /portal/ base, this names the console's process page for the task.
        String page = "../alrano/process.lsw?zWorkflowState=1&zTaskId=" + taskId;
        // The console has its own form login. The first request is sent with no status check, the
        // credentials then go to the console's j_security_check, and only then is the page asked
        // for with 200 expected.
        browser.get(page, -1);
        browser.post("../alrano/j_security_check", -1, "j_username", user, "j_password", "secret");
        String coach = browser.get(page, 200);
        // Script S1 set age to 1 and name to Ann, and the fields are named after their bindings
        // with '#' for '.'. The form keeps the task number in zTaskId.
        assertTrue(coach, coach.contains("<INPUT type=\"text\" name=\"tw#local#age\" value=\"1\"/>") && coach.contains("value=\"Buttons#OK\">OK</BUTTON>")
            && coach.contains("<INPUT type=\"text\" name=\"tw#local#name\" value=\"Ann\"/>")
            && coach.contains("value=\"Buttons#Later\">Later</BUTTON>") && coach.contains("name=\"zTaskId\" value=\"" + taskId + "\""));
        // The component id read from the page is posted back with the button.
        String componentId = componentIdOf(coach);

        PortalSession stranger = new PortalSession(other, "secret");
        stranger.get(page, -1);
        stranger.post("../alrano/j_security_check", -1, "j_username", other, "j_password", "secret");
        // A logged-in user who does not own the task gets a 303 to the not-owned page instead of
        // the coach.
        stranger.get(page, 303);
        assertTrue(stranger.location, stranger.location.contains("/alrano/tm_task_not_owned.lsw"));

        // The post carries the hidden fields read from the coach, the typed values and the OK
        // button, and it is answered with a 303 to the finished page.
        browser.post("../alrano/process.lsw", 303, "zWorkflowState", "1", "zActType", "CoachDesigner", "zTaskId", taskId,
            "zComponentId", componentId, "tw#local#name", "Bob", "tw#local#age", "42", "zButtonName", "Buttons#OK");
        assertTrue(browser.location, browser.location.contains("/alrano/tm_process_finished.lsw"));
        BPDInstance done = ended(instance);
        // done.getError() is the message shown if the status is not 2, which ended waits for after
        // status 1.
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        Map values = BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot().getLocalSymbolTable().getValues();
        // The text "42" reached age as a number: 42 + 1 gives 43, where string joining would have
        // given "Hello Bob 421".
        assertEquals("Hello Bob 43", values.get("greeting"));
        // The status "32" is the value that the second test's refused close must not give the
        // task.
        assertEquals("32", TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getStatus());
    }

    /** Job: the console's Task.Close on a task of a process instance completes it through the engine; the instance goes on. */
    @Test
    public void closingAnInstancesTaskInTheConsoleMovesTheInstanceOn() throws Exception
    {
        String user = "closeUser" + N;
        BPDInstanceId instance = startOrder(user, "B", true);
        // another user's close is refused, as opening the task is
        TestPackages.userWithPassword("closeOther" + N, "secret");
        // console takes the stranger through the console's login on the way to the finished page,
        // so the close below is posted while logged in.
        PortalSession stranger = console("closeOther" + N, "../alrano/tm_process_finished.lsw");
        // The close is posted as the console's Task Close form with zPost set, and the task is
        // named by its number.
        stranger.post("../alrano/tm_task_closed.lsw", 303, "zPost", "1", "zObject", "Task", "zActivity", "Close", "zTaskId", taskOf(instance));
        // The refusal redirects to the same not-owned page as opening the task does, and the task
        // does not take the status "32".
        assertTrue(stranger.location, stranger.location.contains("/alrano/tm_task_not_owned.lsw"));
        assertNotEquals("32", TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getStatus());
        PortalSession browser = new PortalSession(user, "secret");
        // The owner logs in by hand, with the same steps console takes.
        browser.get("../alrano/tm_process_finished.lsw", -1);
        browser.post("../alrano/j_security_check", -1, "j_username", user, "j_password", "secret");
        browser.post("../alrano/tm_task_closed.lsw", 303, "zPost", "1", "zObject", "Task", "zActivity", "Close", "zTaskId", taskOf(instance));
        // ended waits for the close to move the instance on from status 1.
        assertEquals(Integer.valueOf(2), ended(instance).getExecutionStatus());
    }

    /**
     * Job: a number field's text that is no number shows the coach again with a message, the instance still running, and
     * the other fields' texts as typed; the corrected post goes on.
     */
    @Test
    public void aNumberFieldsTextThatIsNoNumberShowsTheCoachAgainThenTheCorrectedPostGoesOn() throws Exception
    {
        String user = "numberUser" + N;
        BPDInstanceId instance = startOrder(user, "C", true);
        String taskId = taskOf(instance);
        String page = "../alrano/process.lsw?zWorkflowState=1&zTaskId=" + taskId;
        // console logs in on the way to the task's page, so the coach can then be asked for with
        // 200 expected.
        PortalSession browser = console(user, page);
        String coach = browser.get(page, 200);
        // The hidden NUMBER_FORMAT_FOR_ input comes with the age field and not with the name
        // field.
        assertTrue(coach, coach.contains("<INPUT type=\"hidden\" name=\"NUMBER_FORMAT_FOR_tw#local#age\"/>")
            && !coach.contains("NUMBER_FORMAT_FOR_tw#local#name"));
        // form[9] is the name's text and form[13] is the age's text; both are changed for the
        // second post.
        String[] form = { "zWorkflowState", "1", "zActType", "CoachDesigner", "zTaskId", taskId, "zComponentId", componentIdOf(coach),
            "tw#local#name", "Ann \"Q\" <b>&co", "NUMBER_FORMAT_FOR_tw#local#age", "", "tw#local#age", "abc", "zButtonName", "Buttons#OK" };
        // The invalid age makes the console answer 200 with the coach again instead of a 303.
        String again = browser.post("../alrano/process.lsw", 200, form);
        // The name is echoed with its quotes, '<' and '&' escaped and '>' as typed, while age
        // shows the stored 1 and not the rejected abc.
        assertTrue(again, again.contains("<DIV class=\"message\">The value 'abc' is not a valid Integer.</DIV>")
            && again.contains("name=\"tw#local#name\" value=\"Ann &quot;Q&quot; &lt;b>&amp;co\"") && again.contains("name=\"tw#local#age\" value=\"1\""));
        // Status 1 means still running: the bad post did not move the instance on.
        assertEquals(Integer.valueOf(1), BPDInstanceDAO.loadBPDInstance(instance).getExecutionStatus());
        // the browser posts the kept text again as the field holds it
        form[9] = StringEscapeUtils.unescapeHtml(again.replaceAll("(?s).*name=\"tw#local#name\" value=\"([^\"]*)\".*", "$1"));
        // With age 4, the greeting ends in 5.
        form[13] = "4";
        browser.post("../alrano/process.lsw", 303, form);
        // The kept name reaches the greeting unchanged, its quotes, "<b>" and '&' included.
        assertEquals("Hello Ann \"Q\" <b>&co 5", BPDInstanceDAO.getBPDExecutionContext(ended(instance)).getExecutionTree().getRoot().getLocalSymbolTable()
            .getValues().get("greeting"));
    }

    /** Job: the task of an activity with no service of its own runs the system data's default human service: done from its inbox link, the instance goes on. */
    @Test
    public void aTaskOfAnActivityWithNoServiceIsDoneFromItsInboxLink() throws Exception
    {
        String user = "plainUser" + N;
        // false starts the instance with no service, so its task runs the system default human
        // service.
        BPDInstanceId instance = startOrder(user, "D", false);
        String taskId = taskOf(instance);
        String page = "../alrano/process.lsw?zWorkflowState=1&zTaskId=" + taskId;
        PortalSession browser = console(user, page);
        String coach = browser.get(page, 200);
        // That service's coach has the title Welcome and a Done button.
        assertTrue(coach, coach.contains("<TITLE>Welcome</TITLE>") && coach.contains("value=\"Buttons#Done\">Done</BUTTON>"));
        // No field values are posted, only the identifiers from the page and the Done button.
        browser.post("../alrano/process.lsw", 303, "zWorkflowState", "1", "zActType", "CoachDesigner", "zTaskId", taskId,
            "zComponentId", componentIdOf(coach), "zButtonName", "Buttons#Done");
        assertTrue(browser.location, browser.location.contains("/alrano/tm_process_finished.lsw"));
        assertEquals(Integer.valueOf(2), ended(instance).getExecutionStatus());
    }

    /** The user's browser, logged in to the console on its way to the page. */
    private static PortalSession console(String user, String page) throws Exception
    {
        PortalSession browser = new PortalSession(user, "secret");
        // The first request is not status-checked, and the console login at
        // ../alrano/j_security_check follows it.
        browser.get(page, -1);
        browser.post("../alrano/j_security_check", -1, "j_username", user, "j_password", "secret");
        return browser;
    }

    private static String componentIdOf(String coach)
    {
        // The greedy (?s).* keeps the last value attribute that comes directly before
        // name="zComponentId". If the page has none, replaceAll returns the whole page unchanged.
        return coach.replaceAll("(?s).*value=\"([^\"]*)\" name=\"zComponentId\".*", "$1");
    }

    /**
     * A user with a password and a new process app, where the user starts the process whose task runs the order form
     * (none: the activity has no service of its own). The coach designer's style sheet is the test server's.
     */
    private static BPDInstanceId startOrder(String user, String app, boolean withService) throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(
            "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/coachdesigner/CoachDesigner.xsl");
        TestPackages.userWithPassword(user, "secret");
        TestPackages.allowToCreateProcessApps(user);
        // The one-element array lets the lambda return the instance id.
        BPDInstanceId[] instance = new BPDInstanceId[1];
        TestPackages.asUser(user, () -> {
            // getSecond of the new project's result is taken as its Branch, and the tip of that
            // branch holds the service.
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Web tasks " + app + N, "Main", "WT" + app + N, "", false).getSecond()).getBranchId());
            // The system data's coach designer layout is looked up at the same tip and used
            // through its external reference string.
            String layout = Reference.toExternalString(ReferenceHelper.findSystemDataByName(tip, POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME));
            // In SERVICE, Start sets age 1 and name Ann. The coach's ok state leads to Greet,
            // which sets greeting to 'Hello ' + name + ' ' + (age + 1), and its later state leads
            // straight to End. LAYOUT becomes the layout reference, and the resource data becomes
            // the escaped FORM.
            TWProcess service = ServiceRuntimeTest.save(tip, "Order form", SERVICE.replace("LAYOUT", layout)
                .replace("<resourceData>XML", "<resourceData>" + StringEscapeUtils.escapeXml(FORM)));
            // A null service gives the activity no service of its own, which the last test uses.
            instance[0] = HumanServiceTest.start(tip, withService ? service : null);
        });
        return instance[0];
    }

    private static String taskOf(BPDInstanceId instance) throws Exception
    {
        // Takes the instance's first task and gives its ID's BigDecimal form as a string; the
        // pages and posts use this number as zTaskId. An instance with no task makes get(0) throw.
        return ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId()).toString();
    }

    /** The instance once it is no longer running (30 seconds at most). */
    private static BPDInstance ended(BPDInstanceId instance) throws Exception
    {
        BPDInstance done = BPDInstanceDAO.loadBPDInstance(instance);
        // Polls every 200 ms while the status is 1 and less than 30000 ms have passed. After the
        // deadline, the last instance loaded is returned even if it is still at 1, and the
        // callers' status checks then fail.
        for (long until = System.currentTimeMillis() + 30000; done.getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until; )
        {
            Thread.sleep(200);
            done = BPDInstanceDAO.loadBPDInstance(instance);
        }
        return done;
    }
}
