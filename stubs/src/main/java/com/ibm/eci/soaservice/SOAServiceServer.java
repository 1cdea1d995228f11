/*
 * Serves SOAP requests from memory: handle answers GET with the WSDL and parses a POST body into a
 * DOM for call. call checks the Encryption header, checks the credentials when the request carries
 * them, and sends the request to the method for its operation, which appends XML to the reply. Any
 * exception becomes a SOAP fault with status 500. The documents map is the only shared state, and
 * call is synchronized, so requests that arrive together do not interleave. URNs end in the map's
 * size plus one, and that last part is also sent back as the itemID.
 */
package com.ibm.eci.soaservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the content integration server's SOA service that RemoteDocumentAPICore calls over
 * SOAP (document/literal, namespace http://soaservice.eci.ibm.com/): a small HTTP server on this
 * machine that serves the WSDL of the four operations the core uses at
 * {base}/services/SOAService?wsdl and runs them over documents held in memory. Requests must carry
 * the repository's user and password and an Encryption header of type None. Queries select by item
 * class and "property=value" or "(property = 'value')" criteria (joined by " AND "), list the named properties ("*" for all)
 * and stop at maximumResults (0: no limit).
 */
public class SOAServiceServer {
    private static final String NS = "http://soaservice.eci.ibm.com/";
    private static final String HEADER_NS = "http://soaservice.iice.ibm.com/SOAService";
    private static final String[][] OPERATIONS = {
        {"ExecuteRepositoryQuery", "results", "RepositoryAndCredentials:c", "includeName", "includeMimeType", "maximumResults",
            "selectionProperties", "itemClassName", "searchPropertyCriteria"},
        {"RetrieveDocument", "result", "handle:c", "username", "password", "includeACL", "includeNativeContent", "includeMetaData"},
        {"CreateDocument", "handle", "repositoryAndCredentials:c", "itemClassName", "name", "properties:c", "nativeContent:c"},
        {"GetItemClassDefinition", "GetItemClassDefinitionResult", "repositoryAndCredentials:c", "itemClassName"}};

    private static class Document {
        String urn, itemClass, name, mimeType;
        Map<String, String> properties = new LinkedHashMap<String, String>();
        byte[] content;
    }

    private final HttpServer server;
    private final String repository, user, password;
    private final Map<String, Document> documents = new LinkedHashMap<String, Document>();

    public SOAServiceServer(String repository, String user, String password) throws IOException {
        this.repository = repository;
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/services/SOAService", this::handle);
        server.start();
    }

    /** The base URL the callers' connection info names. */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            reply = wsdl();
        } else {
            try {
                reply = envelope(call(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody()).getDocumentElement()));
            } catch (Exception e) {
                status = 500;
                reply = envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                        + "</faultstring></soapenv:Fault>");
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String call(Element soapEnvelope) throws Exception {
        Element header = child(soapEnvelope, "Header");
        Element encryption = header == null ? null : child(header, "Encryption");
        if (encryption == null || !HEADER_NS.equals(encryption.getNamespaceURI())
                || !"None".equals(text(encryption, "PasswordEncryptionType")))
            throw new Exception("Only unencrypted passwords are accepted");
        Element request = children(child(soapEnvelope, "Body")).get(0);
        String operation = request.getLocalName();
        Element credentials = child(request, "RepositoryAndCredentials");
        if (credentials == null)
            credentials = child(request, "repositoryAndCredentials");
        if (credentials != null)
            login(text(credentials, "repositoryName"), text(credentials, "username"), text(credentials, "password"));
        StringBuilder out = new StringBuilder("<ns1:" + operation + "Response xmlns:ns1=\"" + NS + "\">");
        if (operation.equals("CreateDocument"))
            create(request, out);
        else if (operation.equals("ExecuteRepositoryQuery"))
            query(request, out);
        else if (operation.equals("RetrieveDocument"))
            retrieve(request, out);
        else if (operation.equals("GetItemClassDefinition"))
            classDefinition(text(request, "itemClassName"), out);
        else
            throw new Exception("No operation " + operation);
        return out.append("</ns1:").append(operation).append("Response>").toString();
    }

    private void login(String repositoryName, String userName, String userPassword) throws Exception {
        if ((repositoryName != null && !repository.equals(repositoryName)) || !user.equals(userName) || !password.equals(userPassword))
            throw new Exception("Access to repository " + repositoryName + " denied for " + userName);
    }

    private void create(Element request, StringBuilder out) {
        Document document = new Document();
        document.urn = "urn:ici:" + repository + ":" + (documents.size() + 1);
        document.itemClass = text(request, "itemClassName");
        document.name = text(request, "name");
        Element properties = child(request, "properties");
        if (properties != null) {
            for (Element property : children(properties))
                document.properties.put(text(property, "name"), text(child(property, "values"), "value"));
        }
        Element detail = child(child(request, "nativeContent"), "nativeContentDetail");
        document.mimeType = text(detail, "mimeType");
        document.content = Base64.getMimeDecoder().decode(text(detail, "nativeContentBytes"));
        documents.put(document.urn, document);
        handle("handle", document, out);
    }

    private void query(Element request, StringBuilder out) {
        String itemClass = text(request, "itemClassName");
        String criteria = text(request, "searchPropertyCriteria");
        int maximum = Integer.parseInt(text(request, "maximumResults"));
        List<Document> found = new ArrayList<Document>();
        for (Document document : documents.values()) {
            if ((itemClass == null || itemClass.equals(document.itemClass)) && matches(document, criteria)
                    && (maximum == 0 || found.size() < maximum))
                found.add(document);
        }
        String selection = text(request, "selectionProperties");
        TreeSet<String> columns = new TreeSet<String>();
        if ("*".equals(selection)) {
            for (Document document : found)
                columns.addAll(document.properties.keySet());
        } else {
            for (String column : selection.split(","))
                columns.add(column.trim());
        }
        out.append("<results><columnInfo xsi:type=\"ns1:ArrayOfColumnInfo\"" + XSI + ">");
        for (String column : columns)
            out.append("<column><name>").append(esc(column)).append("</name></column>");
        out.append("</columnInfo><resultRows xsi:type=\"ns1:ArrayOfResultRow\"" + XSI + ">");
        for (Document document : found) {
            out.append("<row><name>").append(esc(document.name)).append("</name><mimeType>").append(esc(document.mimeType)).append("</mimeType>");
            handle("handle", document, out);
            out.append("<columnValues xsi:type=\"ns1:ArrayOfColumnValue\"" + XSI + ">");
            for (String column : columns) {
                String value = document.properties.get(column);
                out.append("<columnValue xsi:type=\"ns1:ArrayOfValues\"" + XSI + ">")
                        .append("<value>").append(esc(value)).append("</value></columnValue>");
            }
            out.append("</columnValues></row>");
        }
        out.append("</resultRows></results>");
    }

    private static boolean matches(Document document, String criteria) {
        if (criteria == null)
            return true;
        for (String criterion : criteria.trim().split(" AND ")) {
            // "(name = 'value')", as the portal writes a criterion, or name=value
            String[] sides = criterion.trim().replaceAll("^\\(|\\)$", "").split("=", 2);
            if (!sides[1].trim().replaceAll("^'|'$", "").equals(document.properties.get(sides[0].trim())))
                return false;
        }
        return true;
    }

    private void retrieve(Element request, StringBuilder out) throws Exception {
        login(null, text(request, "username"), text(request, "password"));
        Document document = documents.get(text(child(request, "handle"), "urn"));
        if (document == null)
            throw new Exception("No document " + text(child(request, "handle"), "urn"));
        out.append("<result>");
        handle("handle", document, out);
        out.append("<itemMetaData><name>").append(esc(document.name)).append("</name></itemMetaData>")
                .append("<nativeContent xsi:type=\"ns1:ArrayOfNativeContentDetail\"" + XSI + "><nativeContentDetail><mimeType>")
                .append(esc(document.mimeType)).append("</mimeType><nativeContentBytes xsi:type=\"ns1:ArrayOfBase64Binary\"" + XSI + ">")
                .append("<bytes xsi:type=\"xsd:base64Binary\"" + XSI + ">").append(Base64.getEncoder().encodeToString(document.content))
                .append("</bytes></nativeContentBytes></nativeContentDetail></nativeContent></result>");
    }

    private void classDefinition(String itemClass, StringBuilder out) {
        TreeSet<String> names = new TreeSet<String>();
        for (Document document : documents.values()) {
            if (itemClass.equals(document.itemClass))
                names.addAll(document.properties.keySet());
        }
        out.append("<GetItemClassDefinitionResult><propertyDescriptions xsi:type=\"ns1:ArrayOfPropertyDescription\"" + XSI + ">");
        for (String name : names)
            out.append("<propertyDescription><name>").append(esc(name)).append("</name><dataType>string</dataType>")
                    .append("<required>false</required><queryable>true</queryable><selectable>true</selectable></propertyDescription>");
        out.append("</propertyDescriptions></GetItemClassDefinitionResult>");
    }

    private void handle(String element, Document document, StringBuilder out) {
        out.append('<').append(element).append("><urn>").append(esc(document.urn)).append("</urn><versionID>1</versionID><repositoryID>")
                .append(esc(repository)).append("</repositoryID><itemType>").append(esc(document.itemClass)).append("</itemType><itemID>")
                .append(document.urn.substring(document.urn.lastIndexOf(':') + 1)).append("</itemID></").append(element).append('>');
    }

    private static final String XSI = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"";

    private String wsdl() {
        StringBuilder types = new StringBuilder(), messages = new StringBuilder(), portType = new StringBuilder(), binding = new StringBuilder();
        for (String[] operation : OPERATIONS) {
            String name = operation[0];
            types.append("<xsd:element name=\"").append(name).append("\"><xsd:complexType><xsd:sequence>");
            for (int i = 2; i < operation.length; i++) {
                String[] field = operation[i].split(":");
                types.append("<xsd:element name=\"").append(field[0]).append("\" minOccurs=\"0\" type=\"")
                        .append(field.length > 1 ? "tns:Complex" : "xsd:string").append("\"/>");
            }
            types.append("</xsd:sequence></xsd:complexType></xsd:element><xsd:element name=\"").append(name).append("Response\"><xsd:complexType>")
                    .append("<xsd:sequence><xsd:element name=\"").append(operation[1]).append("\" type=\"tns:Complex\"/></xsd:sequence>")
                    .append("</xsd:complexType></xsd:element>");
            messages.append("<wsdl:message name=\"").append(name).append("Request\"><wsdl:part name=\"parameters\" element=\"tns:").append(name)
                    .append("\"/></wsdl:message><wsdl:message name=\"").append(name).append("Response\"><wsdl:part name=\"parameters\" element=\"tns:")
                    .append(name).append("Response\"/></wsdl:message>");
            portType.append("<wsdl:operation name=\"").append(name).append("\"><wsdl:input message=\"tns:").append(name)
                    .append("Request\"/><wsdl:output message=\"tns:").append(name).append("Response\"/></wsdl:operation>");
            binding.append("<wsdl:operation name=\"").append(name).append("\"><soap:operation soapAction=\"").append(NS).append(name)
                    .append("\"/><wsdl:input><soap:body use=\"literal\"/></wsdl:input><wsdl:output><soap:body use=\"literal\"/></wsdl:output></wsdl:operation>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + NS
                + "\" targetNamespace=\"" + NS + "\" name=\"SOAService\"><wsdl:types><xsd:schema targetNamespace=\"" + NS
                + "\" elementFormDefault=\"qualified\"><xsd:complexType name=\"Complex\"><xsd:sequence><xsd:any minOccurs=\"0\""
                + " maxOccurs=\"unbounded\" processContents=\"lax\"/></xsd:sequence></xsd:complexType>" + types + "</xsd:schema></wsdl:types>"
                + messages + "<wsdl:portType name=\"SOAServicePortType\">" + portType + "</wsdl:portType><wsdl:binding name=\"SOAServiceBinding\""
                + " type=\"tns:SOAServicePortType\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>" + binding
                + "</wsdl:binding><wsdl:service name=\"SOAService\"><wsdl:port name=\"SOAServiceSOAP\" binding=\"tns:SOAServiceBinding\">"
                + "<soap:address location=\"" + getBaseUrl() + "/services/SOAService\"/></wsdl:port></wsdl:service></wsdl:definitions>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element)
                result.add((Element) node);
        }
        return result;
    }

    private static Element child(Element parent, String localName) {
        for (Element element : children(parent)) {
            if (localName.equals(element.getLocalName()))
                return element;
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element element = parent == null ? null : child(parent, localName);
        return element == null ? null : element.getTextContent().trim();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
