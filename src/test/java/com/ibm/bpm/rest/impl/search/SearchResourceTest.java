/*
 * Starts the server once and calls the REST search resource over HTTP. call sends a request with
 * optional basic credentials and returns the status and body as strings. The test creates a fresh
 * user and starts orders for two customers. It then reads the meta data, runs and saves a custom
 * search, lists the saved search, and checks the 400 and 401 answers.
 */
package com.ibm.bpm.rest.impl.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST search resource over HTTP to the running server: its meta data, a custom search that is
 * run and saved, and the saved search listed; an unknown meta type is refused, an anonymous caller
 * is not let in.
 */
public class SearchResourceTest
{
    private static ServerLauncher server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = ServerLauncher.startForTests();
    }

    /**
     * Returns {status code, body}. A null login sends no Authorization header.
     */
    private static String[] call(String method, String path, String login) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHost() + ":" + server.getHttpPort()
            + "/rest/bpm/wle/v1/search/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        if (login != null)
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
        int code = c.getResponseCode();
        // For codes of 400 and above the body comes from the error stream, since getInputStream
        // would throw. The error stream can be null, hence the check below.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(body);
        return new String[] {String.valueOf(code), body.toString("UTF-8")};
    }

    @Test
    public void metaDataAndACustomSearchThatIsRunAndSaved() throws Exception
    {
        // nanoTime in base 36 makes a new user name each run, so this user's orders and saved
        // searches stand apart.
        String user = "rest" + Long.toString(System.nanoTime(), 36);
        TestPackages.userWithPassword(user, "pw");
        String login = user + ":pw";
        // Orders are started for "Acme" and "Bolt". The search below expects the Acme instance to
        // have the first returned id.
        List<BigDecimal> ids = SearchAPIFacadeTest.startOrders(user, "Acme", "Bolt");

        String[] columns = call("GET", "meta/column", login);
        assertEquals(columns[1], "200", columns[0]);
        assertTrue(columns[1], columns[1].contains("\"taskId\"") && columns[1].contains("\"instanceName\""));
        String[] statuses = call("GET", "meta/taskStatus", login);
        assertTrue(statuses[1], statuses[1].contains("\"New\""));
        String[] businessData = call("GET", "meta/businessData", login);
        assertTrue(businessData[1], businessData[1].contains("\"customer\""));

        // Each condition is field|operator|value, URL-encoded because of the '|'. The lower-case
        // "acm" must still match "Acme", so only one order is found, and saveAsName stores the
        // search as RestAcme.
        String search = "query?columns=instanceId,taskStatus,customer:String&sort=instanceId"
            + "&condition=" + URLEncoder.encode("customer|Contains|acm", "UTF-8")
            + "&condition=" + URLEncoder.encode("taskStatus|Equals|New", "UTF-8") + "&saveAsName=RestAcme";
        String[] found = call("POST", search, login);
        assertEquals(found[1], "200", found[0]);
        assertTrue(found[1], found[1].contains("\"totalCount\":1") && found[1].contains("\"customer:String\":\"Acme\"")
            && found[1].contains("\"instanceId\":" + ids.get(0)));
        String[] saved = call("GET", "meta/savedSearch", login);
        // The saved search is listed as its name mapped to the type "task".
        assertTrue(saved[1], saved[1].contains("\"RestAcme\":\"task\""));

        // An unknown meta type and an unknown column must both give 400, and a call with no login
        // must give 401.
        assertEquals("400", call("GET", "meta/nosuch", login)[0]);
        assertEquals("400", call("POST", "query?columns=nosuch", login)[0]);
        assertEquals("401", call("GET", "meta/column", null)[0]);
    }
}
