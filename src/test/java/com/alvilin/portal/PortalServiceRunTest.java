/*
 * Runs services through the web console as a logged-in user, against one process app (tip) and one
 * coach service that the class setup builds. console() logs a PortalSession into both the portal
 * and the console. startFromThePortal() and post() drive a coach by scraping its hidden fields out
 * of the page's HTML. Assertions read task rows straight from LSW_TASK through the registry's JDBC
 * template. Several tests reuse TaskRoutingTest's BPD builders and clerk users to see where tasks
 * are routed after a web run. Tests that wait on engine work poll for up to 30 seconds in 200 ms
 * steps.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.TaskRoutingTest;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.worker.HumanServiceTest;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A service run in the web console as its user starts it: a startable service with a coach, from the portal's Start or
 * by name, shows its coach and ends with its outputs; its inputs and the user's settings arrive as typed; a task done
 * in the web names its user; a run to its end, or to an error, leaves its task closed.
 */
public class PortalServiceRunTest
{
    /**
     * Five-digit run suffix for the user, the project and the service names.
     */
    private static final String N = Long.toString(System.nanoTime() % 100000);
    private static final String USER = "runner" + N;

    /** Coach (the name) - Script (greeting) - End. */
    private static final String SERVICE = "<process><startingProcessItemId>C</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>name</name><parameterType>1</parameterType><classId>%2$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>greeting</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<item><processItemId>C</processItemId><name>Form</name><tWComponentName>Coach</tWComponentName><guid>g1</guid><TWComponent>"
        + "<title>Form</title><layoutRef>LAYOUT</layoutRef>"
        + "<coachButton><coachButtonId>B1</coachButtonId><seq>1</seq><buttonLabel>OK</buttonLabel><buttonHint>Buttons_OK</buttonHint>"
        + "<buttonExpression>Buttons_OK</buttonExpression><endStateId>ok</endStateId></coachButton>"
        + "<coachResource><coachResourceId>R1</coachResourceId><virtualName>CoachDesignerXML</virtualName><type>text/HTML</type><resourceData>XML</resourceData></coachResource>"
        + "</TWComponent></item>"
        + "<item><processItemId>S</processItemId><name>Greet</name><tWComponentName>Script</tWComponentName><guid>g2</guid>"
        + "<TWComponent><script>tw.local.greeting = 'Hello ' + tw.local.name;</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g3</guid></item>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>S</toProcessItemId><endStateId>ok</endStateId></link>"
        + "<link><fromProcessItemId>S</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /**
     * Coach designer form with one text input bound to tw.local.name and one OK button that is a
     * decision point; setup XML-escapes it into SERVICE's resourceData, so it stays text inside
     * the process XML.
     */
    private static final String FORM = "<tw:Form xmlns:tw=\"http://alvilin.com/schema/coachdesigner\"><tw:FormTitle>Greeting</tw:FormTitle>"
        + "<tw:Layout tw:id=\"Layout1\"><tw:Section><tw:Row><tw:Column>"
        + "<tw:Control tw:id=\"Name\"><tw:InputText tw:binding=\"tw.local.name\"><tw:Label>Name</tw:Label></tw:InputText></tw:Control>"
        + "<tw:Control tw:id=\"Buttons\"><tw:ButtonGroup><tw:Button tw:id=\"OK\" tw:decisionPoint=\"true\"><tw:Label>OK</tw:Label></tw:Button>"
        + "</tw:ButtonGroup></tw:Control></tw:Column></tw:Row></tw:Section></tw:Layout></tw:Form>";

    /**
     * Set once in setup; the tests build start addresses from the branch tip and the service id.
     */
    private static VersioningContext tip;
    private static TWProcess service;

