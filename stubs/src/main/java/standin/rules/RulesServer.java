// Stand-in for a rules server (a business rules engine's execution server, which cannot be had). It
// serves what the rules connector step reaches: its admin connector (JMX over RMI at
// service:jmx:rmi:///jndi/rmi://host:adminPort/jmxrmi, read by the admin client stand-in) holds a
// WebSphere:type=IlrJMXRuleset MBean for each deployed ruleset, named by its rule app, ruleset and
// their versions; its HTTP port serves each ruleset's decision service at
// /DecisionService/ws/<ruleApp>/<version>/<ruleset>/<version> (an empty version is the highest
// one): the WSDL on GET ?WSDL, a document/literal operation "execute" whose request holds the
// ruleset's inputs and whose response holds its outputs. A ruleset is a list of rules, each a
// condition on an input (=, !=, <, <=, >, >=; numbers compare as numbers) and an output set to a
// value when it holds; every rule that holds fires, in order. Both ports are on the loopback
// address; the rules server's address a step reads is http://127.0.0.1:<httpPort>.
package standin.rules;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps deployed rulesets only in memory and in the platform MBean server, and runs each ruleset
 * as a fixed list of single comparisons rather than as rules written in a rule language and
 * compiled by an engine. `deploy` registers a ruleset's MBean and adds it to the list, `handle`
 * finds it by path for the WSDL or an execution, and `stop` unregisters every MBean before closing
 * both ports.
 */
public class RulesServer {

    /** The management interface of a deployed ruleset's MBean. */
    public interface IlrJMXRulesetMBean {
        String getPath();
    }

    /** A deployed ruleset: its inputs and outputs (name and XML Schema type) and its rules. */
    public static class Ruleset implements IlrJMXRulesetMBean {
        private final String ruleApp, ruleAppVersion, name, version;
        private final Map<String, String> inputs = new LinkedHashMap<String, String>();
        private final Map<String, String> outputs = new LinkedHashMap<String, String>();
        private final List<String[]> rules = new ArrayList<String[]>();

        public Ruleset(String ruleApp, String ruleAppVersion, String name, String version) {
            this.ruleApp = ruleApp;
            this.ruleAppVersion = ruleAppVersion;
            this.name = name;
            this.version = version;
        }

        public Ruleset input(String parameter, String xsdType) {
            inputs.put(parameter, xsdType);
            return this;
        }

        public Ruleset output(String parameter, String xsdType) {
            outputs.put(parameter, xsdType);
            return this;
        }

        /** When the input compares to the value by the operator, the output is set to its value. */
        public Ruleset rule(String input, String operator, String value, String output, String outputValue) {
            rules.add(new String[] { input, operator, value, output, outputValue });
            return this;
        }

        public String getPath() {
            return "/" + ruleApp + "/" + ruleAppVersion + "/" + name + "/" + version;
        }

        private String namespace() {
            return "urn:rules:" + ruleApp + ":" + name;
        }

        /**
         * Each rule reads only the given inputs, never outputs set by earlier rules, so rules
         * cannot chain as actions in a rule engine can. When several rules set one output, the
         * last rule that holds wins, because the result is a map: with rules "age >= 18 →
         * adult=yes" and "age >= 65 → adult=senior", age 70 gives adult=senior. An input missing
         * from the request makes every rule on it not fire.
         */
        Map<String, String> execute(Map<String, String> given) {
            Map<String, String> result = new LinkedHashMap<String, String>();
            for (String[] rule : rules) {
                String actual = given.get(rule[0]);
                if (actual != null && holds(actual, rule[1], rule[2])) {
                    result.put(rule[3], rule[4]);
                }
            }
            return result;
        }

        private static boolean holds(String actual, String operator, String value) {
            int compared;
            try {
                compared = new BigDecimal(actual.trim()).compareTo(new BigDecimal(value.trim()));
            } catch (NumberFormatException e) {
                compared = actual.compareTo(value);
            }
            switch (operator) {
            case "=": return compared == 0;
            case "!=": return compared != 0;
            case "<": return compared < 0;
            case "<=": return compared <= 0;
            case ">": return compared > 0;
            case ">=": return compared >= 0;
            default: throw new IllegalArgumentException("Unknown operator " + operator);
            }
        }
    }

    private final List<Ruleset> rulesets = new ArrayList<Ruleset>();
    private final MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
    private HttpServer http;
    private JMXConnectorServer admin;
    private Registry registry;
    private int adminPort;

    /** Starts the server on free ports of the loopback address. */
    public static RulesServer start() throws IOException {
        RulesServer server = new RulesServer();
        try (ServerSocket probe = new ServerSocket(0)) {
            server.adminPort = probe.getLocalPort();
        }
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        server.registry = LocateRegistry.createRegistry(server.adminPort);
        server.admin = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
                "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + server.adminPort + "/jmxrmi"), null, server.mbeans);
        server.admin.start();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/DecisionService/ws/", server::handle);
        server.http.start();
        return server;
    }

