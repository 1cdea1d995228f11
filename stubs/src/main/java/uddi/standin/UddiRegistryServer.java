// Stand-in for a UDDI version 2 registry server, whose inquiry interface the SOAP connector's
// web-services explorer asks through uddi4j (client.ae.forms.soapconnector.wizard.UddiProxy); no
// registry can be had in-process here. It holds the services published to it, each in a business,
// with one binding (its access point) that implements a tModel whose overview document is the
// service's WSDL, and answers SOAP 1.1 requests posted to <host>:<port>/uddi/inquiry:
//   find_service       the services whose name matches one of the names sent: leftmost and case
//                      insensitive, '%' standing for any text; the qualifiers exactNameMatch and
//                      caseSensitiveMatch; businessKey and maxRows
//   get_serviceDetail  the services of the keys sent
//   get_tModelDetail   the tModels of the keys sent
// An unknown key or any other call is answered with a SOAP fault holding a dispositionReport.
// Only these calls: no publishing interface, no categories or identifiers, no security; in memory.
package uddi.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UddiRegistryServer
{
    private static final String UDDI_NS = "urn:uddi-org:api_v2";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String OPERATOR = "standin";

    /** A published service with its business, its binding's access point and the tModel of its WSDL. */
    private static class Service
    {
        final String key = UUID.randomUUID().toString().toUpperCase();
        final String bindingKey = UUID.randomUUID().toString().toUpperCase();
        String businessKey;
        String name;
        String description;
        String accessPoint;
        String tModelKey;
    }

    /** A tModel: the WSDL interface a service's binding implements. */
    private static class TModel
    {
        final String key = "uuid:" + UUID.randomUUID().toString().toUpperCase();
        String name;
        String overviewURL;
    }

    private final Map<String, String> businessKeys = new LinkedHashMap<String, String>();
    private final Map<String, Service> services = new LinkedHashMap<String, Service>();
    private final Map<String, TModel> tModels = new LinkedHashMap<String, TModel>();
    private final HttpServer server;

    /** Listens on the host and port (0: a free one) at /uddi/inquiry. */
    public UddiRegistryServer(String host, int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/uddi/inquiry", this::handle);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The inquiry address, as a UDDI client takes it. */
    public String getInquiryURL()
    {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/uddi/inquiry";
    }

    /**
     * Publishes a service of the business (made on its first service) at the access point, whose WSDL
     * is at the address: the service's key.
     */
    public synchronized String publishService(String businessName, String serviceName, String description, String accessPoint, String wsdlURL)
    {
        TModel tModel = new TModel();
        tModel.name = serviceName + " interface";
        tModel.overviewURL = wsdlURL;
        tModels.put(tModel.key, tModel);
        Service service = new Service();
        service.businessKey = businessKeys.computeIfAbsent(businessName, name -> UUID.randomUUID().toString().toUpperCase());
        service.name = serviceName;
        service.description = description;
        service.accessPoint = accessPoint;
        service.tModelKey = tModel.key;
        services.put(service.key, service);
        return service.key;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        String body;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = firstChild(firstChild(envelope, SOAP_NS, "Body"), UDDI_NS, null);
            synchronized (this)
            {
                body = answer(request);
            }
        }
        catch (InquiryException e)
        {
            status = 500;
            body = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Client Error</faultstring><detail>"
                + "<dispositionReport generic=\"2.0\" operator=\"" + OPERATOR + "\" xmlns=\"" + UDDI_NS + "\"><result errno=\"" + e.errno
                + "\"><errInfo errCode=\"" + e.errCode + "\">" + escape(e.getMessage()) + "</errInfo></result></dispositionReport></detail></soapenv:Fault>";
        }
        catch (Exception e)
        {
            status = 500;
            body = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\"><soapenv:Body>" + body
            + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private String answer(Element request) throws InquiryException
    {
        String call = request == null ? "" : request.getLocalName();
        if (call.equals("find_service"))
        {
            return findService(request);
        }
        if (call.equals("get_serviceDetail"))
        {
            StringBuilder xml = new StringBuilder(open("serviceDetail"));
            for (String key : texts(request, "serviceKey"))
            {
                Service service = services.get(key);
                if (service == null)
                {
                    throw new InquiryException(10210, "E_invalidKeyPassed", "No service of the key " + key);
                }
                xml.append("<businessService serviceKey=\"").append(service.key).append("\" businessKey=\"").append(service.businessKey).append("\">")
                    .append(element("name", service.name)).append(element("description", service.description))
                    .append("<bindingTemplates><bindingTemplate bindingKey=\"").append(service.bindingKey).append("\" serviceKey=\"").append(service.key).append("\">")
                    .append("<accessPoint URLType=\"").append(service.accessPoint.startsWith("https") ? "https" : "http").append("\">")
                    .append(escape(service.accessPoint)).append("</accessPoint><tModelInstanceDetails><tModelInstanceInfo tModelKey=\"")
                    .append(service.tModelKey).append("\"/></tModelInstanceDetails></bindingTemplate></bindingTemplates></businessService>");
            }
            return xml.append("</serviceDetail>").toString();
        }
        if (call.equals("get_tModelDetail"))
        {
            StringBuilder xml = new StringBuilder(open("tModelDetail"));
            for (String key : texts(request, "tModelKey"))
            {
                TModel tModel = tModels.get(key);
                if (tModel == null)
                {
                    throw new InquiryException(10210, "E_invalidKeyPassed", "No tModel of the key " + key);
                }
                xml.append("<tModel tModelKey=\"").append(tModel.key).append("\" operator=\"").append(OPERATOR).append("\">").append(element("name", tModel.name))
                    .append("<overviewDoc>").append(element("overviewURL", tModel.overviewURL)).append("</overviewDoc></tModel>");
            }
            return xml.append("</tModelDetail>").toString();
        }
        throw new InquiryException(10050, "E_unsupported", "Not supported: " + call);
    }

    private String findService(Element request)
    {
        List<String> qualifiers = texts(request, "findQualifier");
        int flags = qualifiers.contains("caseSensitiveMatch") ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        List<Pattern> patterns = new ArrayList<Pattern>();
        for (String name : texts(request, "name"))
        {
            StringBuilder regex = new StringBuilder();
            for (String part : name.split("%", -1))
            {
                regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
            }
            patterns.add(Pattern.compile(qualifiers.contains("exactNameMatch") ? regex.toString() : regex + ".*", flags | Pattern.DOTALL));
        }
        String businessKey = request.getAttribute("businessKey");
        int maxRows = request.hasAttribute("maxRows") ? Integer.parseInt(request.getAttribute("maxRows")) : Integer.MAX_VALUE;
        StringBuilder infos = new StringBuilder();
        int rows = 0;
        boolean truncated = false;
        for (Service service : services.values())
        {
            if ((businessKey.isEmpty() || businessKey.equals(service.businessKey))
                && (patterns.isEmpty() || patterns.stream().anyMatch(pattern -> pattern.matcher(service.name).matches())))
            {
                if (rows++ == maxRows)
                {
                    truncated = true;
                    break;
                }
                infos.append("<serviceInfo serviceKey=\"").append(service.key).append("\" businessKey=\"").append(service.businessKey).append("\">")
                    .append(element("name", service.name)).append("</serviceInfo>");
            }
        }
        return open("serviceList").replace("truncated=\"false\"", "truncated=\"" + truncated + "\"") + "<serviceInfos>" + infos + "</serviceInfos></serviceList>";
    }

    private static String open(String tag)
    {
        return "<" + tag + " generic=\"2.0\" operator=\"" + OPERATOR + "\" truncated=\"false\" xmlns=\"" + UDDI_NS + "\">";
    }

    private static String element(String tag, String text)
    {
        return text == null ? "" : "<" + tag + ">" + escape(text) + "</" + tag + ">";
    }

    /** The texts of the request's elements of the name, at any depth. */
    private static List<String> texts(Element request, String tag)
    {
        List<String> texts = new ArrayList<String>();
        NodeList nodes = request.getElementsByTagNameNS(UDDI_NS, tag);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            texts.add(nodes.item(i).getTextContent().trim());
        }
        return texts;
    }

    private static Element firstChild(Element parent, String namespace, String localName)
    {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element && namespace.equals(child.getNamespaceURI()) && (localName == null || localName.equals(child.getLocalName())))
            {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** A UDDI error: its number and code in the dispositionReport. */
    private static class InquiryException extends Exception
    {
        final int errno;
        final String errCode;

        InquiryException(int errno, String errCode, String message)
        {
            super(message);
            this.errno = errno;
            this.errCode = errCode;
        }
    }
}
