/*
 * Checks the rules behind several portal pages with PortalWebAppTest's Browser, whose cookie map
 * the tests read and edit directly. One test covers the time-zone push page and the offset-to-zone
 * conversion. Another covers which login targets are remembered in the TWforwardPage cookie. A
 * third covers the refusal of instances and tasks that belong to another user. The last covers how
 * a help request is shown and how callService answers missing input. The server and the user are
 * set up once for all tests.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.SystemToolkit;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.TestPackages;
import com.alvilin.portal.PortalWebAppTest.Browser;
import com.alvilin.portal.helpers.ProcessAPIHelper;
import com.alvilin.portal.utils.LocaleUtil;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeTest;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the portal's pages rest on: the time zone the browser pushes, where a login may send
 * the user on, and who may see an instance.
 */
public class PortalRulesTest
{
    /**
     * Named with PortalWebAppTest's run suffix, so it differs from run to run.
     */
    private static final String USER = "rulesUser" + PortalWebAppTest.RUN;

    @BeforeClass
    public static void startServer() throws Exception
    {
        PortalWebAppTest.startServer();
        TestPackages.userWithPassword(USER, "secret");
    }

    @Test
    public void aSessionWithoutTheTimeZoneCookieIsSentOnceToPushItAndOffsetsCountWestward() throws Exception
    {
        Browser browser = new Browser(USER, "secret");
        // Removing the cookie makes the next request look like a session whose offset the browser
        // never pushed.
        browser.cookies.remove("timezoneOffset");
        String push = browser.get("defaultUserDetail.do?x=1", 200);
        // The push page sets the cookie by script and then returns to the same path and query; the
        // slash appears escaped as \/ inside the script's string.
        assertTrue(push, push.contains("document.cookie = \"timezoneOffset=\"") && push.contains("portal\\/defaultUserDetail.do?x=1\")"));
        // back from the push page without a cookie (the browser keeps none): shown, not sent round again
        assertTrue(browser.get("defaultUserDetail.do?x=1", 200).contains("id=\"userName\""));

        // Offsets are minutes counted westward: -330 gives GMT+05:30 and 60 gives GMT-01:00.
        assertEquals("GMT+05:30", LocaleUtil.getTimeZoneFromOffset(-330).getID());
        assertEquals("GMT-01:00", LocaleUtil.getTimeZoneFromOffset(60).getID());
    }

    @Test
    public void theLoginKeepsOnlyAPageOfThisServerToGoOnTo() throws Exception
    {
        // Covers a scheme-relative address, an absolute address on another host, and a script URL.
        for (String foreign : new String[] {"//elsewhere.example/portal", "http://elsewhere.example/portal", "javascript:alert(1)"})
        {
            // A fresh Browser for each case, so a cookie left by one case cannot satisfy the next.
            Browser browser = new Browser();
            browser.read(browser.open("login.do?sp=" + java.net.URLEncoder.encode(foreign, "UTF-8")), 200);
            assertFalse(foreign, browser.cookies.containsKey("TWforwardPage"));
        }
        Browser browser = new Browser();
        browser.read(browser.open("login.do?sp=" + java.net.URLEncoder.encode("http://127.0.0.1:1/portal/index.jsp", "UTF-8")), 200);
        assertTrue(browser.cookies.containsKey("TWforwardPage"));
    }

    @Test
    public void anInstanceOfAnotherUsersTasksIsNotShown() throws Exception
    {
        // The instance is started for another user, so USER has no task in it.
        BigDecimal id = SearchAPIFacadeTest.startOrders("rulesOwner" + PortalWebAppTest.RUN, "Hidden customer").get(0);
        Browser browser = new Browser(USER, "secret");
        assertTrue(browser.get("processDetails.do?bpdInstanceId=" + id, 200).contains("You are not authorized"));
        // A task id of 1 is refused too, as the instance is checked first.
        assertTrue(browser.get("viewComment.do?bpdInstanceId=" + id + "&taskId=1", 200).contains("You are not authorized"));
        // a task of the other's instance, asked for under an instance of the user's own
        BigDecimal own = SearchAPIFacadeTest.startOrders(USER, "Own customer").get(0);
        // A real task id of the foreign instance, paired with USER's own instance id.
        String task = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, id)).get(0).getId()).toString();
        assertTrue(browser.get("viewComment.do?bpdInstanceId=" + own + "&taskId=" + task, 200).contains("You are not authorized"));
        // open() returns the raw connection without following the redirect, so the 302 and its
        // Location header can be read.
        HttpURLConnection none = new Browser(USER, "secret").open("processDetails.do");
        assertEquals(302, none.getResponseCode());
        assertTrue(none.getHeaderField("Location"), none.getHeaderField("Location").endsWith("/portal/displaySavedSearch.do"));
    }

    @Test
    public void aHelpRequestIsShownAsSentToItsRoleAndACallWithoutSnapshotOrServiceIsRefused() throws Exception
    {
        String clerk = "helpClerk" + PortalWebAppTest.RUN;
        // The instance is started before the clerk gets a password to log in with.
        BigDecimal id = SearchAPIFacadeTest.startOrders(clerk, "Help customer").get(0);
        TestPackages.userWithPassword(clerk, "secret");
        TestPackages.asUser(clerk, () -> ProcessAPIHelper.getInstance().addHelpRequest(id, "tw_allusers", "Who approves this?"));
        Browser browser = new Browser(clerk, "secret");
        // Captures the id shown in the help request's row, which viewComment takes as its taskId.
        Matcher request = Pattern.compile("<tr><td>(\\d+)</td><td>" + clerk + "</td>\\s*<td>Who approves this\\?</td>")
            .matcher(browser.get("processDetails.do?bpdInstanceId=" + id, 200));
        assertTrue(request.find());
        String viewed = browser.get("viewComment.do?bpdInstanceId=" + id + "&taskId=" + request.group(1), 200);
        assertTrue(viewed, viewed.contains("<span id=\"to\">tw_allusers</span>"));

        // With no snapshot id, callService answers 500 and names the missing snapshot before it
        // looks at the service name.
        assertTrue(browser.post("callService.do", 500, "serviceName", "Greet").contains("Invalid snapshot id"));
        // A valid snapshot without a service name or reference also answers 500, with its own
        // message.
        assertTrue(browser.post("callService.do", 500, "snapshotId",
            ID.toExternalString(SystemToolkit.findDefaultSnapshotForSystemToolkit())).contains("Must Specify a service name or a service reference"));
    }
}
