/*
 * Runs a one-thread HTTP server on a random loopback port for each test and drives NetUtils
 * against it. The server answers one request per connection. For /secured it returns the data only
 * for basic credentials joe:pw and otherwise a 401 with a WWW-Authenticate challenge. Every other
 * path echoes the method, the body and the query string, and sets a cookie. startServer and
 * stopServer bracket each test. The tests cover basic authentication, keeping proxy credentials
 * away from the server, form posts with cookies, and GET parameters in the URL.
 */
package com.alvilin.utility.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * NetUtils against a small HTTP server on this machine, which writes its headers exactly as given.
 */
public class NetUtilsTest {
    /**
     * Opened anew for each test; closing it in stopServer is what ends the serving loop.
     */
    private ServerSocket server;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + server.getLocalPort();
        Thread serving = new Thread(() -> {
            // Once the socket is closed, accept throws; the exception is swallowed and the loop
            // condition then ends the thread.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed at the end of the test
                }
            }
        });
        // A daemon thread so that one left blocked in accept cannot keep the JVM running.
        serving.setDaemon(true);
        serving.start();
    }

    /** Answers one request on the connection and closes it. */
    private static void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // DataInputStream.readLine reads byte by byte, so the body stays unread for readFully.
        // Element 0 is the method and element 1 is the request target.
        String[] requestLine = in.readLine().split(" ");
        Map<String, String> headers = new HashMap<String, String>();
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // Names are lowercased so that the lookups by "content-length" and "authorization"
            // ignore the client's casing. Values are trimmed after the first colon, and a repeated
            // header keeps its last value.
            headers.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
        }
        // A missing Content-Length means an empty body. For example, the form post "a=x+y&c=1"
        // gives 9 bytes.
        byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        in.readFully(body);
        String extra = "";
        String text;
        if (requestLine[1].equals("/secured")) {
            String expected = "Basic " + Base64.getEncoder().encodeToString("joe:pw".getBytes(StandardCharsets.UTF_8));
            // A null text marks a refusal, which is answered with 401 and an empty body.
            text = expected.equals(headers.get("authorization")) ? "secret data" : null;
            extra = text == null ? "WWW-Authenticate: Basic realm=\"test\"\r\n" : "";
        } else {
            extra = "Set-Cookie: SID=abc; path=/form; HttpOnly\r\n";
            // The regex removes everything up to and including the first '?', or the whole target
            // if there is none. So "GET /form?a=x+y" echoes "GET a=x+y", and a POST with body
            // "a=x+y&c=1" echoes "POST a=x+y&c=1".
            text = requestLine[0] + " " + new String(body, StandardCharsets.UTF_8) + requestLine[1].replaceAll("^[^?]*\\??", "");
        }
        byte[] reply = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // The exact Content-Length and Connection: close let the client read the reply to its end,
        // matching the one-request-per-connection loop.
        out.write(("HTTP/1.1 " + (text == null ? "401 Unauthorized" : "200 OK") + "\r\n" + extra
                + "Content-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(reply);
        out.flush();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    @Test
    public void readsAUrlWithBasicAuthentication() throws Exception {
        try (InputStream in = NetUtils.getInputStream(new URL(base + "/secured"), "joe", "pw")) {
            assertEquals("secret data", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try {
            // With the wrong password the server returns 401. NetUtils must report this as an
            // HttpException whose message starts with "Unauthorized access".
            NetUtils.getInputStream(new URL(base + "/secured"), "joe", "wrong");
            fail("wrong password accepted");
        } catch (HttpException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Unauthorized access"));
        }
    }

    /** A proxy user's credentials go to the proxy alone, not to a server that asks for its own. */
    @Test
    public void keepsTheProxyCredentialsFromTheServer() throws Exception {
        // The proxy user and password are the same joe:pw that the server accepts, so the 401
        // below shows they were not offered to the server.
        String[] keys = {"http.proxySet", "http.proxyHost", "http.proxyPort", "http.proxyUser", "http.proxyPassword"};
        String[] values = {"true", "127.0.0.1", "1", "joe", "pw"};
        for (int i = 0; i < keys.length; i++) System.setProperty(keys[i], values[i]);
        // Called after the properties are set and again after they are cleared in finally, keeping
        // the factory in step each time they change.
        SystemProxySettingsFactory.getInstance().reset();
        try {
            int code = NetUtils.doHttpRequest(base + "/secured", null, RequestMethod.GET, new HttpConnectionCallback<Integer>() {
                public void setupConnection(HttpURLConnection connection) {
                }

                public Integer doWithConnection(HttpURLConnection connection) throws IOException {
                    return connection.getResponseCode();
                }

                public void setCookies(Collection<Cookie> received) {
                }
            });
            assertEquals(401, code);
        } finally {
            for (String key : keys) System.clearProperty(key);
            SystemProxySettingsFactory.getInstance().reset();
            // The default Authenticator is JVM-wide. Resetting it keeps any one installed during
            // this test from answering later tests' challenges.
            java.net.Authenticator.setDefault(null);
        }
    }

    @Test
    public void postsFormParametersAndCollectsCookies() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // The LinkedHashMap fixes the order a, b, c. The space must be form-encoded as '+', and
        // the null value for b is left out, giving "a=x+y&c=1".
        params.put("a", "x y");
        params.put("b", null);
        params.put("c", "1");
        final List<Cookie> cookies = new ArrayList<Cookie>();
        String result = NetUtils.doHttpRequest(base + "/form", params, RequestMethod.POST, new HttpConnectionCallback<String>() {
            public void setupConnection(HttpURLConnection connection) {
            }

            public String doWithConnection(HttpURLConnection connection) throws IOException {
                return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            }

            public void setCookies(Collection<Cookie> received) {
                cookies.addAll(received);
            }
        });
        assertEquals("POST a=x+y&c=1", result);
        // The one Set-Cookie header must yield exactly one cookie, with its name, value and path
        // parsed.
        assertEquals(1, cookies.size());
        assertEquals("SID=abc", cookies.get(0).getName() + "=" + cookies.get(0).getValue());
        assertEquals("/form", cookies.get(0).getPath());
    }

    @Test
    public void getsWithTheParametersInTheUrl() throws Exception {
        // For GET the parameters must travel in the query string, which the server echoes after
        // the method.
        String result = NetUtils.doHttpRequest(base + "/form", java.util.Collections.singletonMap("a", "x y"), RequestMethod.GET, new HttpConnectionCallback<String>() {
            public void setupConnection(HttpURLConnection connection) {
            }

            public String doWithConnection(HttpURLConnection connection) throws IOException {
                return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            }

            public void setCookies(Collection<Cookie> received) {
            }
        });
        assertEquals("GET a=x+y", result);
    }
}
