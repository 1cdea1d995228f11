package com.alvilin.client.ae.forms.coachDesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.ItemEditorsTest;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.server.launcher.ServerLauncher;

import java.lang.reflect.Proxy;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The coach designer under a display (Xvfb), on a human service's coach in a new process app, the
 * server running: controls added on the canvas, their properties set, the design, split and source
 * styles and the preview, and the coach's XML between the design and its source.
 */
public class CoachDesignerTest
{
    private static String n;
    private static VersioningContext tip;

    @BeforeClass
    public static void app() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        // WebKitGTK's browser asserts when no D-Bus session lets it register its extension; it runs without one
        ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.eclipse.swt.browser", false);
        ServerLauncher server = ServerLauncher.startForTests();
        String webapp = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano";
        TWConfiguration.getInstance().getCommon().setAlranoWebappPrefix(webapp);
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(webapp + "/coachdesigner/CoachDesigner.xsl");
        n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("coacher" + n);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser("coacher" + n, () -> {
            // a new process app as the designer makes one: with its dependency on the system toolkit
            SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
            tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(BranchCreationDetails.forNewProject("Coach App " + n, "CA" + n, "",
                false, "Main", new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername()), true), () -> null));
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
            AlraNoLibraryModel.getRepositoryServerNode().reload();
            TWLibraryItem<POType.Layout> layout = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout, "Coach Designer");
            assertNotNull("the system data's coach designer layout", layout);
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Enter Order " + n);
            service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
            service.createProcessItemForTWComponent("Coach", "Order Form").setComponentXML("<TWComponent><title>Order</title><layoutRef>"
                + Reference.toExternalString(layout.getReferenceFromRoot()) + "</layoutRef></TWComponent>");
            TWProcessFactory.getInstance().save(tip, service);
        });
    }

    @Test
    public void controlsAddedAndSetShowInTheSourceAndPreviewAndTheSourceChangesTheDesign() throws Exception
    {
        TestPackages.asUser("coacher" + n, () -> {
            CoachDesignerEditor designer = open().getCoachDesignerEditor();
            CoachFormData coach = designer.getSelectedCoach();
            assertEquals(CoachFormData.COACH_TYPE_COACHDESIGNER, coach.getType());
            assertTrue("the server's initial coach", coach.getXml().contains("ButtonGroup1"));
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();

            // add controls and set their properties, as the property tabs do
            ControlDocument.Control name = canvas.addControl(ControlTypeConstants.INPUT_TEXT_INDEX);
            designer.executeCommand(new ChangeXmlObjectPropertyCommand(designer, name, name.getInputText(), "label.stringValue", "Input text", "Customer"));
            designer.executeCommand(new ChangeXmlObjectPropertyCommand(designer, name, name.getInputText(), "binding", null, "tw.local.customer"));
            ControlDocument.Control size = canvas.addControl(ControlTypeConstants.SINGLE_SELECT_INDEX);
            size.getSingleSelect().addNewStaticOption().setStringValue("Large");
            designer.refreshObject(size);
            designer.executeCommand(new ChangeXmlObjectPropertyCommand(designer, size, size, "colspan", null, "2"));
            IDocument source = sourceOf(designer);
            FormDocument parsed = FormDocument.Factory.parse(source.get());
            ControlDocument.Control customer = parsed.getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray(1);
            assertEquals("Customer", customer.getInputText().getLabel().getStringValue());
            assertEquals("tw.local.customer", customer.getInputText().getBinding());
            assertEquals("2", parsed.getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray(2).getColspan().toString());
            assertEquals(source.get(), coach.getXml());

            // undo takes the property back
            designer.getCommandStack().undo();
            assertTrue(FormDocument.Factory.parse(coach.getXml()).toString().indexOf("colspan=\"2\"") < 0);

            // the styles
            designer.changeDesignStyle(2);
            assertEquals(2, designer.getDesignStyle());
            designer.changeDesignStyle(1);
            ItemEditorsTest.snapshot(designer.getSite().getShell(), "target/coach-designer-split.png");
            designer.changeDesignStyle(0);
            assertEquals(0, designer.getDesignStyle());

            // the source edited: the design follows
            source.set(source.get().replace(">Customer<", ">Client<"));
            waitFor(() -> "Client".equals(canvas.getModel().getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray(1).getInputText().getLabel().getStringValue()));
            assertEquals("Client", canvas.getModel().getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray(1).getInputText().getLabel().getStringValue());

            // the preview: the server's style sheet makes the coach's HTML
            CTabFolder tabs = (CTabFolder) ((DesignPage) designer.getDesignPage()).getRootControl();
            tabs.setSelection(1);
            tabs.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
            assertTrue(coach.getPreviewCoachHtml(), coach.getPreviewCoachHtml().contains("Client"));
            org.eclipse.swt.browser.Browser browser = all(tabs, org.eclipse.swt.browser.Browser.class).get(0);
            waitFor(() -> browser.getText().contains("Client"));
            assertTrue(browser.getText(), browser.getText().contains("<SPAN class=\"label\">Client</SPAN>"));
            pump();
            pump();
            ItemEditorsTest.snapshot(designer.getSite().getShell(), "target/coach-designer-preview.png");
            designer.getSite().getShell().dispose();
        });
    }

    @Test
    public void sourceThatDoesNotParseKeepsTheDesignAndShowsOnlyTheSourceUntilMended() throws Exception
    {
        TestPackages.asUser("coacher" + n, () -> {
            CoachDesignerEditor designer = open().getCoachDesignerEditor();
            IDocument source = sourceOf(designer);
            String good = source.get();
            source.set(good.replace("</tw:Form>", ""));
            waitFor(() -> designer.getDesignStyle() == 2);
            assertEquals(2, designer.getDesignStyle());
            assertTrue("no style but the source while the XML is wrong", !designer.canChangeDesignStyle(0));
            assertEquals(1, designer.getDesignCanvasController().getModel().getForm().sizeOfLayoutArray());
            source.set(good);
            waitFor(() -> designer.canChangeDesignStyle(0));
            assertEquals("back from the design style to the split one", 1, designer.getDesignStyle());
            designer.getSite().getShell().dispose();
        });
    }

    @Test
    public void aPastedControlTakesAnIdOfItsOwn() throws Exception
    {
        TestPackages.asUser("coacher" + n, () -> {
            CoachDesignerEditor designer = open().getCoachDesignerEditor();
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            ControlDocument.Control first = canvas.addControl(ControlTypeConstants.DATE_SELECTOR_INDEX);
            String id = first.getId();
            canvas.copy();
            canvas.paste();
            ControlDocument.Control[] controls = canvas.getModel().getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray();
            assertEquals(id, controls[controls.length - 2].getId());
            assertTrue(controls[controls.length - 1].getDateSelector() != null && !id.equals(controls[controls.length - 1].getId()));
            canvas.delete();
            assertEquals(controls.length - 1, canvas.getModel().getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).sizeOfControlArray());
            designer.getSite().getShell().dispose();
        });
    }

    private static IDocument sourceOf(CoachDesignerEditor designer) throws Exception
    {
        java.lang.reflect.Field field = DesignPage.class.getDeclaredField("xmlDoc");
        field.setAccessible(true);
        return (IDocument) field.get(designer.getDesignPage());
    }

    private static MPServiceEditor open() throws Exception
    {
        AlraNoLibraryModel.getRepositoryServerNode().reload();
        TWLibraryItem<POType.TWProcess> item = AlraNoLibraryModel.getRepositoryServerNode().findRootLibraryItemByName("Enter Order " + n, POType.TWProcess);
        final TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(tip, item.getReferenceFromRoot());
        AEEditorModel<POType.TWProcess> model = new AEEditorModel<POType.TWProcess>()
        {
            public Object getId()
            {
                return service.getId();
            }

            public TWModelObject getModelObject()
            {
                return service;
            }

            public void setModelObject(TWModelObject model)
            {
            }

            public String getModelType()
            {
                return "TWProcess";
            }

            public String getName()
            {
                return service.getName();
            }
        };
        final Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        final StatusLineManager status = new StatusLineManager();
        final ToolBarManager toolBar = new ToolBarManager();
        final IActionBars bars = (IActionBars) Proxy.newProxyInstance(CoachDesignerTest.class.getClassLoader(), new Class[] { IActionBars.class },
            (proxy, method, args) -> method.getName().equals("getStatusLineManager") ? (IStatusLineManager) status
                : method.getName().equals("getToolBarManager") ? toolBar : null);
        final ISelectionProvider[] selection = new ISelectionProvider[1];
        IEditorSite site = (IEditorSite) Proxy.newProxyInstance(CoachDesignerTest.class.getClassLoader(), new Class[] { IEditorSite.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getShell": return shell;
                    case "getActionBars": return bars;
                    case "getSelectionProvider": return selection[0];
                    case "setSelectionProvider": selection[0] = (ISelectionProvider) args[0]; return null;
                    case "getService": return Proxy.newProxyInstance(CoachDesignerTest.class.getClassLoader(), new Class[] { (Class<?>) args[0] }, (p, m, a) -> null);
                    default: return null;
                }
            });
        MPServiceEditor editor = new MPServiceEditor();
        editor.init(site, new TWEditorInput(model, item));
        editor.createPartControl(shell);
        shell.setSize(1000, 700);
        shell.open();
        pump();
        return editor;
    }

    private static <W extends org.eclipse.swt.widgets.Control> java.util.List<W> all(org.eclipse.swt.widgets.Composite parent, Class<W> type)
    {
        java.util.List<W> found = new java.util.ArrayList<W>();
        for (org.eclipse.swt.widgets.Control child : parent.getChildren())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof org.eclipse.swt.widgets.Composite)
            {
                found.addAll(all((org.eclipse.swt.widgets.Composite) child, type));
            }
        }
        return found;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            pump();
        }
    }

    private static void pump()
    {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end)
        {
            if (!Display.getDefault().readAndDispatch())
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }
}
