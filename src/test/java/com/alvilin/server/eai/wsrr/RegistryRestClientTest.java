package com.alvilin.server.eai.wsrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import registry.standin.ServiceRegistryServer;

/**
 * The registry REST client as the SOAP connector's web-services explorer uses it, against the
 * stand-in registry server on this machine: WSDL services found by name (a pattern or the exact
 * name), and the WSDL of a service found read through its content address.
 */
public class RegistryRestClientTest
{
    private static final String NS = "http://example.org/quotes";

    private static ServiceRegistryServer registry;

    @BeforeClass
    public static void startRegistry() throws Exception
    {
        registry = new ServiceRegistryServer("127.0.0.1", 0);
        registry.publish("quotes.wsdl", wsdl("QuoteService"));
        registry.publish("orders.wsdl", wsdl("OrderService"));
        registry.start();
    }

    @AfterClass
    public static void stopRegistry()
    {
        registry.stop();
    }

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

    @Test
    public void aServiceIsFoundByNameAndItsWsdlRead() throws Exception
    {
        WebSphereRegistryRestClient client = new WebSphereRegistryRestClient(registry.getRestRootURL());
        client.verifyConnection();
        String[] returned = { "bsrURI", "name", "description" };
        Map<String, RegistryResource> found = client.executePropertyQuery(null, null, "name", "Quote.*", returned, true, "WSDLService");
        assertEquals(1, found.size());
        RegistryResource quote = found.values().iterator().next();
        assertEquals("QuoteService", quote.getWsdlServiceName());

        Definition definition = WebSphereRegistryRestClient.getWSDLData(
            WebSphereRegistryRestClient.constructContentURL(registry.getRestRootURL(), quote.getWSDLBsrURI()));
        assertTrue(definition.getServices().containsKey(new QName(NS, "QuoteService")));

        assertEquals(1, client.executePropertyQuery(null, null, "name", "OrderService", returned, false, "WSDLService").size());
        assertEquals(0, client.executePropertyQuery(null, null, "name", "Quote", returned, false, "WSDLService").size());
    }
}
