/*
 * Runs services whose middle step is a JavaConnector item that calls a configured Java method,
 * then checks the returned values and a thrown error. save builds a JavaConnectorConfiguration
 * from a class, a method and (type, mapping) pairs, embeds its XML in the SERVICE template and
 * stores the service through ServiceRuntimeTest.save. ServiceRuntimeTest.run then executes the
 * service with amount as its input. Each test starts the server and, as user javaConnectorTest,
 * creates a fresh process app to hold its services.
 */
package com.alvilin.server.ejb.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.TWObject;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.server.launcher.ServerLauncher;

import alrano.SQLConnector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * Services whose step is a Java integration (JavaConnectorWorker) calling the connectors of 003 on
 * the server's data source: a script puts the input into a list of statement parameters, the step
 * calls the configured method with its mapped inputs and assigns the result to the output.
 */
public class JavaConnectorServiceTest
{
    /**
     * The script copies amount into a one-element parameters list, step J calls the method, and
     * the method's output goes to result. The local save replaces DEFINITION, LIST and RESULT;
     * ServiceRuntimeTest.save then fills %1$s with the Integer type.
     */
    private static final String SERVICE = "<process><startingProcessItemId>S</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>result</name><parameterType>2</parameterType><classId>RESULT</classId><isArrayOf>LIST</isArrayOf></processParameter>"
        + "<processVariable><name>parameters</name><classId>%1$s</classId><isArrayOf>true</isArrayOf></processVariable>"
        + "<item><processItemId>S</processItemId><name>Parameters</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.parameters = new tw.object.listOf.Integer(); tw.local.parameters[0] = tw.local.amount;</script></TWComponent></item>"
        + "<item><processItemId>J</processItemId><name>Call</name><tWComponentName>JavaConnector</tWComponentName><guid>g2</guid>"
        + "<TWComponent>DEFINITION</TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g3</guid></item>"
        + "<link><fromProcessItemId>S</fromProcessItemId><toProcessItemId>J</toProcessItemId><endStateId>out</endStateId></link>"
        + "<link><fromProcessItemId>J</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>Out</endStateId></link></process>";

    /** A service calling className.methodName with inputs of those types and mappings (type, mapping, ...); its result in result. */
    private static TWProcess save(VersioningContext tip, String resultType, boolean list, String className, String methodName,
        String... inputs) throws Exception
    {
        JavaConnectorConfiguration config = new JavaConnectorConfiguration();
        config.setClassName(className);
        config.setMethodName(methodName);
        List<ConnectorParameter> parameters = new ArrayList<ConnectorParameter>();
        // Inputs come in pairs: elements i and i + 1 are the type and the mapping of parameter
        // arg(i/2). For example, four strings give arg0 and arg1. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < inputs.length; i += 2)
        {
            parameters.add(new ConnectorParameter("arg" + i / 2, inputs[i], inputs[i + 1], null));
        }
        config.setInputParameters(parameters);
        // There is one output, typed Object and mapped to tw.local.result, whatever the method
        // returns.
        config.getOutputParameters().add(new ConnectorParameter("result", "java.lang.Object", "tw.local.result", null));
        // The configuration's XML is turned into text and set as the text of a definition element,
        // so it sits escaped inside TWComponent rather than as nested elements.
        String definition = XMLUtilities.getXMLAsString(new Element("definition").setText(XMLUtilities.getXMLAsString(config.toXML())));
        // LIST sets whether result is a list. RESULT becomes the external reference of the named
        // type in this app.
        return ServiceRuntimeTest.save(tip, methodName, SERVICE.replace("DEFINITION", definition).replace("LIST", String.valueOf(list))
            .replace("RESULT", Reference.toExternalString(ReferenceHelper.getClassByName(tip, resultType))));
    }

