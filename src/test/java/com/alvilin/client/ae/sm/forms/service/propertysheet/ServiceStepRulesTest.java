/*
 * Tests the data models behind the service steps' property tabs: the Java connector configuration,
 * switch conditions made by drawing links, the modify-task action, process links, the WSDL
 * operation combo, and the SOAP and rules connector configurations. Most tests write a model to
 * XML and read it into a fresh instance to check what survives the round trip. The link helper
 * runs the same CreateServiceLinkCommand the editor uses, so switch conditions appear as they
 * would from a drawn line.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider;
import com.alvilin.client.ae.sm.forms.service.command.CreateServiceLinkCommand;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.namespace.QName;

import org.jdom.Element;
import org.junit.Test;

/**
 * The rules the service steps' tabs rest on: which method a Java connector calls, the order of a
 * switch's conditions and the lines that make them, what a modify-task step keeps, and what a
 * rules step keeps.
 */
public class ServiceStepRulesTest
{
    /**
     * One method description, named convert, with a BigDecimal and a String parameter and a
     * BigDecimal return. It serves both to fill a configuration and to test a signature, and its
     * variants are made with String.replace.
     */
    private static final String CONVERT = "<method><name>convert</name><displayName>convert(BigDecimal, String)</displayName>"
        + "<returnType>java.math.BigDecimal</returnType><static>false</static><parameters>"
        + "<parameter><type>java.math.BigDecimal</type></parameter><parameter><type>java.lang.String</type></parameter></parameters></method>";

    /** A method matches the configuration by its name and parameter types; a void method has no output; the definition is read back the same. */
    @Test
    public void aJavaConnectorCallsTheMethodOfItsNameAndParameterTypes() throws Exception
    {
        JavaConnectorConfiguration config = new JavaConnectorConfiguration();
        config.setClassName("a.Rates");
        // The metadata sets the method name, input parameters named by position (the second is
        // arg1) and one output of the return type.
        JavaConnectorConfiguration.populateMethodMetaData(config, XMLUtilities.stringToElement(CONVERT));
        assertEquals("convert", config.getMethodName());
        assertEquals("arg1", config.getInputParameters().get(1).getName());
        assertEquals("java.math.BigDecimal", config.getOutputParameters().get(0).getType());
        // A match needs the same name and the same parameter types. A String changed to int, or
        // the name changed to round, fails, and a null element gives false.
        assertTrue(config.isMatchingSignature(XMLUtilities.stringToElement(CONVERT)));
        assertFalse(config.isMatchingSignature(XMLUtilities.stringToElement(CONVERT.replace("java.lang.String", "int"))));
        assertFalse(config.isMatchingSignature(XMLUtilities.stringToElement(CONVERT.replace("<name>convert", "<name>round"))));
        assertFalse(config.isMatchingSignature(null));

        JavaConnectorConfiguration read = new JavaConnectorConfiguration();
        // A round trip through toXML and loadFromString keeps the class name and the signature.
        read.loadFromString(XMLUtilities.getXMLAsString(config.toXML()));
        assertTrue(read.isMatchingSignature(XMLUtilities.stringToElement(CONVERT)));
        assertEquals("a.Rates", read.getClassName());

        // A void return type leaves no output parameters.
        JavaConnectorConfiguration.populateMethodMetaData(read, XMLUtilities.stringToElement(CONVERT.replace("java.math.BigDecimal</returnType>", "void</returnType>")));
        assertTrue(read.getOutputParameters().isEmpty());
    }

