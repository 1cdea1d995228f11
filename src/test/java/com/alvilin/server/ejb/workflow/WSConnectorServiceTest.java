/*
 * Runs a saved service whose one connector step calls the add operation of the web service that
 * OutboundWebServiceTest starts and stops around this class. It then checks both the mapped result
 * and the Authorization header that the service received. The connector's settings are built in
 * code and serialized to XML. That XML becomes the text of a definition element, which replaces
 * the DEFINITION placeholder in the ADD template before the process is saved on the Main branch of
 * a newly created project.
 */
package com.alvilin.server.ejb.workflow;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.soap.OutboundWebServiceTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Arrays;
import java.util.Base64;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A service whose step is a web service connector (WSConnectorWorker) calling the add operation of
 * the web service that OutboundWebServiceTest starts on this machine, as a user given by HTTP basic
 * authentication.
 */
public class WSConnectorServiceTest
{
    /**
     * Namespace in brace form, put in front of the service name and of each parameter name so that
     * they name elements of the calc namespace.
     */
    private static final String NS = "{urn:test:calc}";
    private static final String XSD_INT = "{http://www.w3.org/2001/XMLSchema}int";

    /** a is three times tw.local.amount, b its default 40; the sum goes to tw.local.result. */
    private static final String ADD = "<process><startingProcessItemId>W</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>result</name><parameterType>2</parameterType><classId>%1$s</classId></processParameter>"
        + "<item><processItemId>W</processItemId><name>Add</name><tWComponentName>WSConnector</tWComponentName><guid>g1</guid>"
        + "<TWComponent>DEFINITION</TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>W</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>Out</endStateId></link></process>";

    /**
     * Starts the calc service once for the whole class; the test later reads its wsdlURI and the
     * lastAuthorization it recorded.
     */
    @BeforeClass
    public static void startService() throws Exception
    {
        OutboundWebServiceTest.startService();
    }

    @AfterClass
    public static void stopService()
    {
        OutboundWebServiceTest.stopService();
    }

    @Test
    public void aConnectorStepMapsItsInputsAndOutputs() throws Exception
    {
        // The server has to be up before the repository and the service runtime are used inside
        // asUser.
        ServerLauncher.startForTests();
        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        config.setWsdlURI(OutboundWebServiceTest.wsdlURI);
        config.setServiceName(NS + "Calc");
        config.setPortName("CalcSoap");
        config.setOperationName("add");
        // the parameters' types as the designer reads them from the WSDL: xsd:int, sent and read as whole numbers
        config.setInputParameters(Arrays.asList(new ConnectorParameter(NS + "a", XSD_INT, "tw.local.amount * 3", null),
            new ConnectorParameter(NS + "b", XSD_INT, null, "40")));
        // The sum returned by add is written to tw.local.result, which the run returns under the
        // key "result".
        config.setOutputParameters(Arrays.asList(new ConnectorParameter(NS + "sum", XSD_INT, "tw.local.result", null)));
        // HTTP basic authentication, its password a script of the run's input
        config.setAuthType("http");
        config.setAuthUsername("clerk");
        // The password contains a script that is evaluated against the run's input, so the
        // password actually sent depends on tw.local.amount; the assertion on the Authorization
        // header checks this.
        config.setAuthPasswordMode(1);
        config.setAuthPassword("pw<#= tw.local.amount #>");
        // The config XML is serialized and set as the text of a definition element, so the whole
        // configuration travels as text inside the TWComponent element of the template.
        final String definition = XMLUtilities.getXMLAsString(new Element("definition").setText(XMLUtilities.getXMLAsString(config.toXML())));
        // A suffix between 0 and 99999 taken from the clock, so that project names and acronyms
        // usually differ between runs.
        final String n = Long.toString(System.nanoTime() % 100000);
        // The user needs the right to create process apps before asUser creates a project as that
        // user.
        TestPackages.allowToCreateProcessApps("wsConnectorTest");
        TestPackages.asUser("wsConnectorTest", () -> {
            // createNewProject returns a pair whose second member is the new Main branch; the
            // service is saved at and run from the tip of that branch.
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Connector " + n, "Main", "WC" + n, "", false).getSecond()).getBranchId());
            TWProcess add = ServiceRuntimeTest.save(tip, "Add", ADD.replace("DEFINITION", definition));
            // Input amount 2 gives a = 2 * 3 = 6, and b takes its default 40, so add returns 46.
            assertEquals(46, ServiceRuntimeTest.run(tip, add, 2).get("result"));
            // With amount 2 the password script gives "pw2", so the expected header is "Basic "
            // followed by the Base64 of "clerk:pw2" in UTF-8.
            assertEquals("Basic " + Base64.getEncoder().encodeToString("clerk:pw2".getBytes("UTF-8")), OutboundWebServiceTest.lastAuthorization);
        });
    }
}
