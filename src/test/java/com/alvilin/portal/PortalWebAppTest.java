package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;
import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeTest;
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

import org.junit.BeforeClass;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.junit.Test;

/**
 * The process portal over HTTP, as a participant uses it: login, the inbox, details, comments,
 * preferences, services and lookups.
 */
public class PortalWebAppTest
{
    static final String RUN = Long.toString(System.nanoTime() % 100000);
    static final String USER = "portalUser" + RUN;
    static String base;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        base = "http://" + server.getHost() + ":" + server.getHttpPort() + "/portal/";
        TestPackages.userWithPassword(USER, "secret");
    }

    @Test
    public void aUserLogsInThroughTheLoginPage() throws Exception
    {
        Browser anonymous = new Browser();
        HttpURLConnection first = anonymous.open("login.do?sp=/portal/index.jsp");
        String login = anonymous.read(first, 200);
        assertTrue(login, login.contains("j_security_check"));
        assertTrue(anonymous.cookies.toString(), anonymous.cookies.containsKey("TWforwardPage"));

        Browser wrong = new Browser();
        wrong.open("displaySavedSearch.do").getResponseCode();
        HttpURLConnection refused = wrong.send("j_security_check", "j_username", USER, "j_password", "wrong");
        assertTrue(refused.getHeaderField("Location"), refused.getHeaderField("Location").contains("login.do?error=1"));

        Browser user = new Browser(USER, "secret");
        String page = user.get("login.do", 200);
        assertTrue(page, page.contains("j_security_check"));
    }

    @Test
    public void theInboxListsTheUsersTasksByFreeTextAndBySavedSearch() throws Exception
    {
        String clerk = "inboxClerk" + RUN;
        List<BigDecimal> ids = SearchAPIFacadeTest.startOrders(clerk, "Inbox customer");
        TestPackages.userWithPassword(clerk, "secret");
        Browser browser = new Browser(clerk, "secret");
        String instanceName = instanceName(ids.get(0));

        String found = browser.post("freeTextSearch.do", 200, "searchText", instanceName);
        assertTrue(found, found.contains("<p id=\"count\">1 found</p>") && found.contains("Approve"));
        assertTrue(found, browser.post("freeTextSearch.do", 200, "searchText", "no such instance " + RUN).contains("0 found"));

        Query open = Query.createDefault();
        open.addInstanceResult("instanceId");
        open.addConstraint("taskStatus", Query.Operator.EQUALS, "New_or_Received");
        long[] searchId = {-1};
        TestPackages.asUser(clerk, () -> {
            SearchAPIHelper.getInstance().saveSavedSearch("Open " + RUN, open.toXmlString(), UserCore.getOrCreateUserId(clerk).longValue(), false);
            for (Object saved : SearchAPIHelper.getInstance().getSavedSearches())
                searchId[0] = ((SavedSearch) saved).getName().equals("Open " + RUN) ? ((SavedSearch) saved).getSearchID() : searchId[0];
        });
        String inbox = browser.post("displaySavedSearch.do", 200, "search", Long.toString(searchId[0]));
        assertTrue(inbox, inbox.contains("<td>" + ids.get(0) + "</td>") && inbox.contains("1 found"));
    }

    static String instanceName(BigDecimal id)
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        return jdbc.queryForObject("select INSTANCE_NAME from LSW_BPD_INSTANCE where BPD_INSTANCE_ID = ?", String.class, id);
    }

    /** A browser's session with the portal: its cookies, with the time zone cookie the portal pushes set. */
    static class Browser
    {
        final Map<String, String> cookies = new LinkedHashMap<String, String>();

        Browser()
        {
            cookies.put("timezoneOffset", "0");
        }

        Browser(String user, String password) throws Exception
        {
            this();
            assertEquals(3, open("displaySavedSearch.do").getResponseCode() / 100);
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
            HttpURLConnection connection = (HttpURLConnection) new URL(base + page).openConnection();
            connection.setInstanceFollowRedirects(false);
            StringBuilder header = new StringBuilder();
            for (Map.Entry<String, String> cookie : cookies.entrySet())
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
            connection.setRequestProperty("Cookie", header.toString());
            return connection;
        }

        HttpURLConnection send(String page, String... parameters) throws Exception
        {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < parameters.length; i += 2)
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(parameters[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
            HttpURLConnection connection = open(page);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            keepCookies(connection);
            return connection;
        }

        String read(HttpURLConnection connection, int status) throws Exception
        {
            int code = connection.getResponseCode();
            keepCookies(connection);
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream())
            {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertEquals(connection.getURL() + ": " + body, status, code);
                return body;
            }
        }

        private void keepCookies(HttpURLConnection connection) throws Exception
        {
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            for (int i = 0; setCookies != null && i < setCookies.size(); i++)
            {
                String cookie = setCookies.get(i).split(";")[0];
                cookies.put(cookie.substring(0, cookie.indexOf('=')), cookie.substring(cookie.indexOf('=') + 1));
            }
        }
    }
}