    /**
     * A line from a switch takes its default end state first, then makes a new condition each;
     * the conditions are tried, and stored, in the order of their seq.
     */
    @Test
    public void aSwitchMakesAConditionForEachLineAfterItsDefault() throws Exception
    {
        // Steps are made from their component type name and a display name.
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        TWProcessItem step = service.createProcessItemForTWComponent("Switch", "Amount");
        TWProcessItem high = service.createProcessItemForTWComponent("ExitPoint", "High");
        TWProcessItem low = service.createProcessItemForTWComponent("ExitPoint", "Low");
        // The first link from the switch takes the default end state, and no condition is made for
        // it: three links give two conditions.
        assertEquals(TWSwitch.DEFAULT_CONDITION_END_STATE_ID, link(step, low).getEndStateId());
        TWProcessLink first = link(step, high);
        TWProcessLink second = link(step, high);
        TWSwitch twSwitch = (TWSwitch) step.getTWComponentPO();
        // The list is raw, hence the casts below.
        List conditions = twSwitch.getSwitchConditions();
        assertEquals(2, conditions.size());
        TWSwitchCondition a = (TWSwitchCondition) conditions.get(0);
        TWSwitchCondition b = (TWSwitchCondition) conditions.get(1);
        assertEquals(first.getEndStateId(), a.getEndStateId());
        assertEquals(second.getEndStateId(), b.getEndStateId());
        a.setCondition("tw.local.amount > 100");
        // a gets seq 3. After the round trip, b is read back first and a second, so b's seq, as
        // the link command gave it, sorts below 3 and the stored order follows seq, not creation.
        a.setSeq(BigDecimal.valueOf(3));

        Element stored = new Element("TWComponent");
        // toXML fills the given element; overlay reads it into a new switch.
        twSwitch.toXML(stored);
        TWSwitch read = new TWSwitch();
        read.overlay(stored);
        List readConditions = read.getSwitchConditions();
        assertEquals(b.getEndStateId(), ((TWSwitchCondition) readConditions.get(0)).getEndStateId());
        assertEquals("tw.local.amount > 100", ((TWSwitchCondition) readConditions.get(1)).getCondition());
    }

    /** A modify-task step keeps what was set; what was not set is read back as not set, its flags as off. */
    @Test
    public void aModifyTaskStepKeepsWhatWasSet() throws Exception
    {
        TaskAction action = new TaskAction();
        action.setIsPriorityActive(true);
        action.setPriorityOption(TaskAction.OPTION_NEW_PRIORITY_ID);
        // The priority ID is built from its type and a number.
        action.setNewPriorityId(ID.get(POType.Priority, 20));
        action.setDueInOption(TaskAction.OPTION_DUE_IN_DAYS);
        action.setDueDateIncrData("2");
        action.setDueDateIncrType(Integer.valueOf(2));
        // Only the priority and due date options are set before writing.
        Element stored = new Element("TWComponent");
        action.toXML(stored);
        // reassignTo was never set, so no element is written for it.
        assertNull(stored.getChild("reassignTo"));

        TaskAction read = new TaskAction();
        read.overlay(stored);
        assertTrue(read.getIsPriorityActive());
        assertEquals(ID.get(POType.Priority, 20), read.getNewPriorityId());
        assertEquals(TaskAction.OPTION_DUE_IN_DAYS, read.getDueInOption());
        assertEquals(Integer.valueOf(2), read.getDueDateIncrType());
        // A flag never set reads back false, and a value never set reads back null.
        assertFalse(read.getIsChangeStatusActive());
        assertNull(read.getReassignTo());
    }

    /** A link read from a service is written with its end state and name as changed since; a step's error handler link is one line. */
    @Test
    public void aServiceWritesItsLinksAsChanged() throws Exception
    {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        // One link, from S1 to E, with end state "out" and name "done", is read into the service.
        service.overlay(XMLUtilities.stringToElement("<process><link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId>"
            + "<endStateId>out</endStateId><name>done</name></link></process>"), null);
        TWProcessLink link = service.getProcessLinks().get(0);
        // Both values are cleared after reading. toXML must then leave out their elements, showing
        // it writes the link's current values.
        link.setEndStateId(null);
        link.setName(null);
        Element stored = service.toXML().getChild("link");
        assertNull(stored.getChild("endStateId"));
        assertNull(stored.getChild("name"));

        TWProcessItem step = service.createProcessItemForTWComponent("Script", "Work");
        step.setErrorHandlerItem(service.createProcessItemForTWComponent("Script", "Handle"));
        // Two calls return the same object, so the error handler link is built once and kept.
        assertSame(step.getErrorHandlerLink(), step.getErrorHandlerLink());
    }

