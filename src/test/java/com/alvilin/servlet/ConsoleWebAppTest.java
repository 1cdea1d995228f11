/*
 * Drives the web console end to end over HTTP against a test server that the class starts once,
 * with one user made an administrator and one left plain. The nested Browser keeps its own cookies
 * and logs in through the container's form login. Its post prepends zPost=1 for the request
 * managers, while form appends forceInternalForward=1 for pages that take their own form. Every
 * answer's status is asserted, and the last Location header is kept so redirect messages can be
 * decoded and checked. Tests build their data through server-side factories and delegates, often
 * inside TestPackages.asUser, then check the pages and, where needed, the database rows through
 * the registry's jdbcTemplate.
 */
package com.alvilin.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWHttpClient;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.core.cache.GroupInfoCache;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.ejb.psapi.RoutingAPIFacadeTest;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeTest;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.servlet.util.AttributeConfigInfo;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.servlet.util.SessionState;
import com.alvilin.servlet.util.SessionStateConfig;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.junit.Test;

/**
 * The web console over HTTP: form login against the internal user registry, its pages, request
 * managers and servlets, the process monitor, and console.xml's access rules.
 */
public class ConsoleWebAppTest
{
    /**
     * The remainder of the clock's nanosecond count divided by 100000. It is appended to user,
     * group, project and object names so that names made by one run differ from those of another.
     */
    private static final String RUN = Long.toString(System.nanoTime() % 100000);
    private static final String ADMIN = "consoleAdmin" + RUN;
    private static final String USER = "consoleUser" + RUN;
    private static String base;

