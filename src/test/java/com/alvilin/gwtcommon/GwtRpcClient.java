package com.alvilin.gwtcommon;

import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.impl.ServerSerializationStreamWriter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A console's browser side for the tests: logs in through the web application's form login and
 * sends GWT-RPC requests, encoded as the compiled module encodes them, to its service servlets.
 * The serialization policy the servlet checks the request's types against is the one the test
 * writes under the module's folder (the GWT compiler writes one beside each compiled module).
 */
public class GwtRpcClient
{
    public static final String STRONG_NAME = "TESTPOLICY";

    private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
        .followRedirects(HttpClient.Redirect.NEVER).build();
    private final String moduleBase;

    /** moduleBase such as http://host:port/repository/com.alvilin.repository.Repository/ */
    public GwtRpcClient(String moduleBase, String webAppDir, String moduleDir, Class<?>... serializable) throws Exception
    {
        this.moduleBase = moduleBase;
        StringBuilder policy = new StringBuilder();
        for (Class<?> type : serializable)
            policy.append(type.getName()).append(", true\n");
        for (String type : new String[] { "java.util.ArrayList", "java.util.HashMap", "java.util.HashSet", "java.util.LinkedList",
            "java.util.Arrays$ArrayList", "java.util.Collections$EmptyList", "java.util.Collections$SingletonList",
            "java.util.Date", "java.lang.Long", "java.lang.Integer", "java.lang.Boolean", "java.lang.String",
            "java.lang.Throwable", "java.lang.Exception", "java.lang.RuntimeException",
            "com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException" })
            policy.append(type).append(", true\n");
        File dir = new File("target/gwt/" + webAppDir + "/" + moduleDir);
        dir.mkdirs();
        Files.write(new File(dir, STRONG_NAME + ".gwt.rpc").toPath(), policy.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Logs in through j_security_check; true when the container accepted the user. */
    public boolean login(String contextUrl, String user, String password) throws Exception
    {
        http.send(HttpRequest.newBuilder(URI.create(contextUrl + "/")).build(), HttpResponse.BodyHandlers.discarding());
        String form = "j_username=" + URLEncoder.encode(user, "UTF-8") + "&j_password=" + URLEncoder.encode(password, "UTF-8");
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(contextUrl + "/j_security_check"))
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.ofString());
        String location = response.headers().firstValue("Location").orElse("");
        return (response.statusCode() == 302 || response.statusCode() == 303) && !location.contains("error");
    }

    /** Calls the method of the service at moduleBase + path; returns the response ("//OK[...]" or "//EX[...]"). */
    public String call(String path, Class<?> service, String methodName, Object... args) throws Exception
    {
        Method method = null;
        for (Method m : service.getMethods())
            if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length)
                method = m;
        RequestWriter writer = new RequestWriter();
        writer.writeString(moduleBase);
        writer.writeString(STRONG_NAME);
        writer.writeString(service.getName());
        writer.writeString(methodName);
        writer.writeInt(args.length);
        for (Class<?> type : method.getParameterTypes())
            writer.writeString(typeName(type));
        for (int i = 0; i < args.length; i++)
            writer.serializeValue(args[i], method.getParameterTypes()[i]);
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(moduleBase + path))
            .header("Content-Type", "text/x-gwt-rpc; charset=utf-8").header("X-GWT-Permutation", STRONG_NAME)
            .header("X-GWT-Module-Base", moduleBase).POST(HttpRequest.BodyPublishers.ofString(writer.request())).build(),
            HttpResponse.BodyHandlers.ofString());
        return response.body();
    }

    /** A GET of a page of the web application as the logged-in user. */
    public HttpResponse<byte[]> get(String url) throws Exception
    {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    public HttpClient http()
    {
        return http;
    }

    private static String typeName(Class<?> type)
    {
        if (type == int.class) return "I";
        if (type == boolean.class) return "Z";
        if (type == long.class) return "J";
        if (type == double.class) return "D";
        return type.getName();
    }

    /**
     * Writes the values with the server's stream writer and lays its tokens out in the order,
     * and with the separators, of a request.
     */
    private static class RequestWriter
    {
        private final ServerSerializationStreamWriter writer = new ServerSerializationStreamWriter(new SerializationPolicy()
        {
            public boolean shouldDeserializeFields(Class<?> clazz)
            {
                return true;
            }

            public boolean shouldSerializeFields(Class<?> clazz)
            {
                return clazz != null && clazz != Object.class;
            }

            public void validateDeserialize(Class<?> clazz)
            {
            }

            public void validateSerialize(Class<?> clazz)
            {
            }
        });

        RequestWriter()
        {
            writer.prepareToWrite();
        }

        void writeString(String value)
        {
            writer.writeString(value);
        }

        void writeInt(int value)
        {
            writer.writeInt(value);
        }

        void serializeValue(Object value, Class<?> type) throws SerializationException
        {
            writer.serializeValue(value, type);
        }

        @SuppressWarnings("unchecked")
        String request() throws Exception
        {
            java.lang.reflect.Field tokenField = ServerSerializationStreamWriter.class.getDeclaredField("tokenList");
            tokenField.setAccessible(true);
            Method tableMethod = com.google.gwt.user.client.rpc.impl.AbstractSerializationStreamWriter.class.getDeclaredMethod("getStringTable");
            tableMethod.setAccessible(true);
            List<String> table = (List<String>) tableMethod.invoke(writer);
            StringBuilder out = new StringBuilder();
            out.append(writer.getVersion()).append('|').append(writer.getFlags()).append('|').append(table.size()).append('|');
            for (String s : table)
                out.append(s.replace("\\", "\\\\").replace("|", "\\!")).append('|');
            for (String token : (List<String>) tokenField.get(writer))
                out.append(token.replace("\"", "")).append('|');
            return out.toString();
        }
    }
}
