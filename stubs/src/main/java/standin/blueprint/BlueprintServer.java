/*
 * Jetty hands every request to one synchronized handle method, so the user, token, project and
 * process maps are read and changed under the server's lock whether tests call addUser, addProject
 * or getProcess before or after start. Each request's body is read as a form and its query string
 * as parameters. The request is then routed on its path: /Auth goes to login, and any other path
 * needs a lon.sso cookie equal to a token login handed out. A second login by the same user
 * replaces that user's token, so the earlier cookie stops passing. A user with more than one
 * account and no j_account gets the multiaccount answer. An uploaded process with an unknown id is
 * renamed from the count, so with two stored it becomes P3.
 */
package standin.blueprint;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the external modelling service that BlueprintManager talks to over HTTP (no such
 * service can be had here): a small HTTP server (Jetty) on the loopback address and a free port. Users
 * log in at /Auth (form j_username, j_password, j_account) and get a session cookie and a
 * sign-on token, which later calls must send as the cookie lon.sso; /scr/published.json lists the
 * projects, /scr/publishedProcessData.json?processID=project the processes of a project, and
 * /scr/uploadProcessData.json (form data: {"processes": [...]}) stores processes, a process
 * without a known id getting a new one. Everything is kept in memory.
 */
public class BlueprintServer
{
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<String>> accounts = new HashMap<String, List<String>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> projects = new LinkedHashMap<String, String>();
    private final Map<String, JSONObject> processes = new LinkedHashMap<String, JSONObject>();
    private Server server;

    public synchronized void addUser(String user, String password, String... userAccounts)
    {
        passwords.put(user, password);
        accounts.put(user, Arrays.asList(userAccounts));
    }

    public synchronized void addProject(String id, String name)
    {
        projects.put(id, name);
    }

    public synchronized void addProcess(String projectId, String id, String name)
    {
        processes.put(id, new JSONObject().put("id", id).put("name", name).put("projectId", projectId));
    }

    /** The stored process of the id, as JSON text; null when there is none. */
    public synchronized String getProcess(String id)
    {
        JSONObject process = processes.get(id);
        return process == null ? null : process.toString();
    }

    /** Starts the server; answers its address. */
    public URL start() throws Exception
    {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        server.setHandler(new AbstractHandler()
        {
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException
            {
                base.setHandled(true);
                BlueprintServer.this.handle(request, response);
            }
        });
        server.start();
        return new URL("http://127.0.0.1:" + connector.getLocalPort());
    }

    public void stop() throws Exception
    {
        server.stop();
    }

    private synchronized void handle(HttpServletRequest exchange, HttpServletResponse response) throws IOException
    {
        String path = exchange.getRequestURI();
        Map<String, String> form = parse(new String(exchange.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> query = parse(exchange.getQueryString());
        if (path.equals("/Auth"))
        {
            login(exchange, response, form);
        }
        else if (!tokens.containsValue(cookie(exchange, "lon.sso")))
        {
            reply(response, 401, new JSONObject().put("error", "not logged in"));
        }
        else if (path.equals("/scr/published.json"))
        {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> project : projects.entrySet())
            {
                list.put(new JSONObject().put("id", project.getKey()).put("name", project.getValue()));
            }
            reply(response, 200, new JSONObject().put("projects", list));
        }
        else if (path.equals("/scr/publishedProcessData.json"))
        {
            JSONArray list = new JSONArray();
            for (JSONObject process : processes.values())
            {
                if (process.optString("projectId").equals(query.get("processID")))
                {
                    list.put(process);
                }
            }
            reply(response, 200, new JSONObject().put("processes", list));
        }
        else if (path.equals("/scr/uploadProcessData.json"))
        {
            JSONArray uploaded = new JSONObject(form.get("data")).getJSONArray("processes");
            String lastId = null;
            for (int i = 0; i < uploaded.length(); i++)
            {
                JSONObject process = uploaded.getJSONObject(i);
                if (!processes.containsKey(process.getString("id")))
                {
                    process.put("id", "P" + (processes.size() + 1));
                }
                lastId = process.getString("id");
                processes.put(lastId, process);
            }
            reply(response, 200, new JSONObject().put("processId", lastId));
        }
        else
        {
            reply(response, 404, new JSONObject().put("error", path));
        }
    }

    private void login(HttpServletRequest exchange, HttpServletResponse response, Map<String, String> form) throws IOException
    {
        String user = form.get("j_username");
        if (user == null || !passwords.containsKey(user) || !passwords.get(user).equals(form.get("j_password")))
        {
            reply(response, 200, new JSONObject().put("result", "notauthenticated"));
            return;
        }
        List<String> userAccounts = accounts.get(user);
        String account = form.get("j_account");
        if (account == null && userAccounts.size() > 1)
        {
            reply(response, 200, new JSONObject().put("result", "multiaccount").put("accounts", new JSONArray(userAccounts))
                .put("selectedAccount", userAccounts.get(0)));
            return;
        }
        if (account == null)
        {
            account = userAccounts.isEmpty() ? "" : userAccounts.get(0);
        }
        if (!userAccounts.isEmpty() && !userAccounts.contains(account))
        {
            reply(response, 200, new JSONObject().put("result", "unknown account " + account));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(user, token);
        response.addHeader("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + ";domain=127.0.0.1;path=/");
        reply(response, 200, new JSONObject().put("result", "authenticated").put("selectedAccount", account).put("token", token));
    }

    private static String cookie(HttpServletRequest exchange, String name)
    {
        for (String header : java.util.Collections.list(exchange.getHeaders("Cookie")))
        {
            for (String pair : header.split(";"))
            {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(name))
                {
                    return nameValue[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> parse(String encoded)
    {
        Map<String, String> values = new HashMap<String, String>();
        if (encoded == null || encoded.isEmpty())
        {
            return values;
        }
        for (String pair : encoded.split("&"))
        {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void reply(HttpServletResponse response, int status, JSONObject body) throws IOException
    {
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        response.setStatus(status);
        response.setContentType("text/plain; charset=UTF-8");
        response.setContentLength(data.length);
        try (OutputStream out = response.getOutputStream())
        {
            out.write(data);
        }
    }
}