    /**
     * Runs the link creation command with the given source and target, as drawing a line does, and
     * returns the link it created.
     */
    private static TWProcessLink link(TWProcessItem from, TWProcessItem to)
    {
        CreateServiceLinkCommand command = new CreateServiceLinkCommand();
        command.setSource(from);
        command.setTarget(to);
        command.execute();
        return (TWProcessLink) command.getCreatedConnection();
    }

    /**
     * A web service step's stored names choose the operation of their port (two ports may offer
     * an operation of the same name); its definition is read back the same; a changed mapping
     * keeps the tab's rows, a changed parameter type rebuilds them.
     */
    @Test
    public void aWebServiceStepFindsItsOperationAndKeepsItsMapping() throws Exception
    {
        // The WSDL is built in memory: one service whose two ports each offer an operation named
        // getQuote.
        TWWSDLData wsdl = new TWWSDLData("http://127.0.0.1/stock.wsdl");
        TWServiceData service = new TWServiceData(new QName("urn:stock", "StockQuoteService"));
        wsdl.getServices().add(service);
        for (String portName : new String[] { "StockPort", "StockPort12" })
        {
            TWPortData port = new TWPortData(new QName(portName), service);
            service.getPorts().add(port);
            port.getOperations().add(new TWOperationData(new QName("getQuote"), port));
        }
        WSDLDataComboProvider operations = new WSDLDataComboProvider();
        operations.setWsdlData(wsdl);
        // One service, two ports and two operations give six entries; index 5 is the second port's
        // operation.
        assertEquals(6, operations.getComboValues().size());
        // Lookup takes the service as a "{namespace}local" string, then the port and the
        // operation. The port name decides between the two same-named operations.
        TWOperationData chosen = (TWOperationData) operations.getElement("{urn:stock}StockQuoteService", "StockPort12", "getQuote");
        assertEquals("StockPort12", chosen.getPortData().getName().toString());
        assertSame(chosen, operations.getElement(5));
        // An empty operation name returns the port itself; an unknown port gives null; all nulls
        // give NONE.
        assertSame(service.getPorts().get(0), operations.getElement("{urn:stock}StockQuoteService", "StockPort", ""));
        assertNull(operations.getElement("{urn:stock}StockQuoteService", "OtherPort", "getQuote"));
        assertEquals(WSDLDataComboProvider.NONE, operations.getElement(null, null, null));

        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        config.setServiceName("{urn:stock}StockQuoteService");
        config.setPortName("StockPort12");
        config.setOperationName("getQuote");
        // Password mode 1 stores a script expression, kept verbatim through the round trip.
        config.setHttpPasswordMode(1);
        config.setHttpPassword("<#= tw.env.password #>");
        config.addInputParameter(new ConnectorParameter("symbol", "string", "tw.local.symbol", null));
        SOAPConnectorConfiguration read = new SOAPConnectorConfiguration();
        read.loadFromString(XMLUtilities.getXMLAsString(config.toXML()));
        // match holds after the round trip and fails once the port name differs.
        assertTrue(read.match(config));
        assertEquals(1, read.getHttpPasswordMode());
        assertEquals("<#= tw.env.password #>", read.getHttpPassword());
        assertEquals("tw.local.symbol", read.getInputParameters().get(0).getArgumentVariable());
        read.getInputParameters().get(0).setArgumentVariable("tw.local.other");
        // A changed argument variable is not a difference, so the tab keeps its rows; a changed
        // parameter type is one, so they are rebuilt.
        assertFalse(read.diffInputOutput(config));
        read.getInputParameters().get(0).setType("int");
        assertTrue(read.diffInputOutput(config));
        read.setPortName("StockPort");
        assertFalse(read.match(config));
    }