    /** A user, and a service with a coach in a new process app, exposed to start to a participant of the user. */
    @BeforeClass
    public static void startServerWithAStartableService() throws Exception
    {
        // The server's host and port are needed for the XSL address below, so it starts first.
        ServerLauncher server = ServerLauncher.startForTests();
        // Creates the clerk users whom the participant below lists as members.
        TaskRoutingTest.setUp();
        // Coaches are rendered with the coach designer XSL that this same server hosts.
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(
            "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/coachdesigner/CoachDesigner.xsl");
        TestPackages.userWithPassword(USER, "secret");
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            tip = VersioningContext.forTipOfBranch(TestPackages.newProject("Service runs " + N, "SR" + N, false, true));
            Participant runners = ParticipantFactory.getInstance().create();
            runners.setName("Runners");
            // USER and both clerks are members, so the clerks can also start the service in the
            // load-balance test.
            runners.getStandardMembers().addAll(java.util.Arrays.asList("USER:" + USER, "USER:clerk1" + TaskRoutingTest.RUN, "USER:clerk2" + TaskRoutingTest.RUN));
            ParticipantFactory.getInstance().save(tip, runners);
            // Reference to the system's coach designer layout, which replaces the LAYOUT
            // placeholder.
            String layout = Reference.toExternalString(ReferenceHelper.findSystemDataByName(tip, POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME));
            // LAYOUT and the XML placeholder are replaced here, and the %2$s class ids are left
            // for save to fill.
            TWProcess saved = ServiceRuntimeTest.save(tip, "Greet" + N, SERVICE.replace("LAYOUT", layout)
                .replace("<resourceData>XML", "<resourceData>" + StringEscapeUtils.escapeXml(FORM)));
            // exposed to start to the participant, as the service's overview page sets it
            service = TWProcessFactory.getInstance().findByPrimaryKeyToModify(tip, saved.getId());
            // The saved service is reloaded for modifying, exposed with type 2 to the Runners
            // participant, and saved again.
            service.setExposedType(Integer.valueOf(2));
            service.setParticipantRef(Reference.getLocalReference(runners.getId()));
            TWProcessFactory.getInstance().save(tip, service);
        });
    }

    @Test
    public void aStartableServiceStartedFromThePortalShowsItsCoachAndEndsWithItsOutputs() throws Exception
    {
        PortalSession browser = console(USER);
        String coach = startFromThePortal(browser);
        // Coach field names use # where the binding uses dots, and the button's value is
        // Buttons#OK.
        assertTrue(coach, coach.contains("name=\"tw#local#name\"") && coach.contains("value=\"Buttons#OK\">OK</BUTTON>"));
        post(browser, coach, "tw#local#name", "Bob");
        // The output arrives in the finished page's query, form-encoded, so "Hello Bob" reads as
        // Hello+Bob.
        assertTrue(browser.location, browser.location.contains("/alrano/tm_process_finished.lsw?greeting=Hello+Bob"));
    }

    /**
     * Job: a service run from the portal's Start keeps its task open at its coach and, ended, leaves it closed by its
     * user, so a Load balance lane's next task still goes to the user with fewer open tasks of instances.
     */
    @Test
    public void aServiceRunToItsEndLeavesNoOpenTaskForLoadBalanceToCount() throws Exception
    {
        // A BPD on the clerks lane with task routing 1 on its activity.
        BPDFlowObject activity = TaskRoutingTest.bpd(TaskRoutingTest.clerks, t -> t.setTaskRouting(1))[0];
        String clerk1 = "clerk1" + TaskRoutingTest.RUN, clerk2 = "clerk2" + TaskRoutingTest.RUN;
        // Instances are started until the two clerks' open counts differ, so that one clerk has
        // strictly fewer.
        while (openTasks(clerk1) == openTasks(clerk2))
            TaskRoutingTest.start(activity, null);
        String fewer = openTasks(clerk1) < openTasks(clerk2) ? clerk1 : clerk2;
        PortalSession browser = console(fewer);
        // Runs the difference plus one times; for example, counts 1 and 3 give three runs. The
        // fewer clerk is still behind only if each web-run task is closed when it ends.
        for (long runs = openTasks(fewer.equals(clerk1) ? clerk2 : clerk1) - openTasks(fewer); runs >= 0; runs--)
        {
            String coach = startFromThePortal(browser);
            // The task's id is read from the coach's hidden zTaskId input.
            BigDecimal taskId = new BigDecimal(coach.replaceAll("(?s).*name=\"zTaskId\" value=\"([^\"]*)\".*", "$1"));
            // While the coach is open, its task is still new.
            assertEquals(TaskCore.STATUS_NEW, jdbc().queryForObject("select STATUS from LSW_TASK where TASK_ID = ?", String.class, taskId));
            post(browser, coach, "tw#local#name", "Bob");
            // After the post, the task is closed, by that user, with a close time.
            assertEquals(UserCore.getOrCreateUserId(fewer), jdbc().queryForObject("select CLOSED_BY from LSW_TASK where TASK_ID = ? and STATUS = ?"
                + " and CLOSE_DATETIME is not null", BigDecimal.class, taskId, TaskCore.STATUS_CLOSED));
        }
        // The next start on the lane goes to the clerk who ran the services.
        assertEquals(UserCore.getOrCreateUserId(fewer), ID.getBigDecimal(TaskRoutingTest.start(activity, null).getUserId()));
    }

    /** Job: inputs given in the address, by workflow state 5 and by name, and a user attribute set in the settings, reach their places as typed. */
    @Test
    public void inputsAndAUserAttributeArriveAsTyped() throws Exception
    {
        PortalSession browser = console(USER);
        // Starts with workflow state 5 from a process reference and a base context, both
        // URL-encoded; the name input is appended per case.
        String start = "../alrano/process.lsw?zWorkflowState=5&zProcessRef=" + URLEncoder.encode(Reference.toExternalString(
            Reference.getLocalReference(service.getId())), "UTF-8") + "&zBaseContext=" + URLEncoder.encode(VersioningContext.toExternalString(tip), "UTF-8");
        // Values with &, quotes and markup, which must come back with no escaping added.
        for (String typed : new String[] { "Tom & Jerry", "Ann \"Q\" <b>&co" })
        {
            // post() is given no fields, so the name reaches the service only from the address.
            post(browser, browser.get(start + "&name=" + URLEncoder.encode(typed, "UTF-8"), 200));
            assertEquals("Hello " + typed, greeting(browser.location));
            // The same input by processApp and serviceName instead of by reference.
            post(browser, browser.get("../alrano/executeServiceByName?processApp=SR" + N + "&serviceName=Greet" + N + "&name=" + URLEncoder.encode(typed, "UTF-8"), 200));
            assertEquals("Hello " + typed, greeting(browser.location));
        }
        // Saves the Locale setting with an apostrophe; the settings form answers 303.
        browser.post("../alrano/tm_settings.lsw", 303, "zPost", "1", "zObject", "UserSetting", "zActivity", "Change", "zSetting.Locale", "d'e");
        assertEquals("d'e", SecurityDelegateFactory.getInstance().newInstance().getUserAttributes(ID.get(POType.User, UserCore.getOrCreateUserId(USER))).get("Locale"));
    }

    /** Job: a lane's task done by its page's Done in the web is closed by its user, and the lane's next task for the last user goes to that user. */
    @Test
    public void aTaskDoneInTheWebIsClosedByItsUserWhoGetsTheLanesNextTask() throws Exception
    {
        // Sets up the routing users and data again for this BPD.
        TaskRoutingTest.setUp();
        // Builds a two-activity BPD for the reviewers, with send-to type 3 on its second activity.
        BPDFlowObject[] activities = TaskRoutingTest.bpd(TaskRoutingTest.reviewers, t -> {}, t -> t.setSendToType(3));
        Task first = TaskRoutingTest.start(activities[0], null);
        String reviewer = "review2" + TaskRoutingTest.RUN;
        PortalSession browser = console(reviewer);
        // Workflow state 1 with a task id opens that task's page.
        String page = "../alrano/process.lsw?zWorkflowState=1&zTaskId=" + ID.getBigDecimal(first.getId());
        // Posting by the first button with no fields completes the task.
        post(browser, browser.get(page, 200));
        assertTrue(browser.location, browser.location.contains("/alrano/tm_process_finished.lsw"));
        BigDecimal user = UserCore.getOrCreateUserId(reviewer);
        assertEquals(user, ((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate"))
            .queryForObject("select CLOSED_BY from LSW_TASK where TASK_ID = ?", BigDecimal.class, ID.getBigDecimal(first.getId())));
        Task second = null;
        // The second task is created asynchronously, so the loop polls every 200 ms for up to 30
        // seconds for a task of the instance other than the first.
        for (long until = System.currentTimeMillis() + 30000; second == null && System.currentTimeMillis() < until; Thread.sleep(200))
        {
            for (Task task : TaskFactory.getInstance().findByBpdInstance(first.getBpdInstanceId()))
                second = task.getId().equals(first.getId()) ? second : task;
        }
        assertEquals(user, ID.getBigDecimal(second.getUserId()));
    }

    /** Job: a service run from the web that ends in an error shows its error and leaves its task closed by its user. */
    @Test
    public void aServiceRunThatFailsLeavesItsTaskClosed() throws Exception
    {
        // Array slot lets the lambda return the saved service.
        TWProcess[] failing = new TWProcess[1];
        // The script calls toUpperCase on tw.local.name, and the start below passes no name.
        TestPackages.asUser(USER, () -> failing[0] = ServiceRuntimeTest.save(tip, "Shout" + N, "<process><startingProcessItemId>S</startingProcessItemId>"
            + "<processParameter><processParameterId>P1</processParameterId><name>name</name><parameterType>1</parameterType><classId>%2$s</classId></processParameter>"
            + "<item><processItemId>S</processItemId><name>Shout</name><tWComponentName>Script</tWComponentName><guid>g4</guid>"
            + "<TWComponent><script>tw.local.name.toUpperCase();</script></TWComponent></item></process>"));
        String error = console(USER).get("../alrano/process.lsw?zWorkflowState=5&zProcessRef=" + URLEncoder.encode(Reference.toExternalString(
            Reference.getLocalReference(failing[0].getId())), "UTF-8") + "&zBaseContext=" + URLEncoder.encode(VersioningContext.toExternalString(tip), "UTF-8"), -1);
        assertTrue(error, error.contains("toUpperCase"));
        // The closed task is found by its subject, which equals the service name.
        assertEquals(UserCore.getOrCreateUserId(USER), jdbc().queryForObject("select CLOSED_BY from LSW_TASK where SUBJECT = ? and STATUS = ?",
            BigDecimal.class, "Shout" + N, TaskCore.STATUS_CLOSED));
    }

    /** Job: a task of an instance whose service ends in an error shows its user the error and is closed; the instance's error names the task and the message. */
    @Test
    public void aTaskWhoseServiceFailsShowsItsErrorAndItsInstanceNamesTheTask() throws Exception
    {
        BPDInstanceId[] instance = new BPDInstanceId[1];
        // Starts an instance in tip whose service throws an Error with a computed message.
        TestPackages.asUser(USER, () -> instance[0] = HumanServiceTest.start(tip, ServiceRuntimeTest.save(tip, "Classify" + N, "<process><startingProcessItemId>S</startingProcessItemId>"
            + "<item><processItemId>S</processItemId><name>Classify</name><tWComponentName>Script</tWComponentName><guid>g5</guid>"
            + "<TWComponent><script>var amount = -3; throw new Error('amount must not be negative: ' + amount);</script></TWComponent></item></process>")));
        // The instance's first task, whose page runs the failing service.
        BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance[0].getData())).get(0).getId());
        String error = console(USER).get("../alrano/process.lsw?zWorkflowState=1&zTaskId=" + taskId, -1);
        assertTrue(error, error.contains("amount must not be negative: -3"));
        assertEquals(UserCore.getOrCreateUserId(USER), jdbc().queryForObject("select CLOSED_BY from LSW_TASK where TASK_ID = ? and STATUS = ?",
            BigDecimal.class, taskId, TaskCore.STATUS_CLOSED));
        // The instance records the error asynchronously, so the loop polls for up to 30 seconds
        // until getError() is set.
        BPDInstance failed = BPDInstanceDAO.loadBPDInstance(instance[0]);
        for (long until = System.currentTimeMillis() + 30000; failed.getError() == null && System.currentTimeMillis() < until; Thread.sleep(200))
            failed = BPDInstanceDAO.loadBPDInstance(instance[0]);
        // The error opens with the task id, the quoted name 'Welcome', and the thrown message,
        // followed by a line break.
        assertTrue(failed.getError(), failed.getError().startsWith("Task " + taskId + " of 'Welcome' ended in error: amount must not be negative: -3\n"));
    }

    /** The user's browser, logged in to the portal and the console. */
    private static PortalSession console(String user) throws Exception
    {
        // Logs in to the portal first; the console page is then requested with any status before
        // its container form login is posted with the same credentials.
        PortalSession browser = new PortalSession(user, "secret");
        browser.get("../alrano/tm_process_finished.lsw", -1);
        browser.post("../alrano/j_security_check", -1, "j_username", user, "j_password", "secret");
        return browser;
    }

    /** Starts the service from the portal's list of startables; its coach's page. */
    private static String startFromThePortal(PortalSession browser) throws Exception
    {
        String list = browser.get("startables.do", 200);
        // The text before the service's name ends with its list entry, so the last value="…" there
        // is its favoriteId; for example, …value="42"/>Greet… gives 42.
        String listed = list.substring(0, list.indexOf("Greet" + N));
        browser.post("startables.do", 302, "favoriteId", listed.substring(listed.lastIndexOf("value=\"") + 7, listed.lastIndexOf("\"/>")));
        // Keeps the path from /alrano/ on, so ".." makes it relative to the portal.
        String start = browser.location.substring(browser.location.indexOf("/alrano/"));
        assertTrue(start, start.startsWith("/alrano/process.lsw?zWorkflowState=5"));
        return browser.get(".." + start, 200);
    }

    /** The user's tasks that are not closed, as Load balance counts them. */
    private static long openTasks(String user) throws Exception
    {
        // Counts the user's tasks in any status but closed.
        return jdbc().queryForObject("select count(*) from LSW_TASK where USER_ID = ? and STATUS <> ?", Long.class,
            UserCore.getOrCreateUserId(user), TaskCore.STATUS_CLOSED);
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
    }

    /** Posts the coach's form by its first button, with the fields given. */
    private static void post(PortalSession browser, String coach, String... fields) throws Exception
    {
        // Hidden fields are scraped from the coach; if a pattern does not match, replaceAll
        // returns the whole page unchanged as the value.
        String[] form = { "zWorkflowState", "1", "zActType", "CoachDesigner",
            "zTaskId", coach.replaceAll("(?s).*name=\"zTaskId\" value=\"([^\"]*)\".*", "$1"),
            "zComponentId", coach.replaceAll("(?s).*value=\"([^\"]*)\" name=\"zComponentId\".*", "$1"),
            "zButtonName", coach.replaceAll("(?s).*value=\"(Buttons#[^\"]*)\">.*", "$1") };
        // Appends the caller's name/value pairs after the fixed fields.
        String[] all = java.util.Arrays.copyOf(form, form.length + fields.length);
        System.arraycopy(fields, 0, all, form.length, fields.length);
        // A posted coach answers 303, and the redirect is left in browser.location.
        browser.post("../alrano/process.lsw", 303, all);
    }

    private static String greeting(String finished) throws Exception
    {
        // Takes the greeting parameter from the finished page's address and URL-decodes it, so
        // Hello+Bob becomes "Hello Bob"; without that parameter, the whole address is decoded.
        return URLDecoder.decode(finished.replaceAll(".*[?&]greeting=([^&]*).*", "$1"), "UTF-8");
    }
}