    /** The server's address, as a rules server environment variable holds it. */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The admin connector's port (the step's SOAP port). */
    public int getAdminPort() {
        return adminPort;
    }

    public synchronized void deploy(Ruleset ruleset) throws Exception {
        mbeans.registerMBean(new StandardMBean(ruleset, IlrJMXRulesetMBean.class), objectName(ruleset));
        rulesets.add(ruleset);
    }

    public synchronized void stop() throws Exception {
        for (Ruleset ruleset : rulesets) {
            mbeans.unregisterMBean(objectName(ruleset));
        }
        rulesets.clear();
        http.stop(0);
        admin.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    private ObjectName objectName(Ruleset ruleset) throws Exception {
        return new ObjectName("WebSphere:type=IlrJMXRuleset,RelatedRuleAppName=" + ruleset.ruleApp
                + ",RelatedRuleAppVersion=" + ruleset.ruleAppVersion + ",Name=" + ruleset.name + ",Version="
                + ruleset.version + ",port=" + adminPort);
    }

    /** The ruleset of the path; an empty version is the highest deployed one. */
    private synchronized Ruleset find(String[] path) {
        Ruleset found = null;
        for (Ruleset ruleset : rulesets) {
            if (ruleset.ruleApp.equals(path[0]) && ruleset.name.equals(path[2])
                    && (path[1].isEmpty() || ruleset.ruleAppVersion.equals(path[1]))
                    && (path[3].isEmpty() || ruleset.version.equals(path[3]))
                    && (found == null || higher(ruleset, found))) {
                found = ruleset;
            }
        }
        return found;
    }

    private static boolean higher(Ruleset one, Ruleset other) {
        int app = compareVersions(one.ruleAppVersion, other.ruleAppVersion);
        return app != 0 ? app > 0 : compareVersions(one.version, other.version) > 0;
    }

    /** Versions compare number by number: 1.10 is after 1.9. */
    private static int compareVersions(String one, String other) {
        String[] a = one.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int compared = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (compared != 0) {
                return compared;
            }
        }
        return 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8").substring("/DecisionService/ws/".length()).split("/", -1);
        Ruleset ruleset = path.length == 4 ? find(path) : null;
        String reply;
        int status = 200;
        if (ruleset == null) {
            status = 404;
            reply = "No ruleset at " + exchange.getRequestURI().getPath();
        } else if ("GET".equals(exchange.getRequestMethod())) {
            reply = wsdl(ruleset, "http://127.0.0.1:" + http.getAddress().getPort() + exchange.getRequestURI().getPath());
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document request = factory.newDocumentBuilder().parse(in);
                Map<String, String> given = new HashMap<String, String>();
                for (String input : ruleset.inputs.keySet()) {
                    Node value = request.getElementsByTagNameNS("*", input).item(0);
                    if (value != null) {
                        given.put(input, value.getTextContent());
                    }
                }
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> output : ruleset.execute(given).entrySet()) {
                    body.append("<r:").append(output.getKey()).append('>').append(output.getValue())
                        .append("</r:").append(output.getKey()).append('>');
                }
                reply = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><r:" + ruleset.name
                        + "Response xmlns:r='" + ruleset.namespace() + "'>" + body + "</r:" + ruleset.name
                        + "Response></s:Body></s:Envelope>";
            } catch (Exception e) {
                status = 500;
                reply = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><s:Fault>"
                        + "<faultcode>s:Client</faultcode><faultstring>" + e + "</faultstring></s:Fault></s:Body></s:Envelope>";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String elements(Map<String, String> parameters) {
        StringBuilder elements = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            elements.append("<xsd:element name='").append(parameter.getKey()).append("' type='xsd:")
                .append(parameter.getValue()).append("' minOccurs='0'/>");
        }
        return elements.toString();
    }

    private static String wsdl(Ruleset ruleset, String address) {
        String ns = ruleset.namespace();
        String name = ruleset.name;
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
                + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + ns + "' targetNamespace='" + ns + "'>"
                + "<types><xsd:schema targetNamespace='" + ns + "' elementFormDefault='qualified'>"
                + "<xsd:element name='" + name + "Request'><xsd:complexType><xsd:sequence>" + elements(ruleset.inputs)
                + "</xsd:sequence></xsd:complexType></xsd:element>"
                + "<xsd:element name='" + name + "Response'><xsd:complexType><xsd:sequence>" + elements(ruleset.outputs)
                + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
                + "<message name='executeIn'><part name='parameters' element='tns:" + name + "Request'/></message>"
                + "<message name='executeOut'><part name='parameters' element='tns:" + name + "Response'/></message>"
                + "<portType name='" + name + "'><operation name='execute'><input message='tns:executeIn'/>"
                + "<output message='tns:executeOut'/></operation></portType>"
                + "<binding name='" + name + "Soap' type='tns:" + name + "'><soap:binding style='document'"
                + " transport='http://schemas.xmlsoap.org/soap/http'/><operation name='execute'>"
                + "<soap:operation soapAction='" + ns + "/execute'/><input><soap:body use='literal'/></input>"
                + "<output><soap:body use='literal'/></output></operation></binding>"
                + "<service name='" + name + "DecisionService'><port name='" + name + "Soap' binding='tns:" + name + "Soap'>"
                + "<soap:address location='" + address + "'/></port></service></definitions>";
    }
}
