/*
 * Runs the Java integrations against a test server started once for the class, on a table
 * s3_customer with two rows (Ann 41, Bob 17) and a SQL function s3_double that the start method
 * creates. The SQL tests read and write that table through SQLConnector and Queries, and the typed
 * test first saves a Customer type on a new project branch. The XML, validation and file tests
 * work on temporary files. The failing-script test inserts only a row it then expects to be
 * absent, so the shared rows stay Ann and Bob for the other tests.
 */
package alrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.HashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Java integrations a service's Java connector step calls, on the server's data source
 * jdbc/AlraNoDB: SQLConnector, Queries, XSLConnector, SimpleXMLValidator and Files.
 */
public class JavaIntegrationsTest
{
    private static final String DB = "jdbc/AlraNoDB";

    @BeforeClass
    public static void start() throws Exception
    {
        // The server is up before the script, since the script already goes through the data
        // source.
        ServerLauncher.startForTests();
        // The script is split on ";" and drops the table first, so a rerun starts again from
        // exactly Ann and Bob; s3_double hands its input doubled back through its OUT parameter r.
        new SQLConnector().executeScript("DROP TABLE IF EXISTS s3_customer; CREATE TABLE s3_customer (name VARCHAR(20), age INTEGER);"
            + " INSERT INTO s3_customer VALUES ('Ann', 41); INSERT INTO s3_customer VALUES ('Bob', 17);"
            + " CREATE OR REPLACE FUNCTION s3_double(n INTEGER, OUT r INTEGER) AS 'SELECT n * 2' LANGUAGE sql", ";", DB, null);
    }

    /**
     * Saves a type of the kind on the tip, its properties appended to its definition, and returns
     * a local reference to its id, so the result can type a property of another saveType call; the
     * String and Integer types are saved before Customer because arguments are evaluated before
     * the outer call.
     */
    private static Reference<POType.TWClass> saveType(VersioningContext tip, String name, String kind, TWClassProperty... properties) throws Exception
    {
        TWClass type = TWClassFactory.getInstance().create();
        type.setName(name);
        type.setType(kind);
        for (TWClassProperty property : properties)
        {
            type.getDefinition().getProperties().add(property);
        }
        TWClassFactory.getInstance().save(tip, type);
        return Reference.getLocalReference(type.getId());
    }

