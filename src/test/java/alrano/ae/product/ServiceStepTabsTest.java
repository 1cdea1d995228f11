/*
 * Drives the designer's workbench as a user would. Each test makes or selects a step in a service
 * diagram, fills in that step's property tabs through their widgets, saves, and polls the server
 * until the stored definition matches. Several tests then reopen the service to check the values
 * are shown again, or run it on the server. startDesigner stores all shared data once, under a
 * fresh user. Tests run in name order and share the Steps service: e_, h_ and i_ select and extend
 * the web service step that d_webServiceStepOperationChosenAndMapped made, and each step added
 * there stays for later tests.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.connect;
import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.find;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.paletteEntry;
import static alrano.ae.product.DesignerWorkbenchTest.press;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.stored;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.editors.WSConnectorPointyHashDiscoveryEditor;
import com.alvilin.client.ae.forms.wsconnector.WSConnectorImplTabController;
import com.alvilin.client.ae.forms.wsconnector.WSConnectorJSUtils;
import com.alvilin.client.ae.forms.wsconnector.WSConnectorMappingTabView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.server.eai.soap.wsdl.WSDLTypesImportTest;
import registry.standin.ServiceRegistryServer;
import com.alvilin.client.ae.forms.ilogconnector.ILOGConnectorImplTabView;
import com.alvilin.client.ae.forms.ilogconnector.ILOGConnectorMappingTabView;
import com.alvilin.client.ae.forms.soapconnector.editors.ILOGRulePartEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import standin.rules.RulesServer;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.jdom.Element;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.NestedServiceMappingTabView;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.core.TWUUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.mozilla.javascript.Context;

/**
 * The property tabs of a service's steps in the designer's workbench (under Xvfb): a step made
 * from the palette and selected in the diagram shows its kind's tabs; what is set there is saved
 * with the service and read back from the server, and shown again when the service is reopened.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceStepTabsTest
{
    /**
     * Clock-based suffix that tags this run's user, app and service names; a nanoTime ending in
     * 89012 gives "89012", so the user is steptabs89012 and the app "Step Tabs App 89012".
     */
    private static String n;
    /**
     * The library view is searched by this app name in every item(appName, ...) call that opens a
     * service.
     */
    private static String appName;
    /**
     * Tip of the app's branch; every save and every stored(...) read in the tests goes through it,
     * except the rules run in f_, which gets an app of its own.
     */
    private static VersioningContext tip;
    /**
     * Id of the Steps service, the one open() always opens; tests a, b, d, e, f, h, i and j_a read
     * it back, and the steps they add pile up in it.
     */
    private static ID serviceId;
    /**
     * Ids of services saved from OUTER and GREET: Outer gets g_'s nested step, Convert c_'s Java
     * connector, Caller j_'s nested step, and Called is the service Caller attaches and j_ later
     * changes on the server.
     */
    private static ID outerId;
    private static ID convertId;
    private static ID callerId;
    private static ID calledId;

    /** A service that takes amount and gives greeting, of a start point and an end (no step yet). */
    private static final String OUTER = "<process>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%2$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>greeting</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g1</guid>"
        + "<layoutData><x>500</x><y>80</y></layoutData></item></process>";

    /**
     * Runs once before all tests; each test depends on what it stores.
     */
    @BeforeClass
    public static void startDesigner() throws Exception
    {
        // The workbench needs an X display; an assumption failing in @BeforeClass makes JUnit skip
        // every test of the class rather than fail them.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        n = Long.toString(System.nanoTime() % 100000);
        final String user = "steptabs" + n;
        // The user gets its password and the right to create process apps before asUser acts as
        // it; launchAndLogIn later logs in with the same name and "pw" + n.
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        appName = "Step Tabs App " + n;
        TestPackages.asUser(user, () -> {
            // The new app's branch tip is kept in tip; every object below is saved there.
            tip = VersioningContext.forTipOfBranch(TestPackages.newProject(appName, "STA" + n, false));
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Steps" + n);
            service.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
            // Only the end is added by hand, placed at x = 700, to the right of where create()
            // lays out the first steps.
            service.createProcessItemForTWComponent("ExitPoint", "End").getLayoutData().setX(700);
            TWProcessFactory.getInstance().save(tip, service);
            // The id is read after the save and kept for every later stored(tip, serviceId) read.
            serviceId = service.getId();
            // the app's own String type, which a web service's string parameter is auto-mapped to
            com.alvilin.client.persistence.TWClass string = com.alvilin.client.persistence.TWClassFactory.getInstance().create();
            string.setName("String");
            string.setType(com.alvilin.client.persistence.TWClass.SIMPLE_TYPE);
            com.alvilin.client.persistence.TWClassFactory.getInstance().save(tip, string);
            // a server file whose class a Java connector calls
            String entry = Rates.class.getName().replace('.', '/') + ".class";
            ByteArrayOutputStream jar = new ByteArrayOutputStream();
            // try-with-resources closes the jar stream before jar.toByteArray() is read below, so
            // the jar's central directory is written; the jar holds this one class.
            try (JarOutputStream out = new JarOutputStream(jar); InputStream in = Rates.class.getClassLoader().getResourceAsStream(entry))
            {
                out.putNextEntry(new JarEntry(entry));
                in.transferTo(out);
            }
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("rates.jar");
            asset.setAssetType(ManagedAsset.AssetType.JAR);
            // The asset's content is the in-memory jar, with jar.size() as its length; saved as
            // rates.jar, it is the server file the class chooser in c_ lists.
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(jar.toByteArray()), jar.size());
            ManagedAssetFactory.getInstance().save(tip, asset);
            // a nested service step's outer service and the service it calls
            ServiceRuntimeTest.save(tip, "Greet" + n, ServiceRuntimeTest.GREET);
            outerId = ServiceRuntimeTest.save(tip, "Outer" + n, OUTER).getId();
            convertId = ServiceRuntimeTest.save(tip, "Convert" + n, OUTER).getId();
            callerId = ServiceRuntimeTest.save(tip, "Caller" + n, OUTER).getId();
            calledId = ServiceRuntimeTest.save(tip, "Called" + n, ServiceRuntimeTest.GREET).getId();
        });
        // The workbench starts only after the server data exist, and the wait ends once the Steps
        // service shows under the app in the library.
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() && item(appName, "Steps" + n) != null));
    }

    /** Job: a switch's condition set in its tab (the script of the line to a step), saved, read back and shown again. */
    @Test
    public void a_switchConditionsSetInTheTabAreReadBack() throws Exception
    {
        MPServiceEditor editor = open();
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            // create() adds the switch through the diagram's command stack, so the editor turns
            // dirty as after a palette drop.
            TWProcessItem step = create(diagram, "Switch");
            TWProcess service = diagram.getModel().getService();
            TWProcessItem end = service.getProcessItems("ExitPoint").get(0);
            // One line from the start to the switch and two from the switch to the end; the stored
            // switch is later expected to hold exactly one condition, the one typed in the tab.
            connect(diagram, service.getStartPoint(), step);
            connect(diagram, step, end);
            connect(diagram, step, end);
            select(diagram, step);
            // The Text that find returns from the tabs' control is the condition field;
            // DefaultSelection ends the edit as Enter does, which is what writes the text into the
            // model checked below.
            Text condition = find(diagram.getPropertyTabs().getControl(), Text.class, null);
            condition.setText("tw.local.amount > 100");
            condition.notifyListeners(SWT.DefaultSelection, new Event());
            // The model is checked right after the event, before any save, so a failure here
            // points at the tab and not at storage.
            TWSwitchCondition first = (TWSwitchCondition) ((TWSwitch) step.getTWComponentPO()).getSwitchConditions().get(0);
            assertEquals("tw.local.amount > 100", first.getCondition());
            assertTrue(editor.isDirty());
            return null;
        });
        ui(() -> {
            snapshot(editor.getSite().getShell(), "target/step-tabs-switch.png");
            return null;
        });
        // save() returns once the editor is no longer dirty; the server's copy is still polled
        // with waitFor rather than read once.
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> waitFor("the stored condition", () -> {
            TWProcessItem stored = stored(tip, serviceId).getProcessItems("Switch").get(0);
            TWSwitch twSwitch = (TWSwitch) stored.getTWComponentPO();
            return twSwitch.getSwitchConditions().size() == 1
                && "tw.local.amount > 100".equals(((TWSwitchCondition) twSwitch.getSwitchConditions().get(0)).getCondition());
        }));
        // reopen() closes without saving and opens Steps again, so the field below is filled by a
        // newly opened editor.
        MPServiceEditor reopened = reopen(editor);
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("Switch").get(0));
            assertEquals("tw.local.amount > 100", find(diagram.getPropertyTabs().getControl(), Text.class, null).getText());
            return null;
        });
        close(reopened);
    }

    /** Job: a modify-task step's changes set in its tab (status, reassignment), saved, read back and shown again. */
    @Test
    public void b_modifyTaskSetInTheTabIsReadBack() throws Exception
    {
        MPServiceEditor editor = open();
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            TWProcessItem step = create(diagram, "TaskAction");
            select(diagram, step);
            PropertyView view = tab(diagram);
            // Each property is reached by name through the tab's view; the cast to Button, Combo
            // or Text states which widget that editor uses, and a wrong guess fails with
            // ClassCastException.
            Button changeStatus = (Button) view.getPropertyEditor("isChangeStatusActive").getControl();
            changeStatus.setSelection(true);
            changeStatus.notifyListeners(SWT.Selection, new Event());
            Combo status = (Combo) view.getPropertyEditor("newStatus").getControl();
            // The test expects index 3 of the status combo to store "32" as the new status, as the
            // assertions on the model and on the server check.
            status.select(3);
            status.notifyListeners(SWT.Selection, new Event());
            Text reassign = (Text) view.getPropertyEditor("reassignTo").getControl();
            reassign.setText("managers");
            reassign.notifyListeners(SWT.DefaultSelection, new Event());
            TaskAction action = (TaskAction) step.getTWComponentPO();
            assertTrue(action.getIsChangeStatusActive() && changeStatus.getSelection());
            assertEquals("32", action.getNewStatus());
            assertEquals("managers", action.getReassignTo());
            // the list of modifications shows the status the step gives, the ones it makes first
            assertEquals(Messages.StatusModification_label_status + " (" + Messages.ModifyTaskStatusComboContentProvider_comboValues_closed + ")",
                find(diagram.getPropertyTabs().getControl(), Table.class, null).getItem(0).getText());
            return null;
        });
        // the widgets are drawn anew after the events
        Thread.sleep(500);
        ui(() -> {
            snapshot(editor.getSite().getShell(), "target/step-tabs-modifyTask.png");
            return null;
        });
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> waitFor("the stored task action", () -> {
            TaskAction stored = (TaskAction) stored(tip, serviceId).getProcessItems("TaskAction").get(0).getTWComponentPO();
            // All three settings must be stored together before the poll succeeds.
            return stored.getIsChangeStatusActive() && "32".equals(stored.getNewStatus()) && "managers".equals(stored.getReassignTo());
        }));
        MPServiceEditor reopened = reopen(editor);
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("TaskAction").get(0));
            PropertyView view = tab(diagram);
            assertTrue(((Button) view.getPropertyEditor("isChangeStatusActive").getControl()).getSelection());
            assertEquals("managers", ((Text) view.getPropertyEditor("reassignTo").getControl()).getText());
            return null;
        });
        close(reopened);
    }

    /**
     * Job: a Java connector's class chosen from the server files, its methods loaded from the
     * server, one chosen, its inputs mapped to a variable and an expression and its result to a
     * variable; saved, read back, shown again, and the service run on the server gives the result.
     */
    @Test
    public void c_javaConnectorMethodChosenMappedAndRun() throws Exception
    {
        // Convert is opened through the library's Open menu, since open() always opens Steps.
        runMenu(() -> item(appName, "Convert" + n), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final Button select = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            // The "..." button in the new Java connector's tab opens the class chooser.
            select(diagram, create(diagram, "JavaConnector"));
            return find(diagram.getPropertyTabs().getControl(), Button.class, "...");
        });
        ui(() -> {
            // The click is posted with asyncExec, so ui returns at once; the chooser's open()
            // blocks until it closes, and a direct call would stop the test before it could work
            // the dialog.
            DesignerWorkbenchTest.display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        // Polled until the chooser's shell exists.
        ElementListSelectionDialog chooser = waitFor("the class chooser", () -> ui(() -> window(ElementListSelectionDialog.class)));
        ui(() -> {
            Table classes = find(chooser.getShell(), Table.class, null);
            // The first row is the nested class from rates.jar: its binary simple name, with the
            // full name in brackets.
            assertEquals("ServiceStepTabsTest$Rates (" + Rates.class.getName() + ")", classes.getItem(0).getText());
            classes.select(0);
            classes.notifyListeners(SWT.Selection, new Event());
            press(chooser.getShell(), "OK");
            return null;
        });
        // The methods combo is fetched first, then polled until it holds two entries, as the
        // methods are loaded from the server.
        final Combo methods = ui(() -> (Combo) tab(editor.getServiceEditor()).getPropertyEditor("javaClassMethods").getControl());
        waitFor("the class's methods", () -> ui(() -> methods.getItemCount() == 2));
        ui(() -> {
            // Index 1 is expected to be convert(String, String), the two-argument method of Rates.
            assertEquals("convert(String, String)", methods.getItem(1));
            methods.select(1);
            methods.notifyListeners(SWT.Selection, new Event());
            ServiceEditor diagram = editor.getServiceEditor();
            // Tab 1 is the mapping tab: arg0 and arg1 are convert's two arguments, and result is
            // its return value.
            PropertyView mapping = tab(diagram, 1);
            enter(mapping.getPropertyEditor("arg0"), "tw.local.amount");
            // arg1 is a quoted script literal, so the run receives the string EUR and not a
            // variable.
            enter(mapping.getPropertyEditor("arg1"), "\"EUR\"");
            enter(mapping.getPropertyEditor("result"), "tw.local.greeting");
            TWProcess service = diagram.getModel().getService();
            TWProcessItem step = service.getProcessItems("JavaConnector").get(0);
            // The step is linked from the start to the end so the service can run on the server
            // below.
            connect(diagram, service.getStartPoint(), step);
            connect(diagram, step, service.getProcessItems("ExitPoint").get(0));
            // setSelection(1) only brings the mapping tab to the front for the snapshot.
            diagram.getPropertyTabs().getControl().setSelection(1);
            snapshot(editor.getSite().getShell(), "target/step-tabs-javaConnector.png");
            return null;
        });
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> {
            waitFor("the stored definition", () -> {
                // The step's definition is a serialized configuration; loading it exposes class,
                // method and per-argument mappings to compare.
                JavaConnectorConfiguration stored = new JavaConnectorConfiguration();
                stored.loadFromString(((JavaConnector) stored(tip, convertId).getProcessItems("JavaConnector").get(0).getTWComponentPO()).getDefinition());
                return Rates.class.getName().equals(stored.getClassName()) && "convert".equals(stored.getMethodName())
                    && "\"EUR\"".equals(stored.getInputParameters().get(1).getArgumentVariable())
                    && "tw.local.greeting".equals(stored.getOutputParameters().get(0).getArgumentVariable());
            });
            // Run with "12": arg0 gets "12", arg1 gets "EUR", Rates.convert returns "12" + " " +
            // "EUR", and the result lands in greeting as "12 EUR".
            assertEquals("12 EUR", ServiceRuntimeTest.run(tip, stored(tip, convertId), "12").get("greeting"));
        });
        // Closed and opened again through the menu, as reopen() would open Steps instead.
        close(editor);
        runMenu(() -> item(appName, "Convert" + n), "Open");
        MPServiceEditor reopened = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final Combo shown = ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("JavaConnector").get(0));
            assertEquals("tw.local.amount", ((FreeTextPropertyEditor) tab(diagram, 1).getPropertyEditor("arg0")).getTextWidget().getText());
            return (Combo) tab(diagram).getPropertyEditor("javaClassMethods").getControl();
        });
        // Polled, since in the reopened editor the chosen method appears only once the method list
        // has been loaded again.
        waitFor("the chosen method shown again", () -> ui(() -> "convert(String, String)".equals(shown.getText())));
        close(reopened);
    }

    /** Job: an invoke-UCA step's agent chosen in its tab maps its service's parameters; an input's expression set there is saved, read back and shown again. */
    @Test
    public void d_invokeUcaMappedAndReadBack() throws Exception
    {
        // The agent's name carries n, so the combo lookup below finds this run's agent.
        final String agent = "Order paid " + n;
        TestPackages.asUser("steptabs" + n, () -> {
            // The app's String class made in startDesigner, as the reference string put in each
            // parameter's classId.
            String string = Reference.toExternalString(ReferenceHelper.getClassByName(tip, "String"));
            TWProcess pay = TWProcessFactory.getInstance().createProcess();
            pay.setName("Pay" + n);
            pay.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
            // Pay gets orderId and status, both of class String; the step's mapping is later
            // expected to list both.
            for (String parameter : new String[] { "<name>orderId</name><parameterType>1</parameterType>", "<name>status</name><parameterType>2</parameterType>" })
            {
                // Each parameter is filled by overlaying a processParameter XML element onto a
                // freshly added parameter.
                pay.addProcessParameter().overlay(XMLUtilities.stringToElement("<processParameter>" + parameter + "<classId>" + string + "</classId></processParameter>"), null);
            }
            pay.createProcessItemForTWComponent("ExitPoint", "End");
            TWProcessFactory.getInstance().save(tip, pay);
            // The agent refers to Pay by a local reference, so choosing the agent in the step
            // brings in Pay's parameters as rows.
            UnderCoverAgentDef uca = new UnderCoverAgentDef();
            uca.setRecordState(1);
            uca.setId(TWUUID.newID(POType.UCA));
            uca.setName(agent);
            uca.setIsEnabled(Boolean.TRUE);
            uca.setQueue(ID.get(POType.SyncQueue, 0));
            uca.setProcessRef(Reference.getLocalReference(pay.getId()));
            UnderCoverAgentDefFactory.getInstance().save(tip, uca);
        });
        MPServiceEditor editor = open();
        final Combo agents = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            select(diagram, create(diagram, "InvokeUca"));
            return (Combo) tab(diagram).getPropertyEditor("attachedUca").getControl();
        });
        ui(() -> {
            // indexOf finds the agent among the combo's texts; the Selection event then reaches
            // the tab as a user's pick would.
            agents.select(java.util.Arrays.asList(agents.getItems()).indexOf(agent));
            agents.notifyListeners(SWT.Selection, new Event());
            return null;
        });
        // The rows for the agent's parameters appear after the selection is handled; the lookup
        // returns null until the orderId row exists, so waitFor keeps polling.
        final Text orderId = waitFor("the input's row", () -> ui(() -> {
            TWPropertyEditor value = tab(editor.getServiceEditor()).getPropertyEditor("orderId.value");
            return value == null ? null : (Text) value.getControl();
        }));
        ui(() -> {
            // The status row shows as well, so both of Pay's parameters are listed.
            assertTrue(tab(editor.getServiceEditor()).getPropertyEditor("status.value") != null);
            orderId.setText("tw.local.orderId");
            orderId.notifyListeners(SWT.DefaultSelection, new Event());
            return null;
        });
        save(editor);
        // The stored step needs the agent reference and two mappings, the first being orderId with
        // the typed expression and with use-default turned off.
        TestPackages.asUser("steptabs" + n, () -> waitFor("the stored mapping", () -> {
            InvokeUcaComponent step = (InvokeUcaComponent) stored(tip, serviceId).getProcessItems("InvokeUca").get(0).getTWComponentPO();
            ParameterMapping input = step.getParameterMappings().get(0);
            return step.getUcaRef() != null && step.getParameterMappings().size() == 2 && "orderId".equals(input.getName())
                && "tw.local.orderId".equals(input.getValue()) && !input.getUseDefault();
        }));
        MPServiceEditor reopened = reopen(editor);
        final PropertyView shown = ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("InvokeUca").get(0));
            return tab(diagram);
        });
        // The combo's text and the field are polled together, as the rows in the reopened editor
        // are built again from the agent.
        waitFor("the agent and mapping shown again", () -> ui(() -> agent.equals(((Combo) shown.getPropertyEditor("attachedUca").getControl()).getText())
            && "tw.local.orderId".equals(((Text) shown.getPropertyEditor("orderId.value").getControl()).getText())));
        ui(() -> {
            snapshot(reopened.getSite().getShell(), "target/step-tabs-invokeUca.png");
            return null;
        });
        close(reopened);
    }

    /**
     * Job: a web service step reads the WSDL the stand-in registry serves, its operation is chosen
     * in the implementation tab, its input auto-mapped to the service's variable of its name and its
     * output mapped by hand in the mapping tab; saved, read back from the server and shown again when the service is reopened.
     */
    @Test
    public void d_webServiceStepOperationChosenAndMapped() throws Exception
    {
        ServiceRegistryServer registry = new ServiceRegistryServer("127.0.0.1", 0);
        final String wsdlURL = registry.getRestRootURL() + "Content/" + registry.publish("stock" + n + ".wsdl", WSDLTypesImportTest.STOCK_WSDL);
        // Started after publishing and stopped in finally, so a failed assertion doesn't leave it
        // running.
        registry.start();
        try
        {
            MPServiceEditor editor = open();
            ui(() -> {
                ServiceEditor diagram = editor.getServiceEditor();
                select(diagram, create(diagram, "WSConnector"));
                // Tab 0 is the implementation tab; its wsdlURI editor gets the address before the
                // discovery button is clicked.
                WSConnectorPointyHashDiscoveryEditor wsdl = (WSConnectorPointyHashDiscoveryEditor) tab(diagram, 0).getPropertyEditor("wsdlURI");
                wsdl.setWSDLURI(wsdlURL);
                // Posted asynchronously, like the class chooser's button, because the discovery
                // dialog blocks until it closes.
                DesignerWorkbenchTest.display.asyncExec(() -> wsdl.getDiscoveryButton().getControl().notifyListeners(SWT.Selection, new Event()));
                return null;
            });
            WSConnectorImplTabController.DiscoverWSDLDialog discover = waitFor("the discovery dialog", () -> ui(() -> window(WSConnectorImplTabController.DiscoverWSDLDialog.class)));
            ui(() -> {
                // The discover button inside the dialog fetches the WSDL from the address set
                // above.
                press(discover.getShell(), Messages.Button_text_discover);
                return null;
            });
            final Combo operations = ui(() -> (Combo) tab(editor.getServiceEditor(), 0).getPropertyEditor("operations").getControl());
            // Four entries are expected; index 3 is the one stored as the operation getQuote.
            waitFor("the WSDL's service, port and operation", () -> ui(() -> operations.getItemCount() == 4));
            final WSConnectorMappingTabView mapping = ui(() -> {
                operations.select(3);
                operations.notifyListeners(SWT.Selection, new Event());
                // the input is auto-mapped to the service's variable of its name and type
                com.alvilin.client.persistence.TWProcessVariable symbol = editor.getServiceEditor().getModel().getService().addProcessVariable();
                symbol.setName("symbol");
                symbol.setClassId(com.alvilin.client.ae.library.model.AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass).getReferenceFromRoot());
                symbol.setNamespace(com.alvilin.core.TWConstants.LOCAL_NAMESPACE_ID);
                WSConnectorMappingTabView view = (WSConnectorMappingTabView) tab(editor.getServiceEditor(), 1);
                Event enterKey = new Event();
                enterKey.character = '\r';
                // KeyDown with character '\r' on the auto-map control acts as pressing Enter on
                // it.
                view.getConnectorInputAutoMap().getControl().notifyListeners(SWT.KeyDown, enterKey);
                return view;
            });
            // Polled, as the field is filled after the key event is handled.
            waitFor("the input auto-mapped", () -> ui(() -> "tw.local.symbol".equals(
                ((FreeTextPropertyEditor) mapping.getInputProcessParameterMappingEditor(0, "argumentVariable")).getTextWidget().getText())));
            ui(() -> {
                // The output is mapped by hand to tw.local.quote; no variable of that name is
                // added to the service.
                enter(mapping.getOutputProcessParameterMappingEditor(0, "argumentVariable"), "tw.local.quote");
                editor.getServiceEditor().getPropertyTabs().getControl().setSelection(1);
                snapshot(editor.getSite().getShell(), "target/step-tabs-webService.png");
                return null;
            });
            save(editor);
            TestPackages.asUser("steptabs" + n, () -> waitFor("the stored operation and mapping", () -> {
                SOAPConnectorConfiguration stored = new SOAPConnectorConfiguration();
                stored.loadFromString(((WSConnector) stored(tip, serviceId).getProcessItems("WSConnector").get(0).getTWComponentPO()).getDefinition());
                // The stored check covers the WSDL address, the operation and both the input and
                // output mappings.
                return wsdlURL.equals(stored.getWsdlURI()) && "getQuote".equals(stored.getOperationName())
                    && "tw.local.symbol".equals(stored.getInputParameters().get(0).getArgumentVariable())
                    && "tw.local.quote".equals(stored.getOutputParameters().get(0).getArgumentVariable());
            }));
            MPServiceEditor reopened = reopen(editor);
            final Text shown = ui(() -> {
                ServiceEditor diagram = reopened.getServiceEditor();
                select(diagram, diagram.getModel().getService().getProcessItems("WSConnector").get(0));
                // In the reopened editor, the mapping tab's first input field is returned and
                // polled until it shows tw.local.symbol again.
                return ((FreeTextPropertyEditor) ((WSConnectorMappingTabView) tab(diagram, 1)).getInputProcessParameterMappingEditor(0, "argumentVariable")).getTextWidget();
            });
            waitFor("the mapping shown again", () -> ui(() -> "tw.local.symbol".equals(shown.getText())));
            close(reopened);
        }
        finally
        {
            // Stopped whatever the outcome, including the failure of an earlier assertion.
            registry.stop();
        }
    }

    /** Job: a SOAP header added to the web service step in its header tab and named, saved and read back. */
    @Test
    public void e_webServiceStepHeaderAdded() throws Exception
    {
        // Works on the web service step d_webService... made in Steps, which runs earlier by name
        // order.
        MPServiceEditor editor = open();
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("WSConnector").get(0));
            PropertyView header = tab(diagram, 2);
            // The add-header button is found by its label in the shell that holds the header tab's
            // tree.
            press(((TreeEditor) header.getPropertyEditor("parameters")).getControl().getShell(), Messages.WSConnectorHeaderTabView_button_addInputHeader);
            // The new header's description is set to AuthToken, which the stored check expects as
            // the parameter's name.
            enter(header.getPropertyEditor("paramDescription"), "AuthToken");
            diagram.getPropertyTabs().getControl().setSelection(2);
            snapshot(editor.getSite().getShell(), "target/step-tabs-webServiceHeader.png");
            return null;
        });
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> waitFor("the stored header", () -> {
            SOAPConnectorConfiguration stored = new SOAPConnectorConfiguration();
            stored.loadFromString(((WSConnector) stored(tip, serviceId).getProcessItems("WSConnector").get(0).getTWComponentPO()).getDefinition());
            // Two inputs are expected, the operation's input and the added header, with the header
            // last.
            ConnectorParameter last = stored.getInputParameters().get(stored.getInputParameters().size() - 1);
            return stored.getInputParameters().size() == 2 && last instanceof SOAPConnectorHeaderParameter && "AuthToken".equals(last.getName());
        }));
        close(editor);
    }

    /**
     * Job: a rules step's ruleset chosen in its implementation tab from those the stand-in rules
     * server lists (the server an environment variable of the rules server type names), its input
     * mapped and its output auto-mapped in its mapping tab; saved and read back; a service with the step as saved
     * calls the ruleset and gets its output.
     */
    @Test
    public void f_rulesStepRulesetChosenMappedAndRun() throws Exception
    {
        // Started first and stopped in finally, whatever the outcome.
        RulesServer rules = RulesServer.start();
        try
        {
            // the app's latest version (1.10, after 1.9) holds the ruleset the step calls
            rules.deploy(new RulesServer.Ruleset("Pricing" + n, "1.9", "legacy", "1.0").input("amount", "int").output("rate", "string"));
            // Rules: amount ≥ 1000 gives rate "10", less gives "0"; the run at the end checks 1500
            // → "10" and 20 → "0".
            rules.deploy(new RulesServer.Ruleset("Pricing" + n, "1.10", "discount", "1.0").input("amount", "int").output("rate", "string")
                .rule("amount", ">=", "1000", "rate", "10").rule("amount", "<", "1000", "rate", "0"));
            // The app gets a RES environment variable holding the rules server's address; the
            // server combo then offers RES.
            TestPackages.asUser("steptabs" + n, () -> addRulesServer(tip, rules.getAddress()));
            MPServiceEditor editor = open();
            final ILOGConnectorImplTabView impl = ui(() -> {
                ServiceEditor diagram = editor.getServiceEditor();
                select(diagram, create(diagram, "ILOGConnector"));
                ILOGConnectorImplTabView view = (ILOGConnectorImplTabView) tab(diagram, 0);
                Combo servers = ((ComboPropertyEditor) view.getServer()).getCombo();
                // RES is chosen by its text; if it were absent, indexOf gives -1, which
                // Combo.select ignores.
                servers.select(java.util.Arrays.asList(servers.getItems()).indexOf("RES"));
                servers.notifyListeners(SWT.Selection, new Event());
                ((PointyHashPropertyEditor) view.getSoapPort()).getSourceWidget().getDocument().set(String.valueOf(rules.getAdminPort()));
                // With the port field set on the line above to the admin port the rules server
                // reports, the connect button asks the server for its rule apps.
                press(servers.getShell(), Messages.ILOGConnectorImplTab_buttonConnectQuery);
                return view;
            });
            // combo() reaches each rule part's inner combo; polled until this run's app name is
            // listed.
            waitFor("the rule apps listed", () -> ui(() -> java.util.Arrays.asList(combo(impl.getRuleAppName()).getItems()).contains("Pricing" + n)));
            ui(() -> {
                choose(combo(impl.getRuleAppName()), "Pricing" + n);
                // Only "discount", the ruleset of version 1.10, is offered; "legacy" from 1.9 is
                // not.
                assertEquals(java.util.Arrays.asList("discount"), java.util.Arrays.asList(combo(impl.getRulesetName()).getItems()));
                choose(combo(impl.getRulesetName()), "discount");
                // The generate-type button opens a wizard, waited for next.
                press(combo(impl.getRulesetName()).getShell(), Messages.Button_text_generateType);
                return null;
            });
            WizardDialog types = waitFor("the generate types wizard", () -> ui(() -> window(WizardDialog.class)));
            final ILOGConnectorMappingTabView mapping = ui(() -> {
                // The wizard is cancelled; the rest of the test needs only the mappings.
                press(types.getShell(), "Cancel");
                ILOGConnectorMappingTabView view = (ILOGConnectorMappingTabView) tab(editor.getServiceEditor(), 1);
                // The input is mapped by hand; the output is auto-mapped below.
                enter(view.getInputProcessParameterMappingEditor(0, "argumentVariable"), "tw.local.amount");
                // the output auto-mapped to the service's variable of its name and type
                com.alvilin.client.persistence.TWProcessVariable rate = editor.getServiceEditor().getModel().getService().addProcessVariable();
                rate.setName("rate");
                rate.setClassId(com.alvilin.client.ae.library.model.AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass).getReferenceFromRoot());
                rate.setNamespace(com.alvilin.core.TWConstants.LOCAL_NAMESPACE_ID);
                Event enterKey = new Event();
                enterKey.character = '\r';
                view.getConnectorOutputAutoMap().getControl().notifyListeners(SWT.KeyDown, enterKey);
                return view;
            });
            waitFor("the output auto-mapped", () -> ui(() -> "tw.local.rate".equals(
                ((FreeTextPropertyEditor) mapping.getOutputProcessParameterMappingEditor(0, "argumentVariable")).getTextWidget().getText())));
            ui(() -> {
                editor.getServiceEditor().getPropertyTabs().getControl().setSelection(0);
                snapshot(editor.getSite().getShell(), "target/step-tabs-rules.png");
                return null;
            });
            save(editor);
            // A lambda can't assign a local variable but can store into an array it captures, so
            // the stored definition text leaves the polling lambda this way for the run below.
            final String[] definition = new String[1];
            TestPackages.asUser("steptabs" + n, () -> waitFor("the stored ruleset and mapping", () -> {
                // The stored definition must name server RES, this run's app, ruleset discount,
                // operation execute, and both mappings.
                definition[0] = ((ILOGConnector) stored(tip, serviceId).getProcessItems("ILOGConnector").get(0).getTWComponentPO()).getDefinition();
                ILOGConnectorConfiguration stored = ILOGConnectorConfiguration.valueOf(XMLUtilities.stringToElement(definition[0]));
                return "RES".equals(stored.getServer()) && ("Pricing" + n).equals(stored.getRuleAppName()) && "discount".equals(stored.getRulesetName())
                    && "execute".equals(stored.getOperationName()) && "tw.local.amount".equals(stored.getInputParameters().get(0).getArgumentVariable())
                    && "tw.local.rate".equals(stored.getOutputParameters().get(0).getArgumentVariable());
            }));
            close(editor);
            // run in an app that holds the system types, with the same rules server
            TestPackages.asUser("steptabs" + n, () -> {
                // createNewProject returns a pair whose second part is cast to Branch; its branch
                // tip becomes the run app's context.
                VersioningContext app = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                    .createNewProject("Rules Run " + n, "Main", "RR" + n, "", false).getSecond()).getBranchId());
                // The definition names the server RES, and this app gets its own RES with the same
                // address.
                addRulesServer(app, rules.getAddress());
                // The stored definition becomes the text of a <definition> element put in RATE's
                // TWComponent; serializing the element escapes that text, so the definition's
                // markup stays text inside RATE.
                TWProcess run = ServiceRuntimeTest.save(app, "Rate" + n, RATE.replace("DEFINITION",
                    XMLUtilities.getXMLAsString(new Element("definition").setText(definition[0]))));
                // 1500 ≥ 1000 gives "10"; 20 < 1000 gives "0".
                assertEquals("10", ServiceRuntimeTest.run(app, run, 1500).get("rate"));
                assertEquals("0", ServiceRuntimeTest.run(app, run, 20).get("rate"));
            });
        }
        finally
        {
            rules.stop();
        }
    }

    /** A service of one rules step: amount in, rate out. */
    private static final String RATE = "<process><startingProcessItemId>R</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>rate</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<item><processItemId>R</processItemId><name>Rate</name><tWComponentName>ILOGConnector</tWComponentName><guid>r1</guid>"
        + "<TWComponent>DEFINITION</TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>r2</guid></item>"
        + "<link><fromProcessItemId>R</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>Out</endStateId></link></process>";

    /** An environment variable RES of the rules server type, its value the server's address. */
    private static void addRulesServer(VersioningContext context, String address) throws Exception
    {
        // An existing set for the context is reused; otherwise a new set is made; either way the
        // saved set gains the RES variable.
        EnvironmentVariableSet variables = EnvironmentVariableSetFactory.getInstance().find(context);
        if (variables == null)
            variables = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
        EnvironmentVariable server = EnvironmentVariableFactory.getInstance().create();
        server.setName("RES");
        server.setDefaultValue(address);
        // The type id wraps the value of the rules-server basic type as an EnvironmentVariableType
        // id.
        server.setEnvVarTypeId(ID.get(POType.EnvironmentVariableType, EnvironmentVariableType.BasicType.ILOG_RES.asBigDecimal()));
        variables.addEnvironmentVariable(server);
        EnvironmentVariableSetFactory.getInstance().save(context, variables);
    }

    /** The combo of a rule path editor. */
    private static Combo combo(TWPropertyEditor rulePart) throws Exception
    {
        // The combo is read from ILOGRulePartEditor's declared field fieldCombo; setAccessible
        // allows reading a non-public field, and an argument not of that class makes Field.get
        // throw IllegalArgumentException.
        java.lang.reflect.Field field = ILOGRulePartEditor.class.getDeclaredField("fieldCombo");
        field.setAccessible(true);
        return (Combo) field.get(rulePart);
    }

    /** Selects the item in the combo as the user does. */
    private static void choose(Combo combo, String item)
    {
        // An item not in the list gives index -1, which Combo.select ignores; the Selection event
        // is still sent, with the previous selection in place.
        combo.select(java.util.Arrays.asList(combo.getItems()).indexOf(item));
        combo.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Job: a nested service step's called service chosen in its mapping tab maps its parameters;
     * its input auto-mapped there and its output entered are saved and read back, and the outer
     * service run on the server hands its input to the called service and takes its output back.
     */
    @Test
    public void g_nestedServiceMappedAndRun() throws Exception
    {
        // Greet is the service the step attaches; Outer is the one being edited.
        final String inner = "Greet" + n;
        final String outer = "Outer" + n;
        runMenu(() -> item(appName, outer), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final Combo services = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            select(diagram, create(diagram, "SubProcess"));
            // The nested step's first tab holds both the called-service combo and the parameter
            // rows.
            return (Combo) tab(diagram).getPropertyEditor("attachedProcessRef").getControl();
        });
        ui(() -> {
            services.select(java.util.Arrays.asList(services.getItems()).indexOf(inner));
            services.notifyListeners(SWT.Selection, new Event());
            return null;
        });
        // Returns the amount row's editor, null until the rows exist, so waitFor polls until they
        // are built.
        waitFor("the input's row", () -> ui(() -> tab(editor.getServiceEditor()).getPropertyEditor("amount.value")));
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            NestedServiceMappingTabView view = (NestedServiceMappingTabView) tab(diagram);
            // the input auto-mapped to the outer service's variable of its name and type
            Event enterKey = new Event();
            enterKey.character = '\r';
            // Auto-mapping with Enter maps amount to the outer service's amount variable, giving
            // tw.local.amount.
            view.getServiceInputAutoMap().getControl().notifyListeners(SWT.KeyDown, enterKey);
            assertEquals("tw.local.amount", ((FreeTextPropertyEditor) view.getPropertyEditor("amount.value")).getTextWidget().getText());
            // an input the user mapped is kept when the inputs are auto-mapped again
            enter(view.getPropertyEditor("amount.value"), "tw.local.greeting");
            view.getServiceInputAutoMap().getControl().notifyListeners(SWT.KeyDown, enterKey);
            assertEquals("tw.local.greeting", ((FreeTextPropertyEditor) view.getPropertyEditor("amount.value")).getTextWidget().getText());
            // Set back to tw.local.amount, so the run below feeds the outer input to Greet; result
            // is mapped to greeting.
            enter(view.getPropertyEditor("amount.value"), "tw.local.amount");
            enter(view.getPropertyEditor("result.value"), "tw.local.greeting");
            TWProcess service = diagram.getModel().getService();
            TWProcessItem step = service.getProcessItems("SubProcess").get(0);
            connect(diagram, service.getStartPoint(), step);
            connect(diagram, step, service.getProcessItems("ExitPoint").get(0));
            return null;
        });
        ui(() -> {
            snapshot(editor.getSite().getShell(), "target/step-tabs-nestedService.png");
            return null;
        });
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> {
            waitFor("the stored mappings", () -> {
                SubProcess step = (SubProcess) stored(tip, outerId).getProcessItems("SubProcess").get(0).getTWComponentPO();
                // The stored step needs the attached reference and two mappings, the first holding
                // tw.local.amount.
                return step.getAttachedProcessRef() != null && step.getParameterMappings().size() == 2
                    && "tw.local.amount".equals(step.getParameterMappings().get(0).getValue());
            });
            // Run with "ann", the outer service is expected to give back "ANN" in greeting.
            assertEquals("ANN", ServiceRuntimeTest.run(tip, stored(tip, outerId), "ann").get("greeting"));
        });
        close(editor);
    }

    /**
     * Job: a nested service step's line drawn before its service is attached leaves by the called
     * service's end once it is attached (undone with it), is saved so and the service runs; an input
     * added to the called service while the caller is closed shows in the step's mapping when it is
     * opened again, and the value mapped there reaches the called service.
     */
    @Test
    public void j_nestedServiceLineDrawnBeforeAttachingAndANewInput() throws Exception
    {
        runMenu(() -> item(appName, "Caller" + n), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        // The line is returned from the UI block, so its end state can be checked again after the
        // block.
        final TWProcessLink line = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            TWProcess service = diagram.getModel().getService();
            TWProcessItem step = create(diagram, "SubProcess");
            // Both lines are drawn while no service is attached to the step.
            connect(diagram, service.getStartPoint(), step);
            connect(diagram, step, service.getProcessItems("ExitPoint").get(0));
            select(diagram, step);
            Combo services = (Combo) tab(diagram).getPropertyEditor("attachedProcessRef").getControl();
            services.select(java.util.Arrays.asList(services.getItems()).indexOf("Called" + n));
            services.notifyListeners(SWT.Selection, new Event());
            // After attaching Called, the first of the service's lines gets end state End.
            TWProcessLink link = service.getProcessLinks().get(0);
            assertEquals("End", link.getEndStateId());
            // The line's edit part comes from the viewer's registry; the first Label among its
            // figure's children is the line's text.
            IFigure figure = ((GraphicalEditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(link)).getFigure();
            assertEquals("End", ((Label) figure.getChildren().stream().filter(Label.class::isInstance).findFirst().get()).getText());
            // undone and done again by the commands of the keys Ctrl+Z and Ctrl+Y, the diagram clicked
            diagram.getGraphicalViewer().getControl().getShell().forceActive();
            assertTrue(diagram.getGraphicalViewer().getControl().forceFocus());
            IHandlerService keys = (IHandlerService) editor.getSite().getWorkbenchWindow().getService(IHandlerService.class);
            // One undo resets the line's end state to null and clears the step's mappings, so
            // attaching is a single undoable change.
            keys.executeCommand("org.eclipse.ui.edit.undo", null);
            assertEquals(null, link.getEndStateId());
            SubProcess nested = (SubProcess) step.getTWComponentPO();
            assertTrue(nested.getParameterMappings().isEmpty());
            keys.executeCommand("org.eclipse.ui.edit.redo", null);
            // The tab is fetched again after redo, and the two mappings are typed into it.
            NestedServiceMappingTabView view = (NestedServiceMappingTabView) tab(diagram);
            enter(view.getPropertyEditor("amount.value"), "tw.local.amount");
            enter(view.getPropertyEditor("result.value"), "tw.local.greeting");
            // another service in its place, undone, done again and undone: the service is back with its typed mappings
            services.select(java.util.Arrays.asList(services.getItems()).indexOf("Steps" + n));
            services.notifyListeners(SWT.Selection, new Event());
            assertEquals(null, view.getPropertyEditor("amount.value"));
            // Undo, redo, undo brings Called back with its amount mapping; one more undo removes
            // only the typed result mapping, so each typed mapping is its own undo step; redo then
            // restores it.
            keys.executeCommand("org.eclipse.ui.edit.undo", null);
            keys.executeCommand("org.eclipse.ui.edit.redo", null);
            keys.executeCommand("org.eclipse.ui.edit.undo", null);
            assertEquals("tw.local.amount", ((FreeTextPropertyEditor) view.getPropertyEditor("amount.value")).getTextWidget().getText());
            keys.executeCommand("org.eclipse.ui.edit.undo", null);
            assertEquals("the typed mapping undone alone", "", ((FreeTextPropertyEditor) view.getPropertyEditor("result.value")).getTextWidget().getText());
            keys.executeCommand("org.eclipse.ui.edit.redo", null);
            return link;
        });
        // The line still ends in End once the UI work is done.
        assertEquals("End", line.getEndStateId());
        save(editor);
        close(editor);
        TestPackages.asUser("steptabs" + n, () -> {
            // Polled until some stored line has end state End.
            waitFor("the stored line's end state", () -> stored(tip, callerId).getProcessLinks().stream().anyMatch(link -> "End".equals(link.getEndStateId())));
            assertEquals("ANN", ServiceRuntimeTest.run(tip, stored(tip, callerId), "ann").get("greeting"));
            TWProcess called = stored(tip, calledId);
            // While Caller is closed, Called gains a String input named extra, and its script adds
            // extra to the upper-cased amount: "ann" and "!" give "ANN!".
            called.addProcessParameter().overlay(XMLUtilities.stringToElement("<processParameter><name>extra</name><parameterType>1</parameterType><classId>"
                + Reference.toExternalString(ReferenceHelper.getClassByName(tip, "String")) + "</classId></processParameter>"), null);
            ((Script) called.getProcessItems("Script").get(0).getTWComponentPO()).setScript("tw.local.result = tw.local.amount.toUpperCase() + tw.local.extra;");
            called.setRecordState(3);
            TWProcessFactory.getInstance().save(tip, called);
        });
        runMenu(() -> item(appName, "Caller" + n), "Open");
        MPServiceEditor reopened = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("SubProcess").get(0));
            // The reopened step shows a row for the new input, extra.value, which gets the literal
            // "!".
            enter(tab(diagram).getPropertyEditor("extra.value"), "\"!\"");
            return null;
        });
        save(reopened);
        close(reopened);
        TestPackages.asUser("steptabs" + n, () -> {
            waitFor("the stored mapping of the new input", () -> ((SubProcess) stored(tip, callerId).getProcessItems("SubProcess").get(0).getTWComponentPO())
                .getParameterMappings().stream().anyMatch(mapping -> "\"!\"".equals(mapping.getValue())));
            // The caller's run now passes "!" through the new mapping, so greeting is "ANN!".
            assertEquals("ANN!", ServiceRuntimeTest.run(tip, stored(tip, callerId), "ann").get("greeting"));
        });
    }

    /**
     * Job: a web service step's WSDL address given as a script is worked out against the service's
     * variables to view the WSDL; where the service's script model fails (the service uses a
     * localization resource) the address is kept as given.
     */
    @Test
    public void j_aWsdlAddressScriptIsKeptWhereTheServiceModelFails() throws Exception
    {
        final String address = "<#= 'http://registry/' + 'stock.wsdl' #>";
        TestPackages.asUser("steptabs" + n, () -> {
            TWResourceBundleGroup labels = TWResourceBundleGroupFactory.getInstance().create();
            labels.setName("Labels");
            TWResourceBundleGroupFactory.getInstance().save(tip, labels);
            TWProcess service = stored(tip, serviceId);
            // Evaluated against the stored Steps service before any resource link is added.
            assertEquals("http://registry/stock.wsdl", WSConnectorJSUtils.evaluateJSValue(service, address));
            // With Labels linked as a resource, evaluating gives back the address text unchanged.
            service.addResourceProcessLink(Reference.getLocalReference(labels.getId()));
            assertEquals(address, WSConnectorJSUtils.evaluateJSValue(service, address));
            // Context.getCurrentContext() is null when no script context is entered on this
            // thread, so the evaluation leaves every context it entered, including on the path
            // that keeps the address.
            assertEquals("no script context left open", null, Context.getCurrentContext());
        });
    }

    /** Types the text into the field and ends the edit as the Enter key does. */
    private static void enter(TWPropertyEditor field, String text)
    {
        // The cast requires a FreeTextPropertyEditor; other editor kinds throw ClassCastException.
        Text widget = ((FreeTextPropertyEditor) field).getTextWidget();
        widget.setText(text);
        widget.notifyListeners(SWT.DefaultSelection, new Event());
    }

    /** The class of the server file the Java connector calls. */
    public static class Rates
    {
        /**
         * Returns amount, a space and currency: ("12", "EUR") gives "12 EUR", which c_ expects
         * after its run.
         */
        public String convert(String amount, String currency)
        {
            return amount + " " + currency;
        }
    }

    // --- helpers -------------------------------------------------------------------------------

    private static MPServiceEditor open() throws Exception
    {
        // Always opens Steps; tests on other services call runMenu themselves. Returns the first
        // MPServiceEditor that editor() finds.
        runMenu(() -> item(appName, "Steps" + n), "Open");
        return waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
    }

    /**
     * Closes first, so the editor that open() finds is the new one.
     */
    private static MPServiceEditor reopen(MPServiceEditor editor) throws Exception
    {
        close(editor);
        return open();
    }

    /**
     * The false argument closes without saving and without a prompt, so unsaved changes are
     * dropped.
     */
    private static void close(MPServiceEditor editor) throws Exception
    {
        ui(() -> editor.getSite().getPage().closeEditor(editor, false));
    }

    /**
     * doSave gets no progress monitor; the wait ends when the editor reports itself no longer
     * dirty.
     */
    private static void save(MPServiceEditor editor) throws Exception
    {
        ui(() -> {
            editor.doSave(null);
            return null;
        });
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
    }

    /** A step of the kind made by its palette entry's request. */
    private static TWProcessItem create(ServiceEditor diagram, String kind)
    {
        EditPart contents = diagram.getGraphicalViewer().getContents();
        CreateRequest create = new CreateRequest();
        create.setFactory((CreationFactory) paletteEntry(diagram, kind).getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
        // x = 150 + 120 × item count, y = 80: with four items the step lands at (630, 80).
        create.setLocation(new Point(150 + 120 * diagram.getModel().getService().getProcessItems().size(), 80));
        // Run through the command stack, so the creation can be undone and marks the editor dirty.
        diagram.getCommandStack().execute(contents.getCommand(create));
        TWProcess service = diagram.getModel().getService();
        // The new step is taken to be the last process item; the assertion checks that its kind
        // matches.
        TWProcessItem step = service.getProcessItems().get(service.getProcessItems().size() - 1);
        assertEquals(kind, step.getTWComponentName());
        return step;
    }

    private static void select(ServiceEditor diagram, TWProcessItem step)
    {
        diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(step));
        // Asserts that tab controllers exist for the selection, so tab() has something to index.
        assertTrue(!diagram.getPropertyTabs().getControllers().isEmpty());
    }

    /** The view of the selected step's first tab. */
    private static PropertyView tab(ServiceEditor diagram) throws Exception
    {
        return tab(diagram, 0);
    }

    /** The view of the selected step's tab at that index. */
    private static PropertyView tab(ServiceEditor diagram, int index) throws Exception
    {
        // Controllers are indexed from 0; getDeclaredMethod searches only the controller's own
        // class, so each controller class must declare getPropertyView itself, and setAccessible
        // allows calling a non-public one.
        AbstractPropertyTabController controller = diagram.getPropertyTabs().getControllers().get(index);
        Method getter = controller.getClass().getDeclaredMethod("getPropertyView");
        getter.setAccessible(true);
        return (PropertyView) getter.invoke(controller);
    }

    /** Job: the web service step's security tab: HTTP authentication, a user name and a plain-text password set, saved and read back. */
    @Test
    public void h_webServiceStepSecuritySetAndReadBack() throws Exception
    {
        // Works on the web service step made in d_, which runs earlier by name order.
        MPServiceEditor editor = open();
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            select(diagram, diagram.getModel().getService().getProcessItems("WSConnector").get(0));
            // Tab 3 is the security tab.
            PropertyView security = tab(diagram, 3);
            Combo authType = ((ComboPropertyEditor) security.getPropertyEditor("authType")).getCombo();
            // Index 1 is expected to be stored as auth type "http", and choosing it enables the
            // user name field.
            authType.select(1);
            authType.notifyListeners(SWT.Selection, new Event());
            assertTrue(security.getPropertyEditor("authUsername").isEnabled());
            enter(security.getPropertyEditor("authUsername"), "clerk");
            // The password editor wraps a free-text editor; the text goes there and is expected
            // back as the stored plain-text password.
            enter(((com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabViewAG.AuthPasswordEditor) security.getPropertyEditor("authPassword")).getFreeTextEditor(), "secret");
            diagram.getPropertyTabs().getControl().setSelection(3);
            snapshot(editor.getSite().getShell(), "target/step-tabs-webServiceSecurity.png");
            return null;
        });
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> waitFor("the stored security settings", () -> {
            SOAPConnectorConfiguration stored = new SOAPConnectorConfiguration();
            stored.loadFromString(((WSConnector) stored(tip, serviceId).getProcessItems("WSConnector").get(0).getTWComponentPO()).getDefinition());
            return "http".equals(stored.getAuthType()) && "clerk".equals(stored.getAuthUsername()) && "secret".equals(stored.getFreeTextAuthPassword());
        }));
        close(editor);
    }

    /**
     * Job: the web service step's tabs made again (another kind of step selected, then the step), its data
     * mapping edited and a new definition set (a header added): the earlier, disposed tabs no longer listen to
     * the step's connector, the shown header and mapping tabs follow the definition.
     */
    @Test
    public void i_webServiceStepMappedAfterItsTabsWereMadeAgain() throws Exception
    {
        MPServiceEditor editor = open();
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            TWProcessItem step = diagram.getModel().getService().getProcessItems("WSConnector").get(0);
            select(diagram, step);
            // The end is selected straight through the viewer, not through select(), so no check
            // on its tabs is made; selecting the step again below builds its tabs anew.
            diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry()
                .get(diagram.getModel().getService().getProcessItems("ExitPoint").get(0)));
            select(diagram, step);
            // The first input mapping is edited in the newly built mapping tab.
            enter(((WSConnectorMappingTabView) tab(diagram, 1)).getInputProcessParameterMappingEditor(0, "argumentVariable"), "tw.local.ticker");
            TreeEditor parameters = (TreeEditor) tab(diagram, 2).getPropertyEditor("parameters");
            // A header is added through the newly built header tab.
            press(parameters.getControl().getShell(), Messages.WSConnectorHeaderTabView_button_addInputHeader);
            // The input count from the connector's configuration must equal the mapping tab's rows
            // and the item count of the header tree's first node's first child.
            int inputs = ((WSConnector) step.getTWComponentPO()).getConnectorConfig().getInputParameters().size();
            assertEquals("the mapping tab's input rows", inputs, ((WSConnectorMappingTabView) tab(diagram, 1)).getInputParameterMappings().size());
            assertEquals("the header tab's inputs", inputs, parameters.getTWTree().getTreeViewer().getTree().getItem(0).getItem(0).getItemCount());
            return null;
        });
        // A MessageDialog still open here would mean an error was reported during the edits.
        assertEquals("no error", null, ui(() -> window(MessageDialog.class)));
        save(editor);
        TestPackages.asUser("steptabs" + n, () -> waitFor("the stored mapping", () -> {
            SOAPConnectorConfiguration stored = new SOAPConnectorConfiguration();
            stored.loadFromString(((WSConnector) stored(tip, serviceId).getProcessItems("WSConnector").get(0).getTWComponentPO()).getDefinition());
            return "tw.local.ticker".equals(stored.getInputParameters().get(0).getArgumentVariable());
        }));
        close(editor);
    }
}
