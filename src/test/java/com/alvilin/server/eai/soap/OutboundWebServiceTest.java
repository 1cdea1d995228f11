/*
 * Starts a JDK HttpServer on a free loopback port before the tests and stops it after. A GET to
 * /calc returns a WSDL that names the server's own address; any other request is read as a SOAP
 * call, parsed namespace-aware, and answered with the sum of a and b. The tests configure
 * SOAPConnector through config with that WSDL, service Calc, port CalcSoap and parameters named
 * {NS}local, then check the returned sum or the refusal of an operation the WSDL lacks.
 */
package com.alvilin.server.eai.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import alrano.connector.SOAPConnector;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Outbound SOAP: the connector reads the WSDL of a small web service that the test starts on
 * this machine, and calls its operation.
 */
public class OutboundWebServiceTest {

    /**
     * Namespace of the schema, messages and request elements; the handler finds a and b only in
     * it.
     */
    private static final String NS = "urn:test:calc";
    private static HttpServer server;
    /**
     * Set at the end of startService; config reads it, so the server must already run.
     */
    public static String wsdlURI;
    /** The Authorization header of the last call (null without one). */
    public static volatile String lastAuthorization;

    /** A document/literal web service with one operation: add(a, b) returns sum = a + b. */
    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built after create so it carries the chosen port; it goes into soap:address, so calls
        // come back to this server.
        final String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/calc";
        server.createContext("/calc", exchange -> {
            String reply;
            // Any other method is handled as a SOAP call.
            if ("GET".equals(exchange.getRequestMethod())) {
                reply = wsdl(address);
            } else {
                lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
                try (InputStream in = exchange.getRequestBody()) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
                    // The namespace-aware lookup needs a and b qualified in NS; their first
                    // occurrences are parsed as ints, so 2 and 40 give 42.
                    int a = Integer.parseInt(request.getElementsByTagNameNS(NS, "a").item(0).getTextContent());
                    int b = Integer.parseInt(request.getElementsByTagNameNS(NS, "b").item(0).getTextContent());
                    reply = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
                            + "<c:addResponse xmlns:c='" + NS + "'><c:sum>" + (a + b) + "</c:sum></c:addResponse></s:Body></s:Envelope>";
                } catch (Exception e) {
                    // The handler may throw only IOException, so parse errors are wrapped in one.
                    throw new java.io.IOException(e);
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // Answers 200 with the exact byte length, which is known before the body is written.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        wsdlURI = address + "?wsdl";
    }

    @AfterClass
    public static void stopService() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    /**
     * Document/literal WSDL whose service, port and operation names are the ones config uses;
     * elementFormDefault qualified puts a, b and sum in NS.
     */
    private static String wsdl(String address) {
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
                + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + NS + "' targetNamespace='" + NS + "'>"
                + "<types><xsd:schema targetNamespace='" + NS + "' elementFormDefault='qualified'>"
                + "<xsd:element name='add'><xsd:complexType><xsd:sequence><xsd:element name='a' type='xsd:int'/>"
                + "<xsd:element name='b' type='xsd:int'/></xsd:sequence></xsd:complexType></xsd:element>"
                + "<xsd:element name='addResponse'><xsd:complexType><xsd:sequence><xsd:element name='sum' type='xsd:int'/>"
                + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
                + "<message name='addIn'><part name='parameters' element='tns:add'/></message>"
                + "<message name='addOut'><part name='parameters' element='tns:addResponse'/></message>"
                + "<portType name='Calc'><operation name='add'><input message='tns:addIn'/><output message='tns:addOut'/></operation></portType>"
                + "<binding name='CalcSoap' type='tns:Calc'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
                + "<operation name='add'><soap:operation soapAction='" + NS + "/add'/><input><soap:body use='literal'/></input>"
                + "<output><soap:body use='literal'/></output></operation></binding>"
                + "<service name='Calc'><port name='CalcSoap' binding='tns:CalcSoap'><soap:address location='" + address + "'/></port></service>"
                + "</definitions>";
    }

    /**
     * All parameters are typed "String", so the sum comes back as text.
     */
    private static SOAPConnectorConfiguration config(String operation) {
        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        config.setWsdlURI(wsdlURI);
        config.setServiceName("{" + NS + "}Calc");
        config.setPortName("CalcSoap");
        config.setOperationName(operation);
        config.setSendNamespacePrefixOnParameters(true);
        config.setInputParameters(Arrays.asList(new ConnectorParameter("{" + NS + "}a", "String", null, null),
                new ConnectorParameter("{" + NS + "}b", "String", null, null)));
        config.setOutputParameters(Arrays.asList(new ConnectorParameter("{" + NS + "}sum", "String", null, null)));
        return config;
    }

    @Test
    public void callsTheOperationOfTheWsdl() throws Exception {
        SOAPConnector connector = new SOAPConnector();
        connector.setConfiguration(config("add"));
        Map<String, Object> inputs = new HashMap<String, Object>();
        // Inputs are Integers under their qualified names; the sum is compared as "42".
        inputs.put("{" + NS + "}a", 2);
        inputs.put("{" + NS + "}b", 40);
        connector.setInputParameters(inputs);
        connector.execute();
        assertEquals("42", connector.getOutputParameters().get("{" + NS + "}sum"));
    }

    @Test
    public void anOperationTheWsdlLacksIsRefused() {
        SOAPConnector connector = new SOAPConnector();
        // The WSDL binds only add, so execute must throw, with subtract in the message; fail()
        // catches the case where it returns instead.
        connector.setConfiguration(config("subtract"));
        connector.setInputParameters(new HashMap<String, Object>());
        try {
            connector.execute();
            fail();
        } catch (AlraNoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("subtract"));
        }
    }
}