    /**
     * A rules step's configuration keeps its server, admin port, password mode and rule path
     * (an empty version is the latest) through its definition, beside its SOAP part; a cleared
     * WSDL part (no parameters) is written as none and differs from one with parameters.
     */
    @Test
    public void aRulesStepKeepsItsRulePathAndAClearedOperationHasNoParameters() throws Exception
    {
        ILOGConnectorConfiguration config = new ILOGConnectorConfiguration();
        config.setServer("RES");
        config.setSoapPort("8880");
        config.setJmxPasswordMode(1);
        config.setJmxPassword("<#= tw.env.resPassword #>");
        config.setRuleAppName("Pricing");
        // The empty rule app version is kept as empty rather than dropped.
        config.setRuleAppVersion("");
        config.setRulesetName("discount");
        config.setRulesetVersion("1.2");
        config.setOperationName("execute");
        config.addInputParameter(new ConnectorParameter("{urn:rules}amount", "int", "tw.local.amount", null));
        ILOGConnector connector = new ILOGConnector();
        // The configuration is stored as the connector's definition string and read back through
        // getConnectorConfig.
        connector.setDefinition(XMLUtilities.getXMLAsString(config.toXML()));
        ILOGConnectorConfiguration read = connector.getConnectorConfig();
        assertEquals("RES", read.getServer());
        assertEquals("8880", read.getSoapPort());
        assertEquals(1, read.getJmxPasswordMode());
        assertEquals("<#= tw.env.resPassword #>", read.getJmxPassword());
        assertEquals("", read.getRuleAppVersion());
        // The path joins app, app version, ruleset and ruleset version with slashes. The empty app
        // version leaves the double slash in "/Pricing//discount/1.2".
        assertEquals("/Pricing//discount/1.2", new ILOGRulesetData(read.getRuleAppName(), read.getRuleAppVersion(),
            read.getRulesetName(), read.getRulesetVersion()).getRulePath());
        assertTrue(read.match(config));
        assertEquals("tw.local.amount", read.getInputParameters().get(0).getArgumentVariable());

        // With both lists null, valueOf reads back an empty input list, not null.
        config.setInputParameters(null);
        config.setOutputParameters(null);
        ILOGConnectorConfiguration cleared = ILOGConnectorConfiguration.valueOf(config.toXML());
        assertTrue(cleared.getInputParameters().isEmpty());
        // read still has the amount parameter, so it differs from the cleared configuration.
        assertTrue(read.diffInputOutput(config));
        // Clearing the WSDL part leaves the ruleset name in place.
        assertEquals("discount", cleared.getRulesetName());
    }

    /** A web service or rules step reads its configuration again from a changed definition, as an undo or another tab writes it. */
    @Test
    public void aConnectorStepReadsAChangedDefinitionAgain() throws Exception
    {
        WSConnector connector = new WSConnector();
        // The configuration is read once before the definition changes. The later call must return
        // the new operation name, so setDefinition does not leave the earlier reading in place.
        connector.getConnectorConfig();
        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        config.setOperationName("getQuote");
        connector.setDefinition(XMLUtilities.getXMLAsString(config.toXML()));
        assertEquals("getQuote", connector.getConnectorConfig().getOperationName());

        ILOGConnector rules = new ILOGConnector();
        // The same order for the rules connector: read first, then a new definition that the next
        // read must reflect.
        rules.getConnectorConfig();
        ILOGConnectorConfiguration ruleset = new ILOGConnectorConfiguration();
        ruleset.setRulesetName("discount");
        rules.setDefinition(XMLUtilities.getXMLAsString(ruleset.toXML()));
        assertEquals("discount", rules.getConnectorConfig().getRulesetName());
    }
}
