/*
 * Drives the portal web application over real HTTP, the way a participant's browser would, against
 * a server that startServer brings up once for the class. Each test makes its own users and data
 * with server-side helpers, JDBC or other tests' setup methods. It then asks for portal pages
 * through a Browser and checks the HTML, XML or JSON that comes back. Browser keeps the cookies of
 * each response and sends them on its next request, and its two-argument constructor performs the
 * form login, so every request after it runs as that user. Every Browser request builds on base,
 * which startServer sets before the tests run.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;
import com.alvilin.portal.helpers.ProcessAPIHelper;
import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.portal.service.PortalIntegrations;
import com.alvilin.portal.struts.Constants;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeTest;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.InputStream;
import java.math.BigDecimal;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.junit.Test;

/**
 * The process portal over HTTP, as a participant uses it: login, the inbox, details, comments,
 * preferences, services and lookups.
 */
public class PortalWebAppTest
{
    /**
     * At most five digits of the nanosecond clock, e.g. a reading of 8412356789 gives "56789"; it
     * is appended to user, search and text names so a run's names are unlikely to match those left
     * by earlier runs in the same database.
     */
    static final String RUN = Long.toString(System.nanoTime() % 100000);
    static final String USER = "portalUser" + RUN;
    /**
     * Root of every portal URL, ending in "/portal/"; Browser appends page paths such as
     * "login.do" to it.
     */
    static String base;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        base = "http://" + server.getHost() + ":" + server.getHttpPort() + "/portal/";
        // The shared user of the login test; the other tests create users of their own.
        TestPackages.userWithPassword(USER, "secret");
    }

    @Test
    public void aUserLogsInThroughTheLoginPage() throws Exception
    {
        Browser anonymous = new Browser();
        HttpURLConnection first = anonymous.open("login.do?sp=/portal/index.jsp");
        // Asked without a login, the login page answers 200 with a form posting to
        // j_security_check; read also stores the cookies of that answer, which is where
        // TWforwardPage must appear.
        String login = anonymous.read(first, 200);
        assertTrue(login, login.contains("j_security_check"));
        assertTrue(anonymous.cookies.toString(), anonymous.cookies.containsKey("TWforwardPage"));

        Browser wrong = new Browser();
        // getResponseCode forces the request for a protected page to be sent before the login is
        // posted.
        wrong.open("displaySavedSearch.do").getResponseCode();
        // Redirects are not followed, so the refused login's own Location header is visible, and
        // it must point back to the login page with error=1.
        HttpURLConnection refused = wrong.send("j_security_check", "j_username", USER, "j_password", "wrong");
        assertTrue(refused.getHeaderField("Location"), refused.getHeaderField("Location").contains("login.do?error=1"));

        Browser user = new Browser(USER, "secret");
        // Even after a successful login, login.do still answers 200 with the login form.
        String page = user.get("login.do", 200);
        assertTrue(page, page.contains("j_security_check"));
    }

    @Test
    public void theInboxListsTheUsersTasksByFreeTextAndBySavedSearch() throws Exception
    {
        String clerk = "inboxClerk" + RUN;
        // startOrders starts order instances for clerk and returns their ids; the first one's
        // INSTANCE_NAME, read by instanceName, is the search text below.
        List<BigDecimal> ids = SearchAPIFacadeTest.startOrders(clerk, "Inbox customer");
        TestPackages.userWithPassword(clerk, "secret");
        Browser browser = new Browser(clerk, "secret");
        String instanceName = instanceName(ids.get(0));

        String found = browser.post("freeTextSearch.do", 200, "searchText", instanceName);
        // Searching by the exact instance name must find exactly one instance, whose row also
        // shows its Approve task; text containing RUN matches no instance and must give "0 found".
        assertTrue(found, found.contains("<p id=\"count\">1 found</p>") && found.contains("Approve"));
        assertTrue(found, browser.post("freeTextSearch.do", 200, "searchText", "no such instance " + RUN).contains("0 found"));

        // A query for instances whose task status is New_or_Received, returning instanceId; its
        // XML form is what the saved search stores.
        Query open = Query.createDefault();
        open.addInstanceResult("instanceId");
        open.addConstraint("taskStatus", Query.Operator.EQUALS, "New_or_Received");
        // One-element array so the lambda can hand the id back; if no saved search named "Open " +
        // RUN turns up, it stays -1 and the inbox check below fails.
        long[] searchId = {-1};
        TestPackages.asUser(clerk, () -> {
            // Saved as clerk under clerk's user id with the last argument false; the loop then
            // goes through every saved search returned to clerk and keeps the id of the one with
            // this run's name.
            SearchAPIHelper.getInstance().saveSavedSearch("Open " + RUN, open.toXmlString(), UserCore.getOrCreateUserId(clerk).longValue(), false);
            for (Object saved : SearchAPIHelper.getInstance().getSavedSearches())
                searchId[0] = ((SavedSearch) saved).getName().equals("Open " + RUN) ? ((SavedSearch) saved).getSearchID() : searchId[0];
        });
        // The saved search is chosen by id; the inbox must show the first instance's id in a cell
        // of its own and count one instance.
        String inbox = browser.post("displaySavedSearch.do", 200, "search", Long.toString(searchId[0]));
        assertTrue(inbox, inbox.contains("<td>" + ids.get(0) + "</td>") && inbox.contains("1 found"));
    }

    @Test
    public void processAndTaskDetailsShowTheInstanceItsTaskAndAComment() throws Exception
    {
        String clerk = "detailsClerk" + RUN;
        BigDecimal id = SearchAPIFacadeTest.startOrders(clerk, "Details customer").get(0);
        TestPackages.userWithPassword(clerk, "secret");
        // The comment is added server-side as clerk before the browser logs in, so the details
        // page must show it with clerk in the author cell.
        TestPackages.asUser(clerk, () -> ProcessAPIHelper.getInstance().addComment(id, "Call the customer " + RUN));
        Browser browser = new Browser(clerk, "secret");

        String details = browser.get("processDetails.do?bpdInstanceId=" + id, 200);
        assertTrue(details, details.contains(instanceName(id)) && details.contains("<span id=\"bpd\">Order</span>") && details.contains("Approve"));
        // Captures the number in the first cell of the comment's row; clerk and RUN hold only
        // letters and digits, so they need no regex escaping. That number is then passed to
        // viewComment as taskId.
        Matcher comment = Pattern.compile("<tr><td>(\\d+)</td><td>" + clerk + "</td>\\s*<td>Call the customer " + RUN + "</td>").matcher(details);
        assertTrue(details, comment.find());
        String viewed = browser.get("viewComment.do?bpdInstanceId=" + id + "&taskId=" + comment.group(1), 200);
        assertTrue(viewed, viewed.contains("<span id=\"sender\">" + clerk + "</span>") && viewed.contains("Everyone") && viewed.contains("Call the customer " + RUN));

        // The task row is the first one whose second cell is exactly Approve; its first cell is
        // the task id the next pages take.
        Matcher task = Pattern.compile("<tr><td>(\\d+)</td><td>Approve</td>").matcher(details);
        assertTrue(details, task.find());
        String taskDetails = browser.get("taskDetails.do?bpdInstanceId=" + id + "&taskId=" + task.group(1), 200);
        assertTrue(taskDetails, taskDetails.contains("<h1 id=\"subject\">Approve</h1>") && taskDetails.contains(instanceName(id)));

        // Button states come back as XML with one element per button; for this instance the first
        // and fourth must be true and the seventh false.
        String states = browser.get("getButtonStates.do?id=" + id, 200);
        assertTrue(states, states.startsWith("<BUTTONSTATES><actionButton1>true</actionButton1>")
            && states.contains("<actionButton7>false</actionButton7>") && states.contains("<actionButton4>true</actionButton4>"));
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // The flow object that created the task is read straight from LSW_TASK, because
        // retrieveBPDItemData takes it together with the instance id.
        String flowObject = jdbc.queryForObject("select CREATED_BY_BPD_FLOW_OBJECT_ID from LSW_TASK where TASK_ID = ?", String.class, new BigDecimal(task.group(1)));
        String item = browser.get("retrieveBPDItemData.do?bpdInstanceId=" + id + "&flowObjId=" + flowObject, 200);
        assertTrue(item, item.startsWith("<BPDDATA><TASKDATA>") && item.contains("Assigned to:") && item.contains(clerk));
        // The answer must carry this task's id as element text and the instance's name.
        String list = browser.get("retrieveTaskDetailList.do?taskIds=" + task.group(1), 200);
        assertTrue(list, list.contains(">" + task.group(1) + "<") && list.contains(instanceName(id)));
        // the task and user ids are numbers: a column's name in their place is refused, not run as SQL
        browser.get("retrieveTaskDetailList.do?taskIds=TASK_ID", 500);
        TestPackages.asUser(clerk, () -> {
            try
            {
                // taskDetails takes the user id first and the task id second; only a
                // NumberFormatException lets the test pass, and returning normally reaches fail.
                PortalIntegrations.taskDetails("t.USER_ID", task.group(1));
                fail("user ids run as SQL");
            }
            catch (NumberFormatException expected)
            {
            }
        });
    }

    @Test
    public void preferencesAreShownAndSaved() throws Exception
    {
        String user = "prefsUser" + RUN;
        TestPackages.userWithPassword(user, "secret");
        Browser browser = new Browser(user, "secret");
        // A new user's page shows the name, onTaskEmail unticked, alertOnAssignAndRun ticked and
        // the locale en.
        String shown = browser.get("defaultUserDetail.do", 200);
        assertTrue(shown, shown.contains("<span id=\"userName\">" + user + "</span>") && shown.contains("name=\"onTaskEmail\" value=\"true\"/>")
            && shown.contains("name=\"alertOnAssignAndRun\" value=\"true\" checked/>") && shown.contains("<span id=\"userLocale\">en</span>"));
        // The email has spaces around it, an apostrophe and an ampersand; alertOnAssignAndRun is
        // left out, as an unticked checkbox would be, so it must come back unticked.
        HttpURLConnection saved = browser.send("generalPreference.do", "userEmail", " o'neil&" + user + "@example.org ", "onTaskEmail", "true",
            "userLocale", "fr_CA");
        // A successful save redirects with 302 and sets the locale cookie to the chosen locale,
        // which send has already stored in cookies.
        assertEquals(302, saved.getResponseCode());
        assertEquals("fr_CA", browser.cookies.get(Constants.Request.LOCALE_NAME_FOR_COOKIES));
        shown = browser.get("defaultUserDetail.do", 200);
        // The stored email is shown trimmed, with its ampersand escaped as &amp; and its
        // apostrophe left as it is.
        assertTrue(shown, shown.contains("value=\"o'neil&amp;" + user + "@example.org\"") && shown.contains("name=\"onTaskEmail\" value=\"true\" checked/>")
            && shown.contains("name=\"alertOnAssignAndRun\" value=\"true\"/>") && shown.contains("<span id=\"userLocale\">fr_CA</span>"));
        // the unchanged page saved again: its field posts what it shows
        Matcher email = Pattern.compile("name=\"userEmail\" value=\"([^\"]*)\"").matcher(shown);
        assertTrue(shown, email.find());
        // unescapeHtml turns &amp; back into &, as a browser does when it submits the field, so
        // the value posted equals the one saved; the check after it shows the stored email is
        // unchanged.
        browser.post("generalPreference.do", 302, "userEmail", org.apache.commons.lang.StringEscapeUtils.unescapeHtml(email.group(1)), "onTaskEmail", "true",
            "userLocale", "fr_CA");
        assertTrue(browser.get("defaultUserDetail.do", 200).contains("value=\"o'neil&amp;" + user + "@example.org\""));
    }

    @Test
    public void usersAndRolesAreLookedUpAsJson() throws Exception
    {
        String user = "lookupUser" + RUN;
        TestPackages.userWithPassword(user, "secret");
        // With mode=U and this user's name as the filter, the JSON must hold a non-empty result
        // array with an object whose name is the user.
        String found = new Browser(user, "secret").get("retrieveUsersRoles.do?filter=lookupUser" + RUN + "&mode=U", 200);
        assertTrue(found, found.startsWith("{\"result\":[{") && found.contains("\"name\":\"" + user + "\""));
    }

    @Test
    public void aServiceRunsOverHttpWithXmlInputAndAKindNotAllowedIsRefused() throws Exception
    {
        String user = "callUser" + RUN;
        TestPackages.userWithPassword(user, "secret");
        // The user must be allowed to create process apps before it creates the project inside
        // asUser.
        TestPackages.allowToCreateProcessApps(user);
        // One-element array so the lambda can return the snapshot's external id.
        String[] snapshot = new String[1];
        TestPackages.asUser(user, () -> {
            // The second value returned by createNewProject is the new project's branch, and both
            // services are saved at its tip.
            ID<POType.Branch> branch = ((Branch) TestPackages.repository().createNewProject("Portal services " + RUN, "Main", "PS" + RUN, "", false).getSecond()).getBranchId();
            VersioningContext tip = VersioningContext.forTipOfBranch(branch);
            ServiceRuntimeTest.save(tip, "Greet", ServiceRuntimeTest.GREET);
            // Screen is Greet's definition with a processType of Human Service added, so the two
            // differ only in their kind.
            ServiceRuntimeTest.save(tip, "Screen", ServiceRuntimeTest.GREET.replace("<process>", "<process><processType>Human Service</processType>"));
            // The snapshot named V1 holds both services; its external id string is what
            // callService.do takes.
            snapshot[0] = ID.toExternalString(TestPackages.nameSnapshot(branch, "V1"));
        });
        Browser browser = new Browser(user, "secret");
        // Greet runs with an XML inputs document; the response must hold one returned value named
        // result, with the input upper-cased to ANN.
        String answer = browser.post("callService.do", 200, "snapshotId", snapshot[0], "serviceName", "Greet",
            "input", "<inputs><variable name=\"amount\">ann</variable></inputs>");
        assertTrue(answer, answer.startsWith("<serviceResponse returnLength=\"1\">") && answer.contains("<output name=\"result\">") && answer.contains("ANN"));
        // Asking for the Human Service must fail with 500 and a message that calling Screen is not
        // configured.
        String refused = browser.post("callService.do", 500, "snapshotId", snapshot[0], "serviceName", "Screen",
            "input", "<inputs><variable name=\"amount\">ann</variable></inputs>");
        assertTrue(refused, refused.contains("not configured to call Screen"));
    }

    static String instanceName(BigDecimal id)
    {
        // Reads the instance's name from LSW_BPD_INSTANCE through the jdbcTemplate bean in the
        // Registry; queryForObject expects exactly one row.
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        return jdbc.queryForObject("select INSTANCE_NAME from LSW_BPD_INSTANCE where BPD_INSTANCE_ID = ?", String.class, id);
    }

    /** A browser's session with the portal: its cookies, with the time zone cookie the portal pushes set. */
    static class Browser
    {
        /**
         * Cookie name to value; insertion order fixes the order of the Cookie header, and a cookie
         * that is set again replaces its value in place.
         */
        final Map<String, String> cookies = new LinkedHashMap<String, String>();

        Browser()
        {
            cookies.put("timezoneOffset", "0");
        }

        Browser(String user, String password) throws Exception
        {
            this();
            // A request for a protected page without a login must be answered with a redirect, any
            // 3xx code, before the login form is posted.
            assertEquals(3, open("displaySavedSearch.do").getResponseCode() / 100);
            // j_username and j_password are posted to j_security_check; success is a redirect
            // whose Location has no "error" in it, and send stores the cookies that answer sets.
            HttpURLConnection login = send("j_security_check", "j_username", user, "j_password", password);
            assertTrue(login.getHeaderField("Location"), login.getResponseCode() / 100 == 3 && !login.getHeaderField("Location").contains("error"));
        }

        String get(String page, int status) throws Exception
        {
            return read(open(page), status);
        }

        String post(String page, int status, String... parameters) throws Exception
        {
            return read(send(page, parameters), status);
        }

        HttpURLConnection open(String page) throws Exception
        {
            // Nothing goes over the wire until the response code, the headers or the output stream
            // are asked for, so send can still turn this into a POST.
            HttpURLConnection connection = (HttpURLConnection) new URL(base + page).openConnection();
            // Redirects are never followed, so tests see each 302, its Location and the cookies it
            // sets.
            connection.setInstanceFollowRedirects(false);
            StringBuilder header = new StringBuilder();
            // Joins the stored cookies as "name=value; name=value", e.g. timezoneOffset=0 and
            // TWforwardPage=p give "timezoneOffset=0; TWforwardPage=p".
            for (Map.Entry<String, String> cookie : cookies.entrySet())
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
            connection.setRequestProperty("Cookie", header.toString());
            return connection;
        }

        HttpURLConnection send(String page, String... parameters) throws Exception
        {
            StringBuilder body = new StringBuilder();
            // Parameters must come in name/value pairs; each is URL-encoded as UTF-8, e.g.
            // "o'neil&x" becomes "o%27neil%26x" and a space becomes "+".
            for (int i = 0; i < parameters.length; i += 2)
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(parameters[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
            HttpURLConnection connection = open(page);
            // Asking for output makes the request a POST that carries the encoded form body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the headers here waits for the response, so when send returns the request is
            // complete and its cookies are stored.
            keepCookies(connection);
            return connection;
        }

        String read(HttpURLConnection connection, int status) throws Exception
        {
            // getResponseCode sends the request when open alone has built it, as happens for get.
            int code = connection.getResponseCode();
            keepCookies(connection);
            // The bodies of 4xx and 5xx answers come only from the error stream; that stream may
            // be null, which gives an empty body.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream())
            {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The status is compared after the body is read, so a wrong status reports the URL
                // and the page that came back.
                assertEquals(connection.getURL() + ": " + body, status, code);
                return body;
            }
        }

        private void keepCookies(HttpURLConnection connection) throws Exception
        {
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            // the connection lists a header's values last first
            for (int i = setCookies == null ? -1 : setCookies.size() - 1; i >= 0; i--)
            {
                // Only the name=value part before the first ';' is kept, which drops attributes
                // such as Path; the name ends at the first '=', so a value may itself contain '='.
                String cookie = setCookies.get(i).split(";")[0];
                cookies.put(cookie.substring(0, cookie.indexOf('=')), cookie.substring(cookie.indexOf('=') + 1));
            }
        }
    }
}
