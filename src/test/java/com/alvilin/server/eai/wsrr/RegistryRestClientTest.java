/*
 * Before the test, starts one local registry server that publishes two RPC-style WSDL documents
 * differing only in their service names, and stops it after all tests. The test queries the server
 * through the REST client on the name property and checks that the match is exact, not by prefix.
 * The server is asked for port 0, so the test reads its address back from getRestRootURL rather
 * than building the address itself.
 */
package com.alvilin.server.eai.wsrr;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import registry.standin.ServiceRegistryServer;

/**
 * The registry REST client's queries, against the stand-in registry server on this machine (the
 * explorer wizard's test finds a service by a pattern and reads its WSDL).
 */
public class RegistryRestClientTest
{
    private static final String NS = "http://example.org/quotes";

    private static ServiceRegistryServer registry;

    @BeforeClass
    public static void startRegistry() throws Exception
    {
        registry = new ServiceRegistryServer("127.0.0.1", 0);
        // Both documents are published before start, so both are present when the first query
        // runs.
        registry.publish("quotes.wsdl", wsdl("QuoteService"));
        registry.publish("orders.wsdl", wsdl("OrderService"));
        registry.start();
    }

    @AfterClass
    public static void stopRegistry()
    {
        registry.stop();
    }

    /**
     * Every port type, binding, service and port name is derived from service. For example,
     * "OrderService" yields OrderServicePort, OrderServiceBinding and a service named
     * OrderService.
     */
    private static String wsdl(String service)
    {
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='" + NS + "' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='" + NS + "'>"
            + "<message name='GetIn'><part name='symbol' type='xsd:string'/></message>"
            + "<message name='GetOut'><part name='price' type='xsd:double'/></message>"
            + "<portType name='" + service + "Port'><operation name='get'><input message='tns:GetIn'/><output message='tns:GetOut'/></operation></portType>"
            + "<binding name='" + service + "Binding' type='tns:" + service + "Port'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='get'><soap:operation soapAction=''/><input><soap:body use='literal' namespace='" + NS + "'/></input>"
            + "<output><soap:body use='literal' namespace='" + NS + "'/></output></operation></binding>"
            + "<service name='" + service + "'><port name='" + service + "Port' binding='tns:" + service + "Binding'>"
            + "<soap:address location='http://127.0.0.1/" + service + "'/></port></service></definitions>";
    }

    /** A name that is no pattern finds the service of that name only, not one it begins. */
    @Test
    public void anExactNameFindsThatServiceOnly() throws Exception
    {
        WebSphereRegistryRestClient client = new WebSphereRegistryRestClient(registry.getRestRootURL());
        String[] returned = { "bsrURI", "name", "description" };
        Map<String, RegistryResource> found = client.executePropertyQuery(null, null, "name", "OrderService", returned, false, "WSDLService");
        // The map is keyed by resource, so the hit is taken as the first value and checked by its
        // WSDL service name.
        assertEquals("OrderService", found.values().iterator().next().getWsdlServiceName());
        assertEquals(1, found.size());
        // "Quote" is only the start of QuoteService and is not a pattern, so the query returns
        // nothing.
        assertEquals(0, client.executePropertyQuery(null, null, "name", "Quote", returned, false, "WSDLService").size());
    }
}