    private static VersioningContext newApp(String name) throws Exception
    {
        // The last five decimal digits of nanoTime keep the app name and acronym distinct from
        // earlier runs.
        String n = Long.toString(System.nanoTime() % 100000);
        // The returned context is the tip of the new project's Main branch, where the services are
        // saved.
        return VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
            .createNewProject(name + " " + n, "Main", "JC" + n, "", false).getSecond()).getBranchId());
    }

    @Test
    public void aJavaIntegrationStepCallsItsMethodWithTheMappedInputs() throws Exception
    {
        ServerLauncher.startForTests();
        // The table is recreated on each run with Ann, aged 41, and Bob, aged 17, so the counts
        // below are fixed.
        new SQLConnector().executeScript("DROP TABLE IF EXISTS s28_customer; CREATE TABLE s28_customer (name VARCHAR(20), age INTEGER);"
            + " INSERT INTO s28_customer VALUES ('Ann', 41); INSERT INTO s28_customer VALUES ('Bob', 17)", ";", "jdbc/AlraNoDB", null);
        // These temporary files hold a stylesheet that prints Hello followed by /in/name, and an
        // input that names Ann.
        final File xsl = File.createTempFile("greet", ".xsl");
        Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
            + "<xsl:template match='/'>Hello <xsl:value-of select='/in/name'/></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
        final File xml = File.createTempFile("greet", ".xml");
        Files.write(xml.toPath(), "<in><name>Ann</name></in>".getBytes("UTF-8"));
        TestPackages.allowToCreateProcessApps("javaConnectorTest");
        TestPackages.asUser("javaConnectorTest", () -> {
            VersioningContext tip = newApp("Java integrations");
            // executeFlat gets the SQL, the list the script filled, an Integer, the data source
            // name and 'Record'. The mappings are script expressions evaluated on each run, so 10
            // / 2 passes 5.
            TWProcess query = save(tip, "ANY", true, "alrano.SQLConnector", "executeFlat",
                "java.lang.String", "'SELECT name FROM s28_customer WHERE age > ? ORDER BY name'", "alrano.TWList", "tw.local.parameters",
                "java.lang.Integer", "10 / 2", "java.lang.String", "'jdbc/AlraNoDB'", "java.lang.String", "'Record'");
            // With amount 18 the query asks for age > 18, which matches only Ann (41). With 10,
            // both Ann and Bob (17) match, which is why the next check expects size 2.
            TWObject adults = (TWObject) ServiceRuntimeTest.run(tip, query, 18).get("result");
            assertEquals(1, adults.getArraySize());
            // Each row comes back as a TWObject with a property for each selected column.
            assertEquals("Ann", ((TWObject) adults.getArrayData(0)).getPropertyValue("name"));
            assertEquals(2, ((TWObject) ServiceRuntimeTest.run(tip, query, 10).get("result")).getArraySize());

            // The file paths are quoted so that the mappings are string literals. The HashMap
            // input has an empty mapping.
            TWProcess transform = save(tip, "String", false, "alrano.XSLConnector", "transform", "java.lang.String", "'" + xml.getPath() + "'",
                "java.lang.String", "'" + xsl.getPath() + "'", "java.util.HashMap", "");
            assertEquals("Hello Ann", ServiceRuntimeTest.run(tip, transform, 1).get("result"));

            // A primitive float input: 2.6 rounds to 3. The result arrives as some Number, so only
            // intValue is compared.
            TWProcess round = save(tip, "Integer", false, "java.lang.Math", "round", "float", "2.6");
            assertEquals(3, ((Number) ServiceRuntimeTest.run(tip, round, 1).get("result")).intValue());
        });
    }

    @Test
    public void aMethodThatThrowsEndsTheServiceWithItsError() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.allowToCreateProcessApps("javaConnectorTest");
        TestPackages.asUser("javaConnectorTest", () -> {
            VersioningContext tip = newApp("Wrong SQL");
            // The query reads a table that does not exist. The run must end in a
            // WorkflowManagerException whose message names that table.
            TWProcess query = save(tip, "ANY", false, "alrano.Queries", "executeSQL",
                "java.lang.String", "'SELECT name FROM s28_missing'", "java.lang.String", "'jdbc/AlraNoDB'");
            try
            {
                ServiceRuntimeTest.run(tip, query, 18);
                fail("The service ran past a statement on a missing table");
            }
            catch (WorkflowManagerException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("s28_missing"));
            }
        });
    }
}
