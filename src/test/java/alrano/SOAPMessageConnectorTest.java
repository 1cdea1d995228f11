/*
 * Serves both a WSDL (on GET) and a SOAP endpoint (on POST) at one path from an HttpServer on a
 * free local port, then calls it through SOAPMessageConnector. The handler answers each POST with
 * a greeting built from the text of the request's greet element and records the SOAPAction header
 * it got. The test checks the greeting in the answer and the action sent, and stops the server
 * whatever the outcome.
 */
package alrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * SOAPMessageConnector sends an envelope to a web service on this machine (its WSDL and endpoint
 * served by the test) and gives back the answer's envelope.
 */
public class SOAPMessageConnectorTest
{
    /**
     * A document/literal WSDL with one operation, greet, whose soapAction is urn:greet; %s takes
     * the endpoint address, filled in when the WSDL is served because the port is known only after
     * binding.
     */
    private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:tns='urn:greet' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:greet'>"
        + "<types><xsd:schema targetNamespace='urn:greet'><xsd:element name='greet' type='xsd:string'/>"
        + "<xsd:element name='greeting' type='xsd:string'/></xsd:schema></types>"
        + "<message name='in'><part name='p' element='tns:greet'/></message><message name='out'><part name='p' element='tns:greeting'/></message>"
        + "<portType name='Greet'><operation name='greet'><input message='tns:in'/><output message='tns:out'/></operation></portType>"
        + "<binding name='GreetBinding' type='tns:Greet'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='greet'><soap:operation soapAction='urn:greet'/><input><soap:body use='literal'/></input>"
        + "<output><soap:body use='literal'/></output></operation></binding>"
        + "<service name='GreetService'><port name='GreetPort' binding='tns:GreetBinding'><soap:address location='%s'/></port></service></definitions>";

    @Test
    public void callsTheServiceAndGivesItsAnswer() throws Exception
    {
        // Port 0 lets the system pick a free port; the address is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/greet";
        // A one-element array lets the handler lambda hand the header back to the test thread.
        final String[] soapAction = new String[1];
        server.createContext("/greet", exchange -> {
            String answer;
            // A GET is the connector fetching address?wsdl; any other method is taken as the SOAP
            // call.
            if ("GET".equals(exchange.getRequestMethod()))
            {
                answer = String.format(WSDL, address);
            }
            else
            {
                soapAction[0] = exchange.getRequestHeaders().getFirst("SOAPAction");
                // The pattern takes the text after the first greet tag's ">" up to the next "<":
                // for the envelope sent below that is "Ann", giving "Hello Ann".
                Matcher name = Pattern.compile("greet[^>]*>([^<]*)<").matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                    + "<g:greeting xmlns:g='urn:greet'>Hello " + (name.find() ? name.group(1) : "?") + "</g:greeting></soapenv:Body></soapenv:Envelope>";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The length is given up front since the whole body is already encoded.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        });
        server.start();
        try
        {
            String answer = new SOAPMessageConnector().callWebService(address + "?wsdl", "urn:greet", "GreetService", address,
                "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                    + "<g:greet xmlns:g='urn:greet'>Ann</g:greet></soapenv:Body></soapenv:Envelope>", "urn:greet");

            assertTrue(answer, answer.contains(">Hello Ann</"));
            // The header must carry the action in quotes.
            assertEquals("\"urn:greet\"", soapAction[0]);
        }
        finally
        {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