    @Test
    public void sqlConnectorExecutesAndCallsIntoTheProcessTypes() throws Exception
    {
        // A base-36 rendering of nanoTime gives this run's project a name and acronym of its own
        // on a server that may hold earlier runs.
        String run = Long.toString(System.nanoTime(), 36);
        VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("SQL app " + run, "SQ" + run, "", false, "Main", null, false), () -> null));
        // Customer's properties are named like the columns the query selects, name and age, which
        // is how each row is to come back as a Customer.
        saveType(tip, "Customer", TWClass.COMPLEX_TYPE, new TWClassProperty("name", saveType(tip, "String", TWClass.SIMPLE_TYPE), false),
            new TWClassProperty("age", saveType(tip, "Integer", TWClass.SIMPLE_TYPE), false));
        // The thread's versioning context becomes the branch where Customer was saved, before the
        // connector is asked for that type.
        TWObjectFactory.setThreadVersioningContext(tip);
        SQLConnector connector = new SQLConnector();

        com.alvilin.core.TWObject parameters = com.alvilin.core.TWObject.newUntypedArray(tip);
        parameters.addArrayData(Integer.valueOf(18));
        // The single parameter 18 binds to the placeholder: Ann's 41 is above it and Bob's 17 is
        // not, so one row comes back.
        TWList adults = (TWList) connector.executeFlat("SELECT NAME, AGE FROM s3_customer WHERE age > ? ORDER BY name", parameters, null, DB, "Customer");
        assertEquals(1, adults.getArraySize());
        com.alvilin.core.TWObject ann = (com.alvilin.core.TWObject) adults.getArrayData(0);
        assertEquals("Customer", ann.getTWClassName());
        assertEquals("Ann", ann.getPropertyValue("name"));
        assertEquals(Integer.valueOf(41), ann.getPropertyValue("age"));

        // A record with type INTEGER and mode OUT fills the second placeholder; 21 in the first is
        // doubled by s3_double, giving 42.
        com.alvilin.core.TWObject out = com.alvilin.core.TWObject.newRecord(tip);
        out.setPropertyValue("type", "INTEGER");
        out.setPropertyValue("mode", "OUT");
        parameters = com.alvilin.core.TWObject.newUntypedArray(tip);
        parameters.addArrayData(Integer.valueOf(21));
        parameters.addArrayData(out);
        TWList results = (TWList) connector.callFlat("{call s3_double(?, ?)}", parameters, null, DB, "SQLResult");
        // The out values are read from the last element of the result list.
        TWList outValues = (TWList) ((TWObject) results.getArrayData(results.getArraySize() - 1)).getPropertyValue("outValues");
        assertEquals(42, ((Number) outValues.getArrayData(0)).intValue());
    }

    @Test
    public void aFailingStatementUndoesTheWholeScript() throws Exception
    {
        try
        {
            new SQLConnector().executeScript("INSERT INTO s3_customer VALUES ('Cy', 30)|INSERT INTO s3_missing VALUES (1)", "|", DB, null);
            fail("The script ran past a missing table");
        }
        catch (SQLException expected)
        {
        }
        // A recordCount of "0" shows that Cy's insert, which ran before the failing statement, was
        // taken back with it.
        assertEquals("0", Queries.executeSQL("SELECT name FROM s3_customer WHERE name = 'Cy'", DB).getAttributeValue("recordCount"));
    }

    @Test
    public void queriesGiveTheRowsAsXml() throws Exception
    {
        // Both rows match the query, yet recordCount is "1": the third argument, 1, caps the rows
        // returned, leaving Ann first by name.
        Element resultSet = Queries.executeSQL("SELECT name, age FROM s3_customer ORDER BY name", DB, Integer.valueOf(1));
        assertEquals("1", resultSet.getAttributeValue("recordCount"));
        // Index 1 is the record's second column, age, after name.
        Element ann = (Element) resultSet.getChild("record").getChildren("column").get(1);
        assertEquals("age", ann.getAttributeValue("name"));
        assertEquals("41", ann.getText());
    }

    @Test
    public void xslConnectorTransformsADocumentWithItsParameters() throws Exception
    {
        File xsl = File.createTempFile("greet", ".xsl");
        // The stylesheet declares a parameter greeting and writes concat(greeting, " ", /in/name)
        // into an out element.
        Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:param name='greeting'/><xsl:template match='/'><out><xsl:value-of select='concat($greeting, \" \", /in/name)'/></out>"
            + "</xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
        Document xml = new SAXBuilder().build(new StringReader("<in><name>Ann</name></in>"));
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("greeting", "Hello");

        assertEquals("Hello Ann", XSLConnector.transformToXML(xml, xsl.getPath(), parameters).getRootElement().getText());
        // With no parameters greeting is empty, so concat gives " Ann" with its leading space.
        assertTrue(XSLConnector.transform(xml, xsl.getPath(), null).contains("<out> Ann</out>"));
    }

    @Test
    public void simpleXmlValidatorChecksTheDeclaredGrammar() throws Exception
    {
        File dtd = File.createTempFile("order", ".dtd");
        Files.write(dtd.toPath(), "<!ELEMENT order (qty)><!ELEMENT qty (#PCDATA)>".getBytes("UTF-8"));
        // The doctype points at the DTD file by its URI, so the validator loads the grammar in
        // which an order holds exactly one qty.
        String doctype = "<!DOCTYPE order SYSTEM '" + dtd.toURI() + "'>";

        assertEquals(Boolean.TRUE, SimpleXMLValidator.validate(doctype + "<order><qty>3</qty></order>").get(SimpleXMLValidator.RETURN_KEY_VALIDATION_STATUS));
        // A note element after qty breaks the (qty) content model, and the error message must name
        // it.
        HashMap invalid = SimpleXMLValidator.validate(doctype + "<order><qty>3</qty><note/></order>");
        assertEquals(Boolean.FALSE, invalid.get(SimpleXMLValidator.RETURN_KEY_VALIDATION_STATUS));
        assertTrue((String) invalid.get(SimpleXMLValidator.RETURN_KEY_ERROR_MESSAGE), ((String) invalid.get(SimpleXMLValidator.RETURN_KEY_ERROR_MESSAGE)).contains("note"));
    }

    @Test
    public void filesWriteTextThatReadsBackTheSame() throws Exception
    {
        File file = File.createTempFile("note", ".txt");
        // Accented letters and the euro sign must come back unchanged after the write and the
        // read.
        assertTrue(alrano.Files.writeTextToFile(file.getPath(), "Cr\u00e8me br\u00fbl\u00e9e: 5 \u20ac", false));
        assertEquals("Cr\u00e8me br\u00fbl\u00e9e: 5 \u20ac", alrano.Files.getTextFromFile(file));
    }
}
