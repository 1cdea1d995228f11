package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.propertyView;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor;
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


import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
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
    static String appName;
    static ID<POType.Branch> app;
    private static ID<POType.TWClass> customer;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        startDesigner("IEA", () -> {
            TWClass type = TWClassFactory.getInstance().create();
            type.setName("Customer");
            Reference<POType.TWClass> string = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass).getReferenceFromRoot();
            type.getDefinition().addProperty(0, new TWClassProperty("name", string, false));
            TWClassFactory.getInstance().save(VersioningContext.forTipOfBranch(app), type);
            customer = type.getId();
            SLA sla = SLAFactory.getInstance().create();
            sla.setName("Late orders");
            sla.setItemTypesBitField(2);
            sla.getConditions().add(new SLACondition());
            SLAFactory.getInstance().save(VersioningContext.forTipOfBranch(app), sla);
            TWResourceBundleGroup labels = TWResourceBundleGroupFactory.getInstance().create();
            labels.setName("Labels");
            labels.addKey("greeting").setValue("", "Hello");
            TWResourceBundleGroupFactory.getInstance().save(VersioningContext.forTipOfBranch(app), labels);
        }, "Customer");
    }

    /**
     * Starts the designer for a new user with a new process app (its acronym the prefix and a
     * number), in which the items are made first; waits until the library shows the item named.
     */
    static void startDesigner(String acronym, TestPackages.Work items, String shown) throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        String n = Long.toString(System.nanoTime() % 100000);
        String user = "itemeditors" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        appName = "Item Editors App " + n;
        TestPackages.asUser(user, () -> {
            // Made as the designer makes a process app: on the system toolkit, whose String is a property's default type.
            SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
            UserPrincipal admin = new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername());
            app = VersionedAccess.get().createNewBranch(BranchCreationDetails.forNewProject(appName, acronym + n, "", false, "Main", admin, true), () -> null);
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(app));
            items.run();
        });
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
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
        assertEquals("Hello", ui(() -> labels.getViewer().getTable().getItem(0).getText(1)));
    }

    /** Job: a variable type opened from the library; a property renamed and one added; saved, the server holds both. */
    @Test
    public void a_variableTypeEditorChangesAPropertyAndSaves() throws Exception
    {
        runMenu(() -> item(appName, "Customer"), "Open");
        VariableTypeEditor editor = waitFor("the variable type editor", () -> ui(() -> editor(VariableTypeEditor.class)));
        ui(() -> {
            TreeEditor properties = (TreeEditor) propertyView(editor).getPropertyEditor("properties");
            properties.setSelectedValue(properties.getTreeViewer().getTree().getItem(0).getData());
            Text name = ((FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("paramName")).getTextWidget();
            name.setText("fullName");
            name.notifyListeners(SWT.DefaultSelection, null);
            ((Button) properties.getTWTree().getStandardButton(2).getControl()).notifyListeners(SWT.Selection, null);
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
        assertEquals("untitled", saved.getDefinition().getProperties().get(1).getName());
    }
}
