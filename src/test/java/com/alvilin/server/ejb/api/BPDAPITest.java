/*
 * Starts the server once. Each test then creates its own process app branch, saves a diagram at
 * its tip and reads the diagram back through the BPDAPI bean as a test user. One test checks that
 * a task activity's name is found by its BPMN object id while an event gives null. The other saves
 * a simple type and two complex types and checks that the diagram's variables are flattened into
 * dotted paths ending in simple types.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Set;
import java.util.TreeSet;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A process diagram's variables and task names read through the BPDAPI bean of the server the
 * launcher starts.
 */
public class BPDAPITest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    private static BPDAPIInterface bean() throws Exception
    {
        // Each call looks up the home through JNDI, narrows it and creates a new bean.
        return ((BPDAPIHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDAPI"), BPDAPIHome.class)).create();
    }

    /**
     * Creates a type with the given kind and properties, saves it at the tip and returns a local
     * reference for later properties and variables to point at. A type's properties hold
     * references to other saved types, so the types they refer to must be saved first.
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

    private static VersioningContext newProcessApp() throws Exception
    {
        // The base-36 nanoTime suffix gives each call its own app name and acronym, so the two
        // tests never share a branch.
        String run = Long.toString(System.nanoTime(), 36);
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("BPDAPI app " + run, "BP" + run, "", false, "Main", null, false), () -> null);
        return VersioningContext.forTipOfBranch(branch);
    }

    @Test
    public void taskActivityNamesAreFoundOnlyForTasks() throws Exception
    {
        VersioningContext tip = newProcessApp();
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Orders");
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject approve = clerks.createFlowObject("Activity");
        approve.setName("Approve");
        ((BPDActivityImpl) approve.getComponent()).setImplementation(new BPDTaskActivityImpl());
        BPDFlowObject start = clerks.createFlowObject("Event");
        start.setName("Start");
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        TestPackages.asUser("bpdApiTest", () -> {
            // The activity is found by its BPMN object id within the saved diagram, not by its
            // name.
            assertEquals("Approve", bean().getTaskActivityName(tip, diagram.getId(), approve.getBpmnId().getObjectId()));
            assertNull(bean().getTaskActivityName(tip, diagram.getId(), start.getBpmnId().getObjectId()));
        });
    }

    @Test
    public void variablesFlattenToTheirSimpleTypes() throws Exception
    {
        VersioningContext tip = newProcessApp();
        // The simple type named String is saved in the app itself, and its name is what each
        // flattened leaf reports as its type.
        Reference<POType.TWClass> text = saveType(tip, "String", TWClass.SIMPLE_TYPE);
        Reference<POType.TWClass> line = saveType(tip, "Line", TWClass.COMPLEX_TYPE, new TWClassProperty("sku", text, false));
        Reference<POType.TWClass> order = saveType(tip, "Order", TWClass.COMPLEX_TYPE,
            new TWClassProperty("customer", text, false), new TWClassProperty("lines", line, true));
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Orders");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        // order is a private variable and note is an input parameter, and both kinds appear in the
        // flattened list.
        pool.createPrivateVariable("order", order);
        pool.createInputParameter("note", text);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        TestPackages.asUser("bpdApiTest", () -> {
            // A TreeSet sorts the entries, so the string comparison does not depend on the order
            // the bean returns them; for example, note sorts before order.customer.
            Set<String> names = new TreeSet<String>();
            for (BusinessData.Variable variable : bean().getBusinessData(tip, diagram.getId()).getVariables())
            {
                names.add(variable.getName() + ":" + variable.getType());
            }
            // Complex variables contribute only their leaf paths, so neither order nor order.lines
            // appears, while the simple variable note appears as it is.
            assertEquals("[note:String, order.customer:String, order.lines.sku:String]", names.toString());
        });
    }
}
