/*
 * Launches the designer for a new user in a new process app and tests the editors of that app's
 * items. The static startDesigner and the package-private app, appName and user are also used by
 * the SOAP connector test. Setup makes a Customer type, an SLA, a Labels resource bundle group, a
 * Limits EPV whose variable max has the value 10, and a Totals service. Totals joins count, the
 * EPV value and the greeting into total. Tests run in name order a, b, c, d; d reuses the service
 * editor that c left open and the inputs c added. pick and name are shared helpers for the
 * selection list and the variable name field.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.activePage;
import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.find;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.propertyView;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceVariablesEditorPageView;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.client.ae.forms.sla.SLAEditor;
import com.alvilin.client.ae.forms.variabletype.VariableTypeEditor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.core.Registry;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;


import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editors of the services' library items in the workbench as DesignerLauncher starts it: each
 * opened from the library view's context menu on an item of the test's process app, changed, saved;
 * the server holds the change.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceItemEditorsWorkbenchTest
{
    /**
     * Set on each startDesigner call, so they describe the designer started last.
     */
    static String appName;
    static String user;
    static ID<POType.Branch> app;
    private static ID<POType.TWClass> customer;
    private static ID<POType.TWProcess> totals;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        startDesigner("IEA", () -> {
            TWClass type = TWClassFactory.getInstance().create();
            type.setName("Customer");
            // The default variable type of the repository node, which the comment below calls
            // String; the library's context is set to the new app before this lambda runs.
            Reference<POType.TWClass> string = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass).getReferenceFromRoot();
            type.getDefinition().addProperty(0, new TWClassProperty("name", string, false));
            TWClassFactory.getInstance().save(VersioningContext.forTipOfBranch(app), type);
            customer = type.getId();
            SLA sla = SLAFactory.getInstance().create();
            sla.setName("Late orders");
            sla.setItemTypesBitField(2);
            // One condition with default settings, so the SLA is saved with a condition.
            sla.getConditions().add(new SLACondition());
            SLAFactory.getInstance().save(VersioningContext.forTipOfBranch(app), sla);
            TWResourceBundleGroup labels = TWResourceBundleGroupFactory.getInstance().create();
            labels.setName("Labels");
            labels.addKey("greeting").setValue("", "Hello");
            TWResourceBundleGroupFactory.getInstance().save(VersioningContext.forTipOfBranch(app), labels);
            Epv limits = EpvFactory.getInstance().create();
            limits.setName("Limits");
            // The variable's id is taken after the EPV's save for the value record below.
            EpvVar max = limits.addEpvVar();
            max.setName("Max");
            max.setVarName("max");
            EpvFactory.getInstance().save(VersioningContext.forTipOfBranch(app), limits);
            // The value lives in its own record, pointing at the variable by id, at the tip of the
            // app's branch.
            EpvVarValue value = EpvVarValueFactory.getInstance().create();
            value.setTip(true);
            value.setBranchId(app);
            value.setEpvVarId(max.getId());
            value.setValue("10");
            // Effective one day (86,400,000 ms) before now, so the value already holds when the
            // service runs.
            value.setEffectiveOn(new java.sql.Timestamp(System.currentTimeMillis() - 86400000L));
            EpvVarValueFactory.getInstance().save(value);
            // A one-step service: S1, a script, links to the exit point E; with count 5 its script
            // makes total "5 10 Hello", the result test c expects.
            totals = ServiceRuntimeTest.save(VersioningContext.forTipOfBranch(app), "Totals", "<process><startingProcessItemId>S1</startingProcessItemId>"
                + "<item><processItemId>S1</processItemId><name>Sum</name><tWComponentName>Script</tWComponentName><guid>g1</guid><TWComponent><script>"
                + "tw.local.total = tw.local.count + ' ' + tw.epv.Limits.max + ' ' + tw.resource.Labels.greeting;</script></TWComponent></item>"
                + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
                + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>").getId();
        }, "Customer");
    }

    /**
     * Starts the designer for a new user with a new process app (its acronym the prefix and a
     * number), in which the items are made first; waits until the library shows the item named.
     */
    static void startDesigner(String acronym, TestPackages.Work items, String shown) throws Exception
    {
        // Without an X display the class is skipped.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // A run-specific suffix for the user, the app name and the acronym.
        String n = Long.toString(System.nanoTime() % 100000);
        user = "itemeditors" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        appName = "Item Editors App " + n;
        TestPackages.asUser(user, () -> {
            // Made as the designer makes a process app: on the system toolkit, whose String is a property's default type.
            SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
            UserPrincipal admin = new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername());
            app = VersionedAccess.get().createNewBranch(BranchCreationDetails.forNewProject(appName, acronym + n, "", false, "Main", admin, true), () -> null);
            // The library's context must point at the new app before the items lambda runs, since
            // it uses the library's default type lookup.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(app));
            items.run();
        });
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        // Returns once the workbench runs and the library lists the named item.
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() && item(appName, shown) != null));
    }

    /** Job: each editor of plugin.xml opens its item from the library: an SLA's and a resource bundle group's. */
    @Test
    public void b_slaAndResourceBundleGroupOpenFromTheLibrary() throws Exception
    {
        runMenu(() -> item(appName, "Late orders"), "Open");
        SLAEditor sla = waitFor("the SLA editor", () -> ui(() -> editor(SLAEditor.class)));
        assertEquals("Late orders", ui(() -> sla.getPartName()));
        runMenu(() -> item(appName, "Labels"), "Open");
        ResourceBundleGroupEditor labels = waitFor("the resource bundle group editor", () -> ui(() -> editor(ResourceBundleGroupEditor.class)));
        // The table's first row, second column must show the greeting's value.
        assertEquals("Hello", ui(() -> labels.getViewer().getTable().getItem(0).getText(1)));
    }

    /** Job: a variable type opened from the library; a property renamed and given System Data's Integer, one added; saved, the server holds both. */
    @Test
    public void a_variableTypeEditorChangesAPropertyAndSaves() throws Exception
    {
        runMenu(() -> item(appName, "Customer"), "Open");
        VariableTypeEditor editor = waitFor("the variable type editor", () -> ui(() -> editor(VariableTypeEditor.class)));
        ui(() -> {
            TreeEditor properties = (TreeEditor) propertyView(editor).getPropertyEditor("properties");
            // Selecting the first property's data in the tree makes the detail fields below edit
            // that property.
            properties.setSelectedValue(properties.getTreeViewer().getTree().getItem(0).getData());
            Text name = ((FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("paramName")).getTextWidget();
            name.setText("fullName");
            // DefaultSelection, the Enter key's event, commits the typed name.
            name.notifyListeners(SWT.DefaultSelection, null);
            Button select = find((org.eclipse.swt.widgets.Composite) propertyView(editor).getPropertyEditor("paramClassRef").getControl(), Button.class, "Select...");
            // A zero width would mean the selector is not laid out, and the press below would not
            // reflect what a user sees.
            assertTrue("the type's selector is laid out", select.getSize().x > 0);
            DesignerWorkbenchTest.display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        // pick finds the opened list on the test thread and chooses Integer in it.
        pick("Integer");
        ui(() -> {
            TreeEditor properties = (TreeEditor) propertyView(editor).getPropertyEditor("properties");
            ((Button) properties.getTWTree().getStandardButton(2).getControl()).notifyListeners(SWT.Selection, null);
            // A new property starts as "untitled" with the default type String.
            assertEquals("untitled (String)", properties.getTreeViewer().getTree().getItem(1).getText());
            assertTrue(editor.isDirty());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved type", () -> ui(() -> !editor.isDirty()));
        ui(() -> {
            DesignerWorkbenchTest.snapshot(editor.getSite().getShell(), "target/workbench-variableType.png");
            return null;
        });
        TWClass saved = TWClassFactory.getInstance().findByPrimaryKey(VersioningContext.forTipOfBranch(app), customer);
        assertEquals("fullName", saved.getDefinition().getProperties().get(0).getName());
        // The saved first property must reference the class named Integer, looked up at the same
        // tip.
        assertEquals(ReferenceHelper.getClassByName(VersioningContext.forTipOfBranch(app), "Integer"), saved.getDefinition().getProperties().get(0).getClassRef());
        assertEquals("untitled", saved.getDefinition().getProperties().get(1).getName());
    }

    /**
     * Job: on a service's Variables page an output total and an input count of System Data's Integer with the
     * default 5, an EPV and a resource bundle group linked; saved, the service holds them, and its run starts
     * with count 5 and reads the EPV's variable and the group's message.
     */
    @Test
    public void c_serviceVariableTypedDefaultedAndLinksOnTheVariablesPage() throws Exception
    {
        runMenu(() -> item(appName, "Totals"), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        ServiceVariablesEditorPageView page = ui(() -> editor.getVariablesPage());
        ui(() -> {
            activePage(editor, page);
            // Each Add selects the new variable, so name types into it; count, added last, stays
            // selected for the type choice.
            find(page, Button.class, "Add Output").notifyListeners(SWT.Selection, new Event());
            name(page, "total");
            find(page, Button.class, "Add Input").notifyListeners(SWT.Selection, new Event());
            name(page, "count");
            Button select = find((org.eclipse.swt.widgets.Composite) page.getPropertyEditor("classId").getControl(), Button.class, "Select...");
            DesignerWorkbenchTest.display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        pick("Integer");
        ui(() -> {
            Button hasDefault = (Button) page.getPropertyEditor("hasDefault").getControl();
            hasDefault.setSelection(true);
            // setSelection sends no event, so Selection is fired to record that the variable has a
            // default.
            hasDefault.notifyListeners(SWT.Selection, new Event());
            Text value = ((FreeTextPropertyEditor) page.getPropertyEditor("defaultValue")).getTextWidget();
            value.setText("5");
            // The default value is committed with DefaultSelection like the names.
            value.notifyListeners(SWT.DefaultSelection, null);
            DesignerWorkbenchTest.display.asyncExec(() -> find(page, Button.class, "Link EPV").notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        pick("Limits");
        ui(() -> {
            DesignerWorkbenchTest.display.asyncExec(() -> find(page, Button.class, "Link Localization").notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        pick("Labels");
        ui(() -> {
            // The tree's top nodes are the variables with inputs first, then the linked EPVs, then
            // the linked groups; each must show the linked item.
            assertEquals("count (Integer)", page.getViewer().getTree().getItem(0).getItem(0).getItem(0).getText());
            assertEquals("Limits", page.getViewer().getTree().getItem(1).getItem(0).getText());
            assertEquals("Labels", page.getViewer().getTree().getItem(2).getItem(0).getText());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
        VersioningContext tip = VersioningContext.forTipOfBranch(app);
        // Polls the server until both variables are stored; the list holds the output total first,
        // so index 1 is count.
        TWProcess saved = waitFor("the variables stored", () -> {
            TWProcess stored = TWProcessFactory.getInstance().findByPrimaryKey(tip, totals);
            return stored.getProcessParameters().size() == 2 ? stored : null;
        });
        TWProcessParameter count = saved.getProcessParameters().get(1);
        assertEquals(ReferenceHelper.getClassByName(tip, "Integer"), count.getClassId());
        assertEquals("5", count.getDefaultValue());
        // Run with no inputs, count takes its default 5, giving "5 10 Hello".
        TestPackages.asUser(user, () -> assertEquals("5 10 Hello", ServiceRuntimeTest.run(tip, saved, null).get("total")));
    }

    /** Move Up puts an input before the input above it, and the tree's context menu takes the selected input out (Remove Input). */
    @Test
    public void d_variablesPageMovesAnInputUpAndItsMenuRemovesOne() throws Exception
    {
        // No item is opened: the service editor test c left open and its inputs are reused, so
        // this must run after c.
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        ServiceVariablesEditorPageView page = ui(() -> editor.getVariablesPage());
        ui(() -> {
            activePage(editor, page);
            find(page, Button.class, "Add Input").notifyListeners(SWT.Selection, new Event());
            name(page, "days");
            // Move Up acts on the new input days, putting it before count.
            find(page, Button.class, "Move Up").notifyListeners(SWT.Selection, new Event());
            org.eclipse.swt.widgets.TreeItem inputs = page.getViewer().getTree().getItem(0).getItem(0);
            assertEquals("days (String)", inputs.getItem(0).getText());
            assertEquals("count (Integer)", inputs.getItem(1).getText());
            // Selecting count makes it the input the menu removes.
            page.getViewer().setSelection(new org.eclipse.jface.viewers.StructuredSelection(inputs.getItem(1).getData()));
            // A concurrent list, since a log listener is not tied to the UI thread.
            List<org.eclipse.core.runtime.IStatus> logged = new java.util.concurrent.CopyOnWriteArrayList<org.eclipse.core.runtime.IStatus>();
            org.eclipse.core.runtime.ILogListener log = (status, plugin) -> logged.add(status);
            org.eclipse.core.runtime.Platform.addLogListener(log);
            org.eclipse.swt.widgets.Menu menu = page.getViewer().getControl().getMenu();
            // Showing the menu builds its items; any status logged while it builds is caught and
            // must be none.
            menu.notifyListeners(SWT.Show, new Event());
            org.eclipse.core.runtime.Platform.removeLogListener(log);
            assertEquals("[]", logged.toString());
            for (org.eclipse.swt.widgets.MenuItem item : menu.getItems())
            {
                if (item.getText().equals("Remove Input"))
                {
                    // Only the item labelled "Remove Input" is pressed.
                    item.notifyListeners(SWT.Selection, new Event());
                }
            }
            menu.notifyListeners(SWT.Hide, new Event());
            // count is gone, leaving the output total and the input days in order.
            assertEquals("[total, days]", editor.getServiceModel().getService().getProcessParameters().stream().map(TWProcessParameter::getName)
                .collect(java.util.stream.Collectors.toList()).toString());
            return null;
        });
    }

    /** Picks the row of the name in the library's list that the page opened. */
    private static void pick(String name) throws Exception
    {
        // The list dialog is opened by an asyncExec press, so it is polled for.
        ElementListSelectionDialog dialog = waitFor("the library's list", () -> ui(() -> window(ElementListSelectionDialog.class)));
        // The rows are polled as well; the body returns null while the name is missing, so the
        // wait goes on.
        waitFor("the item " + name, () -> ui(() -> {
            Table table = find(dialog.getShell(), Table.class, null);
            for (int i = 0; i < table.getItemCount(); i++)
            {
                if (name.equals(table.getItem(i).getText()))
                {
                    table.setSelection(i);
                    // The Selection event lets the dialog take the row before its default button,
                    // OK, is pressed.
                    table.notifyListeners(SWT.Selection, new Event());
                    ((Button) dialog.getShell().getDefaultButton()).notifyListeners(SWT.Selection, new Event());
                    return Boolean.TRUE;
                }
            }
            return null;
        }));
    }

    /** Types the selected variable's name. */
    private static void name(ServiceVariablesEditorPageView page, String name)
    {
        Text text = ((FreeTextPropertyEditor) page.getPropertyEditor("name")).getTextWidget();
        text.setText(name);
        // DefaultSelection commits the name as Enter would.
        text.notifyListeners(SWT.DefaultSelection, null);
    }
}