    @BeforeClass
    public static void startServerWithAnAdministrator() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        base = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/";
        // Both users get the password "secret", which every Browser in the tests logs in with
        // (except the one that tests a wrong password).
        TestPackages.userWithPassword(ADMIN, "secret");
        TestPackages.userWithPassword(USER, "secret");
        UserGroup admins = GroupCore.getOrCreateGroup("tw_admins");
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        // When getOrCreateGroup answers null, the group is made through the internal groups
        // delegate, and the returned group supplies the id for the membership below.
        if (admins == null)
        {
            admins = new UserGroup();
            admins.setGroupName("tw_admins");
            admins = groups.createInternalGroup(admins);
        }
        // Only ADMIN joins tw_admins; USER stays out, which
        // aUserWithoutConsoleAccessIsRefusedAnAdministrationScreen relies on to be refused the
        // monitor screen.
        groups.addUserToInternalGroup(ID.get(POType.User, UserCore.getOrCreateUserId(ADMIN)), admins.getGroupId());
    }

    @Test
    public void anAdministratorLogsInAndManagesUsersSettingsAndSchedulers() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        // The constructor has already logged in, so this request reaches the console page itself,
        // and that page carries a link to the monitor.
        assertTrue(admin.get("cs_console.lsw", 200).contains("cs_monitor.lsw"));

        String added = "consoleAdded" + RUN;
        // The helper makes the user a login, but the count below shows no LSW_USR_XREF row for it
        // yet: only the users page's Add makes that row, taking the count from 0 to 1.
        TestPackages.userWithPassword(added, "secret");
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        String known = "select count(*) from LSW_USR_XREF where USER_NAME = ?";
        assertEquals(0, jdbc.queryForInt(known, added));
        admin.post("cs_users.lsw", 303, "zObject", "User", "zActivity", "Add", "zUserName", added);
        assertEquals(1, jdbc.queryForInt(known, added));
        // Mismatched passwords are answered with a 303 whose body is a Redirect page. The message
        // travels URL-encoded in the Location's query, which is why it is decoded before the text
        // is searched.
        String mismatch = admin.post("cs_users.lsw", 303, "zObject", "InternalUser", "zActivity", "Change", "zAction", "add",
            "zUserName", "consoleMismatch" + RUN, "zFullName", "Mismatch", "zPassword", "one", "zConfirmPassword", "two");
        assertTrue(mismatch, mismatch.contains("<title>Redirect</title>"));
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("The password and its confirmation do not match."));
        ID<POType.User> addedId = SecurityDelegateFactory.getInstance().newInstance().getUserByName(added).getUserId();
        UserGroup team = new UserGroup();
        team.setGroupName("consoleTeam" + RUN);
        team = InternalGroupsDelegateFactory.getInstance().newInstance().createInternalGroup(team);
        // Group and user ids go into the form as the decimal strings of their BigDecimal keys.
        admin.post("cs_users.lsw", 303, "zObject", "User", "zActivity", "Group", "zAction", "add",
            "zGroupId", ID.getBigDecimal(team.getGroupId()).toString(), "zUserId", ID.getBigDecimal(addedId).toString());
        assertTrue(SecurityDelegateFactory.getInstance().newInstance().isMemberOf(addedId, team.getGroupId()));

        // The locale and time zone saved here come back on the next GET as the values of the
        // settings form's inputs.
        admin.post("tm_settings.lsw", 303, "zObject", "UserSetting", "zActivity", "Change", "zLocale", "de_CH", "zTimeZone", "Europe/Zurich");
        String settings = admin.get("tm_settings.lsw", 200);
        assertTrue(settings, settings.contains("value=\"de_CH\"") && settings.contains("value=\"Europe/Zurich\""));

        admin.post("cs_monitor.lsw", 200, "zObject", "Event", "zActivity", "Monitor", "zPauseAll", "1");
        // Matches the monitor's entry for this JVM, whose name starts with the process id followed
        // by "@", when its status-code element is 1, the state the pause request is expected to
        // reach.
        String paused = "name=\"" + ProcessHandle.current().pid() + "@[^\"]*\"><status-code>1<";
        String monitor = "";
        // Pausing is checked by polling: the monitor is posted again every 100 ms for at most 50
        // rounds, about 5 seconds, until the pattern appears. Since the first check runs against
        // an empty string, at least one round always happens. If all 50 fail, the assertion below
        // fails with the last page as its message.
        for (int i = 0; i < 50 && !Pattern.compile(paused).matcher(monitor).find(); i++)
        {
            Thread.sleep(100);
            monitor = admin.post("cs_monitor.lsw", 200, "zObject", "Event", "zActivity", "Monitor");
        }
        assertTrue(monitor, Pattern.compile(paused).matcher(monitor).find());
        // Resumes all that was paused so that the tests that follow in the same JVM find the
        // engine running.
        admin.post("cs_monitor.lsw", 200, "zObject", "Event", "zActivity", "Monitor", "zResumeAll", "1");
    }

    /**
     * The users page: a user added with a user name, a password and a full name that have the characters the request escapes
     * logs in with it as typed, his full name stored as typed; a group id that names no group is answered and not stored, and the user keeps his
     * groups at his next login.
     */
    @Test
    public void aUserAddedOnTheUsersPageLogsInAsTypedAndKeepsHisGroups() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        String typed = "console'Typed" + RUN;
        // A password with the characters that HTML and URL encoding both change (&, <, >, "), so
        // that logging in with it shows they are passed through unchanged.
        String password = "p&w<>\"5";
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // the tests' helpers number the LSW_USR rows they make themselves: the server's key generator is moved past them
        while (ID.getBigDecimal(PKGeneratorSingleton.getInstance().getNewId(POType.ProviderUser)).intValue() < jdbc.queryForInt("select max(USER_ID) from LSW_USR"));
        admin.post("cs_users.lsw", 303, "zObject", "InternalUser", "zActivity", "Change", "zAction", "add",
            "zUserName", typed, "zFullName", "Pat O'Brien & <Co>", "zPassword", password, "zConfirmPassword", password);
        // A fresh Browser logs in with the name and password exactly as typed on the form.
        assertTrue(new Browser(typed, password).get("cs_console.lsw", 200).contains("Console"));
        // Adding the same user name again is refused with a redirect. Its Location, with
        // "/alrano/" cut off, is fetched to read the message.
        admin.post("cs_users.lsw", 303, "zObject", "InternalUser", "zActivity", "Change", "zAction", "add",
            "zUserName", typed, "zFullName", "Pat", "zPassword", password, "zConfirmPassword", password);
        assertTrue(admin.get(admin.location.substring("/alrano/".length()), 200).contains("There is a user " + typed + " already."));
        // The refused second add, with full name "Pat", leaves the first add's full name in place,
        // unescaped.
        assertEquals("Pat O'Brien & <Co>", jdbc.queryForObject("select FULL_NAME from LSW_USR where USER_NAME = ?", String.class, typed));
        // Counts the user's memberships in tw_allusers by joining the membership rows to the group
        // and user name tables. It is asserted to be 1 both after the add and after a later login,
        // so a login that added the membership again would make it 2.
        String allUsers = "select count(*) from LSW_USR_GRP_MEM_XREF m join LSW_USR_GRP_XREF g on g.GROUP_ID = m.GROUP_ID"
            + " join LSW_USR_XREF u on u.USER_ID = m.USER_ID where u.USER_NAME = ? and g.GROUP_NAME = 'tw_allusers'";
        assertEquals(1, jdbc.queryForInt(allUsers, typed));
        String typedId = ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getUserByName(typed).getUserId()).toString();
        // A group id that names no group is answered with a message in the redirect; the count
        // below shows no membership row was written for it.
        admin.post("cs_users.lsw", 303, "zObject", "User", "zActivity", "Group", "zAction", "add", "zGroupId", "999999999", "zUserId", typedId);
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("There is no group 999999999."));
        assertEquals(0, jdbc.queryForInt("select count(*) from LSW_USR_GRP_MEM_XREF where GROUP_ID = 999999999 and USER_ID = ?", new BigDecimal(typedId)));
        assertTrue(new Browser(typed, password).get("cs_console.lsw", 200).contains("Console"));
        assertEquals(1, jdbc.queryForInt(allUsers, typed));
    }

    @Test
    public void theProcessMonitorListsTheInstancesTheEngineRunsAndHaltsOne() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        // form is used because the process monitor page takes its own form. The finally block
        // turns the monitor off again even when an assertion inside fails.
        assertTrue(admin.form("cs_processmonitor.lsw", 200, "zEnable", "on").contains("The monitor is on"));
        try
        {
            // Starts a Claim instance as ADMIN; its id is the BigDecimal inside the returned
            // instance reference.
            BigDecimal id = RoutingAPIFacadeTest.startClaim(ADMIN).instance.getData();
            // The prefix of the instance's table row: its id cell, the process name Claim, and a
            // cell whose text ends in "(tip)". \s* allows whitespace between cells. The status
            // cell that follows is matched as "waiting<" before the halt and "halted<" after it.
            String row = "<tr><td>" + id + "</td>\\s*<td>Claim</td>\\s*<td>Routing app [^<]* \\(tip\\)</td>\\s*<td>";
            assertTrue(Pattern.compile(row + "waiting<").matcher(admin.get("cs_processmonitor.lsw", 200)).find());
            String halted = admin.form("cs_processmonitor.lsw", 200, "zHalt", id.toString());
            assertTrue(halted, halted.contains("Process " + id + " halted") && Pattern.compile(row + "halted<").matcher(halted).find());
            // An id the monitor does not hold is answered on a normal 200 page with a message, not
            // with an error status.
            assertTrue(admin.form("cs_processmonitor.lsw", 200, "zHalt", "-1").contains("The process monitor has no process instance -1"));
        }
        finally
        {
            admin.form("cs_processmonitor.lsw", 200, "zDisable", "off");
        }
    }

    @Test
    public void theExposedProcessValuesOfAContextAreListedWithTheirCurrentValues() throws Exception
    {
        // A new project whose tip is where the exposed process values are defined; its branch id
        // is also used for the values and the snapshot.
        final VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Console EPVs " + RUN, "CE" + RUN, "", false, "Main", null, false), () -> null));
        // A one-element array so the lambda, which may only capture effectively final locals, can
        // hand the snapshot out.
        final VersioningContext[] snapshot = new VersioningContext[1];
        TestPackages.asUser(ADMIN, () -> {
            List<EpvVar> variables = new ArrayList<EpvVar>();
            // Two value definitions that share the name Rates and a variable Discount are saved at
            // the tip; the page must list both.
            for (int i = 0; i < 2; i++)
            {
                Epv rates = EpvFactory.getInstance().create();
                rates.setName("Rates");
                EpvVar variable = rates.addEpvVar();
                variable.setName("Discount");
                variable.setVarName("discount");
                EpvFactory.getInstance().save(tip, rates);
                variables.add(variable);
            }
            // The tip is named as snapshot v1 after both definitions exist. The values below
            // belong to that snapshot.
            snapshot[0] = VersioningContext.forSnapshot(TestPackages.nameSnapshot(tip.getBranchId(), "v1"));
            for (int i = 0; i < 2; i++)
            {
                EpvVarValue value = EpvVarValueFactory.getInstance().create();
                value.setSnapshotId(snapshot[0].getSnapshotId());
                value.setBranchId(tip.getBranchId());
                value.setEpvVarId(variables.get(i).getId());
                value.setValue(i == 0 ? "5" : "7");
                // The values take effect 86400000 ms (24 hours) before now, so they are current
                // when the page is read and count as already in effect when removal is tried at
                // the end.
                value.setEffectiveOn(new Timestamp(System.currentTimeMillis() - 86400000L));
                EpvVarValueFactory.getInstance().save(value);
            }
        });
        Browser admin = new Browser(ADMIN, "secret");
        // The context parameter is the snapshot's external string, URL-encoded. The listing links
        // it under the project name followed by the snapshot name.
        String context = "cs_epvs.lsw?zContext=" + URLEncoder.encode(VersioningContext.toExternalString(snapshot[0]), "UTF-8");
        assertTrue(admin.get("cs_epvs.lsw", 200).contains("<a href=\"" + context + "\">Console EPVs " + RUN + " v1</a>"));
        String page = admin.get(context, 200);
        assertTrue(page, page.contains("<li>Discount: 5</li>") && page.contains("<li>Discount: 7</li>"));
        // the two share a name: each is told apart by its snapshot
        Matcher link = Pattern.compile("href=\"(cs_epv\\.lsw\\?[^\"]*)\">Rates \\(v1, ").matcher(page);
        assertTrue(page, link.find());
        // The href is HTML-escaped in the page, so "&amp;" is turned back into "&" before the link
        // is requested.
        String values = link.group(1).replace("&amp;", "&");
        page = admin.get(values, 200);
        // Captures the three parameters of the value page's Add link. The context and the value
        // definition's reference are URL-encoded in the href and are decoded below, because send
        // encodes every value again; the variable id is taken as it stands.
        Matcher add = Pattern.compile("href=\"epv_variable_value\\.lsw\\?zContext=([^&]*)&amp;zEpvRef=([^&]*)&amp;zEpvVarId=([^&]*)&amp;zMode=A\"").matcher(page);
        assertTrue(page, add.find());
        // The fields every request on this variable shares; with appends the mode, date and value
        // of each request. This array has 14 entries, and adding the 6 of the first add makes 20.
        String[] form = {"zObject", "Epv", "zActivity", "Manage", "zContext", URLDecoder.decode(add.group(1), "UTF-8"),
            "zEpvRef", URLDecoder.decode(add.group(2), "UTF-8"), "zEpvVarId", add.group(3), "zEffTime", "09:00", "zReason", "Rise"};
        String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        // A successful add answers 200 with a script that reloads the opening window and closes
        // this one.
        String added = admin.post("epv_variable_value.lsw", 200, with(form, "zMode", "A", "zEffDate", tomorrow, "zValue", "6"));
        assertTrue(added, added.contains("window.opener.document.location.reload(true);window.close();"));
        page = admin.get(values, 200);
        // DOTALL lets .*? run across lines from the new row to its own edit link, the nearest that
        // follows, and captures the value's id from it.
        Matcher row = Pattern.compile("<td>" + tomorrow + " 09:00</td><td>6</td><td>Rise</td>.*?zEpvVarValueId=([^&]*)&amp;zMode=E", Pattern.DOTALL).matcher(page);
        assertTrue(page, row.find());
        // Mode E with the captured id edits the value from 6 to 8, keeping the date, time and
        // reason.
        admin.post("epv_variable_value.lsw", 200, with(form, "zMode", "E", "zEpvVarValueId", row.group(1), "zEffDate", tomorrow, "zValue", "8"));
        assertTrue(admin.get(values, 200).contains("<td>" + tomorrow + " 09:00</td><td>8</td><td>Rise</td>"));
        // A date of yesterday is refused with a redirect back to the value form, carrying the
        // message in the Location.
        admin.post("epv_variable_value.lsw", 303, with(form, "zMode", "A", "zEffDate", java.time.LocalDate.now().minusDays(1).toString(), "zValue", "4"));
        assertTrue(admin.location, admin.location.contains("epv_variable_value.lsw") && URLDecoder.decode(admin.location, "UTF-8")
            .contains("A value cannot take effect in the past: enter a later date and time."));
        // The future value is removed through the value page's own Remove form. Afterwards its
        // reason "Rise" is gone from the page.
        admin.post("cs_epv.lsw", 303, with(form, "zRemove", "Remove", "zEpvVarValueId", row.group(1)));
        assertFalse(admin.get(values, 200).contains("Rise"));
        // Searches the page fetched before the edits, whose rows include the value 5 or 7 set at
        // the start, depending on which Rates was linked first. It captures the hidden id of that
        // row's value, which has already taken effect.
        Matcher past = Pattern.compile("</td><td>[57]</td>.*?name=\"zEpvVarValueId\" value=\"([^\"]*)\"", Pattern.DOTALL).matcher(page);
        assertTrue(page, past.find());
        admin.post("cs_epv.lsw", 303, with(form, "zRemove", "Remove", "zEpvVarValueId", past.group(1)));
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("A value that has taken effect cannot be removed."));
    }

    /**
     * Returns a new array holding form followed by more, leaving form unchanged. For example, 14
     * entries plus 6 gives 20.
     */
    private static String[] with(String[] form, String... more)
    {
        String[] all = Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return all;
    }

    @Test
    public void aUserWithoutConsoleAccessIsRefusedAnAdministrationScreen() throws Exception
    {
        Browser user = new Browser(USER, "secret");
        // A user outside tw_admins still reaches the console's front page.
        assertTrue(user.get("cs_console.lsw", 200).contains("Console"));
        // An administration screen is answered with status 500 and this message instead of the
        // screen.
        assertTrue(user.get("cs_monitor.lsw", 500).contains("No access to this console screen"));
        // The constructor does not check the login's answer, so a wrong password shows on the next
        // request: it is redirected with 303, and the test expects an empty body.
        assertTrue(new Browser(USER, "wrong").get("cs_console.lsw", 303).isEmpty());
    }

    /** A session the container stored and read back remembers the parameters of its next request. */
    @Test
    public void aRestoredSessionRecordsItsNextRequest() throws Exception
    {
        // The configuration records one session-scoped attribute, read from the request parameter
        // "theme".
        final SessionStateConfig config = new SessionStateConfig();
        AttributeConfigInfo theme = new AttributeConfigInfo();
        theme.parameterName = "theme";
        theme.sessionScoped = true;
        config.addAttributeConfig(theme);
        // A ServletContext whose getAttribute answers the configuration whatever the name; every
        // other call answers null.
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {ServletContext.class}, (proxy, method, args) -> method.getName().equals("getAttribute") ? config : null);
        // A request whose only parameter is "theme" with the single value "dark". It hands out the
        // context above, and every other call answers null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getServletContext") ? context
                : method.getName().equals("getParameterNames") ? Collections.enumeration(List.of("theme"))
                : method.getName().equals("getParameterValues") ? new String[] {"dark"} : null);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The state goes through Java serialization and back, as a container does when it stores a
        // session. The restored copy must still be able to record the next request.
        new ObjectOutputStream(stored).writeObject(new SessionState(context));
        SessionState restored = (SessionState) new ObjectInputStream(new ByteArrayInputStream(stored.toByteArray())).readObject();
        restored.record(new LswRequestWrapper(request));
        assertEquals("dark", restored.getValue("theme"));
    }

    @Test
    public void aJsonResourceBundleIsServed() throws Exception
    {
        // The console bundle for en_US is served as JSON, with its keys as the JSON object's
        // names.
        assertTrue(new Browser(USER, "secret").get("jsonResBundleLoader?bundle=console&locale=en_US", 200)
            .contains("\"console.title\": \"Process Server Console\""));
    }

    /**
     * The new task form: a file uploaded on it (File.Attach) is handed to the form as its attachment id, the
     * task posted with a due date (read through the form's page info) holds it, and the file downloads by id; its
     * recipient opens it on its details, with subject and narrative as typed, downloads the file and closes it.
     */
    @Test
    public void aTaskMadeOnTheNewTaskFormWithADueDateHandsOnItsAttachment() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        // The upload is sent by hand as multipart/form-data, because send only writes URL-encoded
        // bodies. zPost=1 is therefore one of its parts.
        HttpURLConnection upload = admin.open("tm_new_task.lsw");
        String boundary = "----upload" + RUN;
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        upload.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (String[] field : new String[][] { { "zPost", "1" }, { "zObject", "File" }, { "zActivity", "Attach" } })
        {
            // Each part starts with "--" and the boundary, a CRLF, its Content-Disposition header
            // and an empty line, then its value and a CRLF.
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0])
                .append("\"\r\n\r\n").append(field[1]).append("\r\n");
        }
        // The file part carries a name with a space and an "&". The body ends with the closing
        // delimiter, the boundary between "--" and "--".
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"zFile\"; filename=\"notes & plan.txt\"\r\n")
            .append("Content-Type: text/plain\r\n\r\nRead me\r\n--").append(boundary).append("--\r\n");
        try (OutputStream out = upload.getOutputStream())
        {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        admin.read(upload, 303);
        // The attachment id is read from the decoded redirect message that names the file as
        // uploaded.
        Matcher attached = Pattern.compile("Attached notes & plan.txt as attachment (\\d+)\\.").matcher(URLDecoder.decode(admin.location, "UTF-8"));
        assertTrue(admin.location, attached.find());
        String attachmentId = attached.group(1);
        // The next GET of the form carries the attachment id in its hidden field, so the session
        // has kept it.
        assertTrue(admin.get("tm_new_task.lsw", 200).contains("name=\"zAttachmentId\" value=\"" + attachmentId + "\""));

        // The posted task is answered on a 200 page holding its id in a task element. The due date
        // and time fields are sent apart and are expected back as one timestamp, 2030-01-02
        // 17:00:00.
        Matcher made = Pattern.compile("<task id=\"([^\"]+)\"").matcher(admin.post("tm_new_task.lsw", 200, "zObject", "Task",
            "zActivity", "New", "zOk", "OK", "zSubject", "Notes & <plan>", "zSendTo", USER, "zDateDue", "2030-01-02",
            "zTimeDue", "17:00", "zProcess", "-1", "zAttachmentId", attachmentId, "zNarrative", "Read them & <say>\nby Friday"));
        assertTrue(made.find());
        String taskId = made.group(1);
        assertEquals(Timestamp.valueOf("2030-01-02 17:00:00"), TaskUtil.getTask(ID.get(POType.Task, new BigDecimal(taskId))).getDueDate());

        // the recipient, back from an instance's page in the portal, which his console login opens, opens the task from the inbox's link on its details,
        // which name no instance; he reads it, downloads its file under its name as typed, closes it
        BigDecimal instance = SearchAPIFacadeTest.startOrders(USER, "Seen customer").get(0);
        Browser recipient = new Browser(USER, "secret");
        assertTrue(recipient.get("../portal/processDetails.do?bpdInstanceId=" + instance, 200).contains("<span id=\"bpd\">Order</span>"));
        // The inbox link is answered with a 302 whose Location contains "/portal/". That part is
        // joined to ".." so it is opened relative to base, e.g. "../portal/taskDetails.do?taskId="
        // followed by the id.
        recipient.get("process.lsw?zWorkflowState=1&zTaskId=" + taskId, 302);
        String details = ".." + recipient.location.substring(recipient.location.indexOf("/portal/"));
        assertTrue(details, details.startsWith("../portal/taskDetails.do?taskId=" + taskId));
        String page = recipient.get(details, 200);
        // Subject and narrative appear HTML-escaped, with the narrative's newline kept inside its
        // pre block. No "Instance" text shows, although an instance was opened before.
        assertTrue(page, page.contains("<h1 id=\"subject\">Notes &amp; &lt;plan&gt;</h1>") && page.contains(">Read them &amp; &lt;say&gt;\nby Friday</pre>")
            && page.contains("<span id=\"status\">New</span>") && !page.contains("Instance"));
        // The file's link is absolute under "/alrano/"; the captured rest is a page relative to
        // base.
        Matcher view = Pattern.compile("notes &amp; plan.txt <a href=\"/alrano/([^\"]+)\">View</a>").matcher(page);
        assertTrue(page, view.find());
        HttpURLConnection file = recipient.open(view.group(1).replace("&amp;", "&"));
        assertEquals("Read me", recipient.read(file, 200));
        // The download names the file in the header's filename* form with UTF-8. The test expects
        // the spaces written as underscores and the "&" percent-encoded.
        assertEquals("attachment; filename*=UTF-8''notes_%26_plan.txt", file.getHeaderField("Content-disposition"));
        recipient.post("tm_task_closed.lsw", 303, "zObject", "Task", "zActivity", "Close", "zTaskId", taskId);
        page = recipient.get(details, 200);
        assertTrue(page, !page.contains("value=\"Close\"") && page.contains("<span id=\"status\">Closed</span>"));
        assertEquals("32", TaskUtil.getTask(ID.get(POType.Task, new BigDecimal(taskId))).getStatus());
        // The sender fetches the same attachment directly by its id through a GET, giving a file
        // name other than the one uploaded.
        HttpURLConnection download = admin.open("tm_new_task.lsw?zPost=1&zObject=Task&zActivity=DoAttachment&zAttachAction=View&zAttachId="
            + attachmentId + "&zAttachFileName=notes.txt");
        assertEquals("Read me", admin.read(download, 200));
        assertEquals("text/plain", download.getContentType());
        // An attachment id of 0 names none, and is answered with a redirect to the error page
        // carrying the message.
        admin.get("tm_new_task.lsw?zPost=1&zObject=Task&zActivity=DoAttachment&zAttachId=0&zAttachFileName=x", 303);
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").endsWith("/html/tm_error.lsw?zMessage=There is no such attachment."));
    }

    /** Run service with task: the designer's HTTP client has the task manager make the user a task whose work is a service. */
    @Test
    public void aTaskForAServiceIsCreatedForTheUser() throws Exception
    {
        final TWProcess[] service = new TWProcess[1];
        final VersioningContext[] tip = new VersioningContext[1];
        TestPackages.allowToCreateProcessApps(ADMIN);
        TestPackages.asUser(ADMIN, () -> {
            Branch branch = (Branch) TestPackages.repository().createNewProject("Tasks " + RUN, "Main", "CT" + RUN, "", false).getSecond();
            tip[0] = VersioningContext.forTipOfBranch(branch.getBranchId());
            // A service saved at the tip of a new project, whose id the task is created for.
            service[0] = ServiceRuntimeTest.save(tip[0], "Greet", ServiceRuntimeTest.GREET);
        });
        // TWHttpClient takes the server URL without the trailing slash: cutting the last character
        // of base leaves ".../alrano".
        TWHttpClient client = new TWHttpClient(base.substring(0, base.length() - 1), USER, "secret");
        client.login();
        String taskId = client.createTask(tip[0], "Greet the user", USER, service[0].getId());
        Task task = TaskUtil.getTask(ID.get(POType.Task, new BigDecimal(taskId)));
        assertEquals("Greet the user", task.getSubject());
        assertEquals(ID.get(POType.User, UserCore.getOrCreateUserId(USER)), task.getUserId());
        // The task's start process reference points at the service, which is what makes its work
        // that service.
        assertEquals(service[0].getId(), Reference.getTargetId(task.getStartProcessRef()));
    }

    @Test
    public void aServiceExposedByItsProcessAppRunsByNameAndAnotherIsNot() throws Exception
    {
        final VersioningContext[] tip = new VersioningContext[1];
        final TWProcess[] greet = new TWProcess[1];
        TestPackages.allowToCreateProcessApps(ADMIN);
        TestPackages.asUser(ADMIN, () -> {
            Branch branch = (Branch) TestPackages.repository().createNewProject("Console " + RUN, "Main", "CW" + RUN, "", false).getSecond();
            tip[0] = VersioningContext.forTipOfBranch(branch.getBranchId());
            greet[0] = ServiceRuntimeTest.save(tip[0], "Greet", ServiceRuntimeTest.GREET);
            // Greet is exposed; Hidden, saved below, is not, so it cannot be run by name.
            exposeAs(tip[0], greet[0].getId(), Integer.valueOf(4));
            ServiceRuntimeTest.save(tip[0], "Hidden", ServiceRuntimeTest.GREET);
        });
        Browser admin = new Browser(ADMIN, "secret");
        // Runs the service by process app acronym and service name. The answer is a 303 to the
        // finished page, with the result in the query.
        HttpURLConnection run = admin.open("executeServiceByName?processApp=CW" + RUN + "&serviceName=Greet&amount=hello");
        assertEquals(303, run.getResponseCode());
        String finished = run.getHeaderField("Location");
        assertTrue(finished, finished.startsWith("/alrano/tm_process_finished.lsw?") && finished.contains("result=HELLO"));
        assertTrue(admin.get(finished.substring("/alrano/".length()), 200).contains("result=HELLO"));
        // The finished page writes the result parameter HTML-escaped, so quotes, angle brackets
        // and "&" show as entities.
        assertTrue(admin.get("tm_process_finished.lsw?result=" + java.net.URLEncoder.encode("Ann \"Q\" <b>&co", "UTF-8"), 200)
            .contains("result=Ann &quot;Q&quot; &lt;b&gt;&amp;co</p>"));
        // A service its app does not expose is answered with status 500 and the "can't find
        // favorite" message.
        assertTrue(admin.get("executeServiceByName?processApp=CW" + RUN + "&serviceName=Hidden", 500).contains("can't find favorite"));
        // no longer exposed, it is no longer run by name
        TestPackages.asUser(ADMIN, () -> exposeAs(tip[0], greet[0].getId(), null));
        assertTrue(admin.get("executeServiceByName?processApp=CW" + RUN + "&serviceName=Greet&amount=hello", 500).contains("can't find favorite"));
    }

    /**
     * A scoreboard exposed to a participant is listed to a member and shows its report's chart drawn
     * from the report's data; to others, and once switched off, it is not listed.
     */
    @Test
    public void aScoreboardExposedToTheUserShowsItsReportsChart() throws Exception
    {
        final Scoreboard[] board = new Scoreboard[1];
        final VersioningContext[] tip = new VersioningContext[1];
        TestPackages.allowToCreateProcessApps(ADMIN);
        TestPackages.asUser(ADMIN, () -> {
            // The project whose tip holds every object this test makes. The references below are
            // local to that tip.
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject("Boards " + RUN, "SB" + RUN, false));
            Participant viewers = ParticipantFactory.getInstance().create();
            viewers.setName("Viewers");
            // The participant's standard members are given as "USER:" followed by the user name,
            // so only USER is a member.
            viewers.getStandardMembers().add("USER:" + USER);
            ParticipantFactory.getInstance().save(tip[0], viewers);
            // A service whose single Script item runs a query that answers two rows: North with 3
            // and South with 10. This is the data the report's chart is drawn from.
            TWProcess query = ServiceRuntimeTest.save(tip[0], "Sales data", "<process><startingProcessItemId>S1</startingProcessItemId>"
                + "<item><processItemId>S1</processItemId><name>Query</name><tWComponentName>Script</tWComponentName><guid>q1</guid>"
                + "<TWComponent><script>// sales by region\nselect 'North', 3 union all select 'South', 10</script></TWComponent></item></process>");
            Report sales = ReportFactory.getInstance().create();
            sales.setName("Sales");
            ReportChart chart = new ReportChart();
            chart.setName("Sales");
            chart.setChartDefinition("Bar");
            sales.getReportCharts().add(chart);
            ReportDatasource source = new ReportDatasource();
            ReportDatasourceServiceLink service = new ReportDatasourceServiceLink();
            service.setServiceRef(Reference.getLocalReference(query.getId()));
            source.getReportDatasourceServiceLinks().add(service);
            sales.getReportDatasources().add(source);
            ReportFactory.getInstance().save(tip[0], sales);
            Layout layout = LayoutFactory.getInstance().create();
            layout.setName("Board");
            // The layout template loops over the board's reports, writing "report", the report's
            // name and its Sales chart drawn 300 by 200.
            layout.setLayoutData("<# var rs = scoreboard.getReports(); for (var i = 0; i < rs.length; i++) { #>report <#= rs[i].name #> <#= rs[i].getChartInstance('Sales').display(300, 200) #><# } #>");
            LayoutFactory.getInstance().save(tip[0], layout);
            board[0] = ScoreboardFactory.getInstance().create();
            board[0].setName("Board" + RUN);
            board[0].setEnabled(true);
            board[0].setLayoutRef(Reference.getLocalReference(layout.getId()));
            // exposed to the participant, as the scoreboard's editor sets it
            board[0].setParticipantRef(Reference.getLocalReference(viewers.getId()));
            ScoreboardReportLink link = new ScoreboardReportLink();
            link.setSeq(BigDecimal.ONE);
            link.setReportRef(Reference.getLocalReference(sales.getId()));
            board[0].getScoreboardReportLinks().add(link);
            ScoreboardFactory.getInstance().save(tip[0], board[0]);
            // A second enabled board with no participant. The user's list must not show it.
            Scoreboard unexposed = ScoreboardFactory.getInstance().create();
            unexposed.setName("Unexposed" + RUN);
            unexposed.setEnabled(true);
            unexposed.setLayoutRef(Reference.getLocalReference(layout.getId()));
            ScoreboardFactory.getInstance().save(tip[0], unexposed);
        });
        Browser user = new Browser(USER, "secret");
        String list = user.get("tm_scoreboards.lsw", 200);
        Matcher linked = Pattern.compile("href=\"(tm_scoreboards\\.lsw\\?zContext=[^\"]*)\">Board" + RUN + "<").matcher(list);
        assertTrue(list, linked.find());
        String shown = user.get(linked.group(1), 200);
        // The chart comes as an inline PNG in a data URL; its base64 text is captured and decoded
        // below.
        Matcher drawn = Pattern.compile("<h3>Board" + RUN + "</h3>report Sales <img src=\"data:image/png;base64,([^\"]*)\"").matcher(shown);
        assertTrue(shown, drawn.find() && !shown.contains("Unexposed" + RUN));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(drawn.group(1))));
        assertEquals(300, image.getWidth());
        boolean bars = false;
        // Stops at the first pixel whose red and blue differ. White, black and grays have equal
        // channels, so a match means the coloured bars were drawn.
        for (int x = 0; x < image.getWidth() && !bars; x++)
            for (int y = 0; y < image.getHeight() && !bars; y++)
                bars = new Color(image.getRGB(x, y)).getRed() != new Color(image.getRGB(x, y)).getBlue();
        assertTrue("the data's bars are drawn", bars);
        // ADMIN is not among the participant's members, so the board is not listed to him.
        assertFalse(new Browser(ADMIN, "secret").get("tm_scoreboards.lsw", 200).contains("Board" + RUN));

        TestPackages.asUser(ADMIN, () -> {
            // findByPrimaryKeyToModify gives a copy that can be changed; saving it at the tip
            // disables the board.
            Scoreboard off = ScoreboardFactory.getInstance().findByPrimaryKeyToModify(tip[0], board[0].getId());
            off.setEnabled(false);
            ScoreboardFactory.getInstance().save(tip[0], off);
        });
        assertFalse(user.get("tm_scoreboards.lsw", 200).contains("Board" + RUN));
    }

    /** The event queue screen: Remove all answers with its count, once for the form's action token. */
    @Test
    public void theEventQueueIsEmptiedOnceForItsActionToken() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        // The action token is read from the page's hidden field and sent with both requests below.
        Matcher token = Pattern.compile("name=\"zActionToken\" value=\"([^\"]+)\"").matcher(admin.get("cs_eventqueue.lsw", 200));
        assertTrue(token.find());
        admin.post("cs_eventqueue.lsw", 303, "zObject", "EventMgr", "zActivity", "UpdateQueue", "zActionToken", token.group(1), "zDeleteAll", "1");
        // The first post with the token empties the queue and reports the count in the redirect
        // message; the test expects 0.
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("zMessage=Messages removed or requeued: 0."));
        admin.post("cs_eventqueue.lsw", 303, "zObject", "EventMgr", "zActivity", "UpdateQueue", "zActionToken", token.group(1), "zReprocessAll", "1");
        // A second post with the same token redirects to the bare page with no message, so the
        // action was not run again.
        assertEquals("/alrano/cs_eventqueue.lsw", admin.location);
    }

    /**
     * The sync queues screen: a queue is added and renamed as typed, refused an empty name and deleted; a built-in one is
     * not deleted.
     */
    @Test
    public void aSyncQueueIsAddedRenamedAndDeleted() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        String name = "Pat's runs " + RUN;
        // An empty queue id with the add action makes a new queue.
        admin.post("cs_syncqueues.lsw", 303, "zObject", "SyncQueue", "zActivity", "Change", "zAction", "add", "zQueueId", "", "zDescription", name);
        // The new queue's numeric id is the value of the input just before the description input
        // holding the name.
        Matcher added = Pattern.compile("value=\"(\\d+)\"/>\\s*<input name=\"zDescription\" value=\"" + name + "\"").matcher(admin.get("cs_syncqueues.lsw", 200));
        assertTrue(added.find());
        admin.post("cs_syncqueues.lsw", 303, "zObject", "SyncQueue", "zActivity", "Change", "zAction", "update", "zQueueId", added.group(1), "zDescription", name + " late");
        assertTrue(admin.get("cs_syncqueues.lsw", 200).contains("value=\"" + name + " late\""));
        // A description of a single space is refused with a message in the redirect.
        admin.post("cs_syncqueues.lsw", 303, "zObject", "SyncQueue", "zActivity", "Change", "zAction", "update", "zQueueId", added.group(1), "zDescription", " ");
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("Enter a name for the queue."));
        admin.post("cs_syncqueues.lsw", 303, "zObject", "SyncQueue", "zActivity", "Change", "zAction", "delete", "zQueueId", added.group(1), "zDescription", name + " late");
        assertFalse(admin.get("cs_syncqueues.lsw", 200).contains(name));
        // Queue id -100 is, by the message it is answered with, the built-in Async queue, and
        // deleting it is refused.
        admin.post("cs_syncqueues.lsw", 303, "zObject", "SyncQueue", "zActivity", "Change", "zAction", "delete", "zQueueId", "-100", "zDescription", "Async queue");
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("The queue Async queue is built in: it is not deleted."));
    }

    /** Housekeeping removes a closed ad hoc task and shows the counts before and after. */
    @Test
    public void housekeepingRemovesAClosedAdHocTask() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        // The housekeeping page takes the new task post itself; the answer holds the task's id.
        Matcher task = Pattern.compile("<task id=\"(\\d+)\"").matcher(admin.post("cs_housekeeping.lsw", 200, "zObject", "Task", "zActivity", "New", "zOk", "1",
            "zSubject", "Check the invoices", "zSendTo", ADMIN, "zProcess", "-1"));
        assertTrue(task.find());
        admin.post("cs_housekeeping.lsw", 303, "zObject", "Task", "zActivity", "Close", "zTaskId", task.group(1));
        // Cleanup with mode 0 removes the closed tasks and redirects to a page showing the counts.
        admin.post("cs_housekeeping.lsw", 303, "zObject", "Task", "zActivity", "Cleanup", "zCleanupMode", "0");
        String counts = admin.get(admin.location.substring("/alrano/".length()), 200);
        // The "Before" count must start with a digit from 1 to 9, so at least the task closed
        // above was counted.
        assertTrue(counts, counts.contains("The closed tasks are removed.") && Pattern.compile("<td>Before</td><td>[1-9]").matcher(counts).find());
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        assertEquals(0, jdbc.queryForInt("select count(*) from LSW_TASK where TASK_ID = ?", new BigDecimal(task.group(1))));
    }

    /** A new task with a recipient that names no user or group is refused whole: no recipient gets it. */
    @Test
    public void aNewTaskWithAnUnknownRecipientMakesNoTask() throws Exception
    {
        String subject = "Mistyped " + RUN;
        // Recipients are separated by ";". The second names no one, so the post is answered with
        // 500.
        new Browser(ADMIN, "secret").post("tm_new_task.lsw", 500, "zObject", "Task", "zActivity", "New", "zOk", "OK",
            "zSubject", subject, "zSendTo", USER + ";nobody" + RUN, "zProcess", "-1");
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Not even the known first recipient got a task with this subject.
        assertEquals(0, jdbc.queryForInt("select count(*) from LSW_TASK where SUBJECT = ?", subject));
    }

    /** The caches screen lists the server's caches with their descriptions and resets one; an unknown one is answered. */
    @Test
    public void theCachesAreListedWithTheirDescriptionsAndOneIsReset() throws Exception
    {
        Browser admin = new Browser(ADMIN, "secret");
        assertTrue(admin.get("cs_caches.lsw", 200).contains("<td>GroupInfoCache</td><td>Groups, by id and by name</td>"));
        // Loads the tw_admins entry so the cache is not empty before the reset.
        GroupInfoCache.getInstance().getCacheData("tw_admins");
        assertFalse(GroupInfoCache.getInstance().getAllCacheData().isEmpty());
        admin.post("cs_caches.lsw", 303, "zObject", "Cache", "zActivity", "Reset", "zCacheName", "GroupInfoCache");
        assertTrue(GroupInfoCache.getInstance().getAllCacheData().isEmpty());
        // An unknown cache name is answered with a message in the redirect.
        admin.post("cs_caches.lsw", 303, "zObject", "Cache", "zActivity", "Reset", "zCacheName", "Nothing");
        assertTrue(admin.location, URLDecoder.decode(admin.location, "UTF-8").contains("There is no cache Nothing."));
    }

    /** Sets how the service is exposed (4: as a URL; null: not), as its overview page does, and saves it. */
    private static void exposeAs(VersioningContext tip, ID<POType.TWProcess> service, Integer exposedType) throws Exception
    {
        // findByPrimaryKeyToModify gives a copy that can be changed; saving it at the same tip
        // stores the new exposure.
        TWProcess changed = TWProcessFactory.getInstance().findByPrimaryKeyToModify(tip, service);
        changed.setExposedType(exposedType);
        TWProcessFactory.getInstance().save(tip, changed);
    }

    /** A browser session: its cookies, logged in through the console's login form. */
    private static class Browser
    {
        /**
         * A store of this browser's cookies, kept apart from any other Browser. open writes the
         * Cookie header from it itself.
         */
        private final CookieManager cookies = new CookieManager();
        /** The last answer's Location header. */
        private String location;

        Browser(String user, String password) throws Exception
        {
            // Sent with every request under path "/", giving the server a time zone offset of 0.
            HttpCookie offset = new HttpCookie("timezoneOffset", "0");
            offset.setPath("/");
            cookies.getCookieStore().add(new URI(base), offset);
            // The first, unauthenticated request must be redirected to the login page. The session
            // cookie it sets is the one the login post below is made under.
            HttpURLConnection first = open("cs_console.lsw");
            assertEquals(303, first.getResponseCode());
            assertTrue(first.getHeaderField("Location"), first.getHeaderField("Location").contains("/alrano/login.jsp"));
            // Posts to the container's standard form login endpoint. Its answer is not checked
            // here, so a failed login shows on the next request.
            send(open("j_security_check"), "j_username", user, "j_password", password);
        }

        String get(String page, int status) throws Exception
        {
            return read(open(page), status);
        }

        String post(String page, int status, String... parameters) throws Exception
        {
            // zPost=1 comes first, then the caller's pairs: post(page, 303, "a", "1") sends
            // "zPost=1&a=1".
            String[] all = new String[parameters.length + 2];
            all[0] = "zPost";
            all[1] = "1";
            System.arraycopy(parameters, 0, all, 2, parameters.length);
            HttpURLConnection connection = open(page);
            send(connection, all);
            return read(connection, status);
        }

        /** Posts a page's own form (no request manager), which the page takes in itself. */
        String form(String page, int status, String... parameters) throws Exception
        {
            // The caller's pairs come first, then forceInternalForward=1.
            String[] all = Arrays.copyOf(parameters, parameters.length + 2);
            all[parameters.length] = "forceInternalForward";
            all[parameters.length + 1] = "1";
            HttpURLConnection connection = open(page);
            send(connection, all);
            return read(connection, status);
        }

        private HttpURLConnection open(String page) throws Exception
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + page).openConnection();
            // Redirects are not followed, so tests can assert 302 and 303 answers and read their
            // Location.
            connection.setInstanceFollowRedirects(false);
            StringBuilder header = new StringBuilder();
            // Every stored cookie that applies to base is sent as name=value, joined by "; ". With
            // no cookies the header is empty.
            for (HttpCookie cookie : cookies.getCookieStore().get(new URI(base)))
            {
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
            connection.setRequestProperty("Cookie", header.toString());
            return connection;
        }

        private void send(HttpURLConnection connection, String... parameters) throws Exception
        {
            StringBuilder body = new StringBuilder();
            // Parameters are name and value pairs; an odd count leaves a name without a value, and
            // parameters[i + 1] is then out of bounds.
            for (int i = 0; i < parameters.length; i += 2)
            {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(parameters[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Asking for the code makes the request go out and the answer arrive, so its cookies
            // are kept before read is called. read asks again and gets the same code.
            connection.getResponseCode();
            keepCookies(connection);
        }

        private String read(HttpURLConnection connection, int status) throws Exception
        {
            int code = connection.getResponseCode();
            // Overwritten on every read; it is null when the answer has no Location.
            location = connection.getHeaderField("Location");
            keepCookies(connection);
            // Answers of 400 and above are read from the error stream, which can be null; a null
            // stream counts as an empty body.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream())
            {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The status is asserted only after the body is read, so a failure shows the URL
                // and the body.
                assertEquals(connection.getURL() + ": " + body, status, code);
                return body;
            }
        }

        private void keepCookies(HttpURLConnection connection) throws Exception
        {
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            for (int i = 0; setCookies != null && i < setCookies.size(); i++)
            {
                for (HttpCookie cookie : HttpCookie.parse(setCookies.get(i)))
                {
                    // The path is forced to "/" so the store hands the cookie back for every page
                    // under base, whatever path the server gave it.
                    cookie.setPath("/");
                    cookies.getCookieStore().add(new URI(base), cookie);
                }
            }
        }
    }
}
