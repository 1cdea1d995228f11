package com.alvilin.portal;

import static org.junit.Assert.assertEquals;

import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A browser session of the portal (/portal on the launcher's server): its cookies, logged in through
 * the portal's form login; pages read as text, forms sent encoded or as multipart uploads.
 */
class PortalSession
{
    private final String base;
    private final List<String> cookies = new ArrayList<String>();
    String contentType;
    String location;

    PortalSession(String user, String password) throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        base = "http://" + server.getHost() + ":" + server.getHttpPort() + "/portal/";
        cookies.add("timezoneOffset=0");
        read(open("addDocumentPrepare.do"), -1);
        HttpURLConnection login = open("j_security_check");
        send(login, "application/x-www-form-urlencoded", encode("j_username", user, "j_password", password).getBytes(StandardCharsets.UTF_8));
        read(login, -1);
    }

    String get(String page, int status) throws Exception
    {
        return read(open(page), status);
    }

    /** The page's bytes, after checking that it is there (200). */
    byte[] bytes(String page) throws Exception
    {
        HttpURLConnection connection = open(page);
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream())
        {
            return in.readAllBytes();
        }
    }

    String post(String page, int status, String... parameters) throws Exception
    {
        HttpURLConnection connection = open(page);
        send(connection, "application/x-www-form-urlencoded", encode(parameters).getBytes(StandardCharsets.UTF_8));
        return read(connection, status);
    }

    /** Posts a multipart form: the fields, and the file fileContent (name, content type, text). */
    String upload(String page, int status, String fileName, String fileType, String content, String... fields) throws Exception
    {
        String boundary = "----portal" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
        {
            text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                .append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"fileContent\"; filename=\"")
            .append(fileName).append("\"\r\nContent-Type: ").append(fileType).append("\r\n\r\n").append(content)
            .append("\r\n--").append(boundary).append("--\r\n");
        body.write(text.toString().getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = open(page);
        send(connection, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        return read(connection, status);
    }

    static String encode(String... parameters) throws Exception
    {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < parameters.length; i += 2)
        {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(parameters[i], "UTF-8")).append('=')
                .append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
        }
        return body.toString();
    }

    private HttpURLConnection open(String page) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + page).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Cookie", String.join("; ", cookies));
        return connection;
    }

    private void send(HttpURLConnection connection, String type, byte[] body) throws Exception
    {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(body);
        }
    }

    /** The page's text, after checking its status (-1: any). */
    private String read(HttpURLConnection connection, int status) throws Exception
    {
        int code = connection.getResponseCode();
        List<String> set = connection.getHeaderFields().get("Set-Cookie");
        for (int i = 0; set != null && i < set.size(); i++)
        {
            String cookie = set.get(i).split(";", 2)[0];
            cookies.removeIf(c -> c.startsWith(cookie.substring(0, cookie.indexOf('=') + 1)));
            cookies.add(cookie);
        }
        contentType = connection.getContentType();
        location = connection.getHeaderField("Location");
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status != -1)
            {
                assertEquals(connection.getURL() + ": " + body, status, code);
            }
            return body;
        }
    }
}
