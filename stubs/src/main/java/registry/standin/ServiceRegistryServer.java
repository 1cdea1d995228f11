// Stand-in for the service registry server whose REST interface 007's registry client
// (server.eai.wsrr.WebSphereRegistryRestClient) queries; no registry serves one. It holds the WSDL
// documents published to it, each indexed as a WSDLDocument resource and one WSDLService resource a
// service the document defines (read through wsdl4j), and answers over HTTP:
//   GET <root>                                     200 (the client's connection check)
//   GET <root>Metadata/XML/PropertyQuery?query=/WSRR/<type>[@<property>='<value>'] or
//       [matches(@<property>, '<regular expression>')]&p1=<property>&p2=...
//                                                  the matching resources as <resources> XML
//   GET <root>Content/<bsrURI>[?type=relative]      the document's text (a service's: its document's)
// Only these calls, no security, no other resource types or query forms.
package registry.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;

import org.xml.sax.InputSource;

public class ServiceRegistryServer
{
    private static final Pattern QUERY = Pattern.compile("/WSRR/(\\w+)(?:\\[@(\\w+)='([^']*)'\\]|\\[matches\\(@(\\w+), *'([^']*)'\\)\\])?");

    /** A resource of the registry: its type, properties and relationships (name to target bsrURI). */
    private static class Resource
    {
        final String type;
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        final Map<String, String> relationships = new LinkedHashMap<String, String>();
        String content;

        Resource(String type, String name)
        {
            this.type = type;
            properties.put("bsrURI", UUID.randomUUID().toString());
            properties.put("name", name);
        }
    }

    private final Map<String, Resource> resources = new LinkedHashMap<String, Resource>();
    private final HttpServer server;

    /** Listens on the host and port (0: a free one) under /WSRR/. */
    public ServiceRegistryServer(String host, int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/WSRR/", this::handle);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The root of the REST interface, as the registry client takes it. */
    public String getRestRootURL()
    {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/WSRR/";
    }

    /** Publishes a WSDL document; its services become WSDLService resources. The document's bsrURI. */
    public synchronized String publish(String fileName, String wsdl) throws Exception
    {
        Definition definition = WSDLFactory.newInstance().newWSDLReader().readWSDL(null, new InputSource(new StringReader(wsdl)));
        Resource document = new Resource("WSDLDocument", fileName);
        document.content = wsdl;
        document.properties.put("namespace", definition.getTargetNamespace());
        resources.put(document.properties.get("bsrURI"), document);
        for (Object service : definition.getServices().values())
        {
            Resource resource = new Resource("WSDLService", ((Service) service).getQName().getLocalPart());
            resource.properties.put("namespace", ((Service) service).getQName().getNamespaceURI());
            resource.properties.put("description", definition.getDocumentationElement() == null ? "" : definition.getDocumentationElement().getTextContent());
            resource.relationships.put("document", document.properties.get("bsrURI"));
            resources.put(resource.properties.get("bsrURI"), resource);
        }
        return document.properties.get("bsrURI");
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getRawPath().substring("/WSRR/".length());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String body;
        synchronized (this)
        {
            if (path.isEmpty())
            {
                body = "";
            }
            else if (path.startsWith("Content/") && resources.containsKey(path.substring("Content/".length())))
            {
                Resource resource = resources.get(path.substring("Content/".length()));
                body = resource.content != null ? resource.content : resources.get(resource.relationships.get("document")).content;
            }
            else if (path.equals("Metadata/XML/PropertyQuery") && rawQuery != null)
            {
                body = query(rawQuery);
            }
            else
            {
                status = 404;
                body = "No such resource: " + path;
            }
        }
        if (body == null)
        {
            status = 400;
            body = "Bad query";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /** The resources of the query's type whose property matches, with the properties p1, p2, ... asked for; null for a query not understood. */
    private String query(String rawQuery)
    {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        for (String parameter : rawQuery.split("&"))
        {
            int equals = parameter.indexOf('=');
            parameters.put(decode(parameter.substring(0, equals)), decode(parameter.substring(equals + 1)));
        }
        Matcher matcher = QUERY.matcher(String.valueOf(parameters.get("query")));
        if (!matcher.matches())
        {
            return null;
        }
        List<String> returned = new ArrayList<String>();
        for (int i = 1; parameters.containsKey("p" + i); i++)
        {
            returned.add(parameters.get("p" + i));
        }
        StringBuilder xml = new StringBuilder("<resources>");
        for (Resource resource : resources.values())
        {
            if (!resource.type.equals(matcher.group(1)) || !matches(resource, matcher))
            {
                continue;
            }
            xml.append("<resource bsrURI=\"").append(escape(resource.properties.get("bsrURI"))).append("\" type=\"").append(resource.type).append("\"><properties>");
            for (String name : returned)
            {
                if (resource.properties.containsKey(name))
                {
                    xml.append("<property name=\"").append(escape(name)).append("\" value=\"").append(escape(resource.properties.get(name))).append("\"/>");
                }
            }
            xml.append("</properties><relationships>");
            for (Map.Entry<String, String> relationship : resource.relationships.entrySet())
            {
                xml.append("<relationship name=\"").append(escape(relationship.getKey())).append("\" targetBsrURI=\"").append(escape(relationship.getValue()))
                    .append("\" targetType=\"").append(resources.get(relationship.getValue()).type).append("\"/>");
            }
            xml.append("</relationships></resource>");
        }
        return xml.append("</resources>").toString();
    }

    private static boolean matches(Resource resource, Matcher matcher)
    {
        if (matcher.group(2) != null)
        {
            return matcher.group(3).equals(resource.properties.get(matcher.group(2)));
        }
        if (matcher.group(4) != null)
        {
            String value = resource.properties.get(matcher.group(4));
            return value != null && Pattern.compile(matcher.group(5)).matcher(value).find();
        }
        return true;
    }

    private static String decode(String text)
    {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** Serves the WSDL documents of a folder: ServiceRegistryServer <host> <port> <folder>. */
    public static void main(String[] args) throws Exception
    {
        ServiceRegistryServer registry = new ServiceRegistryServer(args[0], Integer.parseInt(args[1]));
        for (File file : new File(args[2]).listFiles((dir, name) -> name.endsWith(".wsdl")))
        {
            registry.publish(file.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        registry.start();
        System.out.println("Service registry at " + registry.getRestRootURL());
    }
}
