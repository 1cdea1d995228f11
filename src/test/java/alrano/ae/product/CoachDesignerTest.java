/*
 * Drives the coach designer of a launched designer workbench against a test server; tests run in
 * name order and build on one another, the static fields carrying the app, its branch tip and the
 * open designer between them. startDesigner makes the user, a new process app with two ECM
 * environment variables and a human service with one designed coach, then logs in. Tests change
 * controls through their property tab controllers by set and choose, save through the service
 * editor, and read results back from the designer's XML (controlOf) or, by polling, from the coach
 * the server stored (savedControl).
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasController;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.ControlCustomizationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.ControlCustomizationTabView;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.ControlEventsTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.ControlImplementationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.ControlImplementationTabView;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DateSelectorPresentationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DocumentAttachmentConnectionTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DocumentAttachmentConnectionTabView;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DocumentAttachmentPresentationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DocumentAttachmentPresentationTabView;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DocumentViewerPresentationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.DocumentViewerPresentationTabView;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.LabeledControlControlTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.MultiSelectPresentationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.SectionController;
import com.alvilin.client.ae.forms.coachDesigner.shapes.HeaderShape;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import org.apache.xmlbeans.XmlCursor;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.SingleSelectPresentationTabController;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ECMPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.expimp.TestPackages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.DocumentViewerDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;
import com.alvilin.schema.coachdesigner.VisibilityType;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;
import com.gartaro.jseditor.JSDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The coach designer in the designer started through DesignerLauncher, on a human service's coach
 * step in a new process app, the server running: the coach page of the service editor, controls
 * added and set in their tabs, the design, split and source styles and the preview, the XML
 * between the design and its source, and the coach saved to the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoachDesignerTest
{
    /**
     * At most five digits from nanoTime mod 100000, shared by the user, password, app, acronym and
     * every service and participant name made here, so names of earlier runs on the same server
     * are unlikely to clash.
     */
    private static String n;
    /**
     * Name of the process app; item(appName, ...) looks up its services and participants in the
     * library.
     */
    private static String appName;
    /**
     * Tip of the new app's branch, set inside asUser; later creations and savedControl's server
     * lookups go through it.
     */
    private static VersioningContext tip;
    /**
     * The designer the current test works on; a_openACoachStep sets it first and each test that
     * reopens the service replaces it, so later tests work on the newest.
     */
    private static CoachDesignerEditor designer;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        // Without a DISPLAY the assumption skips the whole class instead of failing it.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        // WebKitGTK's browser asserts when no D-Bus session lets it register its extension; it runs without one
        ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.eclipse.swt.browser", false);
        // Started before any configuration, since its host and HTTP port make up the webapp
        // prefix.
        ServerLauncher server = ServerLauncher.startForTests();
        String webapp = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano";
        // The webapp prefix and the coach designer XSL both point at this server.
        TWConfiguration.getInstance().getCommon().setAlranoWebappPrefix(webapp);
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(webapp + "/coachdesigner/CoachDesigner.xsl");
        // The suffix is fixed before any name is built from it.
        n = Long.toString(System.nanoTime() % 100000);
        final String user = "coacher" + n;
        appName = "Coach App " + n;
        // The password "pw" plus n is the one launchAndLogIn is given below.
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        // The branch, variables and service below are made as that user.
        TestPackages.asUser(user, () -> {
            // a new process app as the designer makes one: with its dependency on the system toolkit
            SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
            // The acronym "CA" plus n and a principal for the current user go into the new branch,
            // whose tip becomes tip.
            tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(BranchCreationDetails.forNewProject(appName, "CA" + n, "",
                false, "Main", new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername()), true), () -> null));
            // The library node is moved to the new branch and reloaded before the layout lookup.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
            AlraNoLibraryModel.getRepositoryServerNode().reload();
            TWLibraryItem<POType.Layout> layout = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout, com.alvilin.client.ae.sm.SMConstants.COACH_DESIGNER_LAYOUT_NAME);
            // The layout's reference becomes the Coach item's layoutRef;
            // n_aCoachOfTheFirstKindOpens shows a coach without one opening as the first kind.
            assertNotNull("the system data's coach designer layout", layout);
            EnvironmentVariableSet variables = EnvironmentVariableSetFactory.getInstance().find(tip);
            // ECM_URL and ECM_REPOSITORY are the names the document attachment and viewer tests
            // pick in their url and repository combos, where choose asserts each is offered.
            variables.addEnvironmentVariable().setName("ECM_URL");
            variables.addEnvironmentVariable().setName("ECM_REPOSITORY");
            EnvironmentVariableSetFactory.getInstance().save(tip, variables);
            // The human service Enter Order gets one Coach item, Order Form, whose name the first
            // test asserts.
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Enter Order " + n);
            service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
            service.createProcessItemForTWComponent("Coach", "Order Form").setComponentXML("<TWComponent><title>Order</title><layoutRef>"
                + Reference.toExternalString(layout.getReferenceFromRoot()) + "</layoutRef></TWComponent>");
            TWProcessFactory.getInstance().save(tip, service);
        });
        // Logs in as the user made above, then waits until the workbench runs with an active
        // window.
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        waitFor("the workbench", () -> ui(() -> PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null));
    }

    /** Job: the service's coach step opens in the coach designer, the coach from the server's template. */
    @Test
    public void a_openACoachStepInTheCoachDesigner() throws Exception
    {
        // Polls until the service shows under the app in the library.
        waitFor("the service in the library", () -> ui(() -> item(appName, "Enter Order " + n)));
        runMenu(() -> item(appName, "Enter Order " + n), "Open");
        // The supplier yields null while no MPServiceEditor is open, then the designer its coach
        // page activates; this sets the shared designer.
        designer = waitFor("the coach designer", () -> ui(() -> {
            com.alvilin.client.ae.sm.forms.service.MPServiceEditor editor = editor(com.alvilin.client.ae.sm.forms.service.MPServiceEditor.class);
            return editor == null ? null : editor.activateCoachDesigner();
        }));
        ui(() -> {
            CoachFormData coach = designer.getSelectedCoach();
            assertEquals("Order Form", coach.getName());
            assertEquals(CoachFormData.COACH_TYPE_COACHDESIGNER, coach.getType());
            // ButtonGroup1 in the XML marks a coach made from the server's template.
            assertTrue("the server's initial coach", coach.getXml().contains("ButtonGroup1"));
            return null;
        });
    }

    /**
     * Job: a Coach step made from the service diagram's palette is a designed coach: the coach page, shown again,
     * lists it in the coach designer.
     */
    @Test
    public void a_paletteCoachOpensInTheCoachDesigner() throws Exception
    {
        // Sorts after a_openACoachStep ("o" before "p"), whose designer and open editor it needs.
        com.alvilin.client.ae.sm.forms.service.MPServiceEditor editor = ui(() -> editor(com.alvilin.client.ae.sm.forms.service.MPServiceEditor.class));
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            CreateRequest create = new CreateRequest();
            // The request is built with the creation factory of the palette's Coach tool, as
            // dragging the tool would.
            create.setFactory((CreationFactory) DesignerWorkbenchTest.paletteEntry(diagram, "Coach").getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
            create.setLocation(new Point(300, 200));
            // Executed on the diagram's command stack so the undo below can take the step back.
            diagram.getCommandStack().execute(diagram.getGraphicalViewer().getContents().getCommand(create));
            // The coach page is shown again and the designer reactivated so it lists the coaches
            // the diagram now holds.
            DesignerWorkbenchTest.activePage(editor, null);
            editor.activateCoachDesigner();
            // Two coaches, Order Form and the palette's, each of the designer's type.
            assertEquals(2, designer.getModel().getCoaches().size());
            for (CoachFormData coach : designer.getModel().getCoaches())
            {
                assertEquals(coach.getName(), CoachFormData.COACH_TYPE_COACHDESIGNER, coach.getType());
            }
            // Undo removes the new step; with the page shown again the list is back to one.
            diagram.getCommandStack().undo();
            DesignerWorkbenchTest.activePage(editor, null);
            editor.activateCoachDesigner();
            assertEquals(1, designer.getModel().getCoaches().size());
            return null;
        });
    }

    /** Job: controls are added on the canvas and their properties set in their tabs; undo takes one back. */
    @Test
    public void b_addControlsAndSetThemInTheirTabs() throws Exception
    {
        ui(() -> {
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            // addControl leaves the new control selected, which is why the labeled control tab
            // used by set acts on it.
            ControlDocument.Control name = canvas.addControl(ControlTypeConstants.INPUT_TEXT_INDEX);
            assertEquals(name.getId(), ((ControlDocument.Control) canvas.getSelectedObject()).getId());
            set(labeledControlTab(), "Label", "Input text", "Customer");
            // The single select becomes the selection, so the Colspan set goes to it.
            ControlDocument.Control size = canvas.addControl(ControlTypeConstants.SINGLE_SELECT_INDEX);
            set(labeledControlTab(), "Colspan", null, "2");
            // The source is parsed to check what the design wrote; the column already held one
            // control, so the input text sits at index 1 and the single select at 2.
            FormDocument parsed = FormDocument.Factory.parse(sourceOf(designer).get());
            ControlDocument.Control[] controls = parsed.getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray();
            assertEquals("Customer", controls[1].getInputText().getLabel().getStringValue());
            assertEquals(size.getId(), controls[2].getId());
            assertEquals("2", controls[2].getColspan().toString());
            // The edits mark the service editor dirty.
            assertTrue(designer.getMPServiceEditor().isDirty());
            // Undo takes back only the last command, the colspan, leaving the label Customer that
            // later tests look for.
            designer.getCommandStack().undo();
            assertTrue(designer.getSelectedCoach().getXml().indexOf("colspan=\"2\"") < 0);
            return null;
        });
    }

    /** Job: the design, split and source styles, and the preview of the server's HTML in a browser. */
    @Test
    public void c_switchDesignSourceAndPreview() throws Exception
    {
        ui(() -> {
            // Style 2 is the source alone, 1 the split view and 0 the design, as
            // f_sourceThatDoesNotParseKeepsTheDesign bears out.
            designer.changeDesignStyle(2);
            assertEquals(2, designer.getDesignStyle());
            designer.changeDesignStyle(1);
            snapshot(designer.getSite().getShell(), "target/coach-designer-split.png");
            designer.changeDesignStyle(0);
            assertEquals(0, designer.getDesignStyle());
            // The design page's root is a tab folder; tab 1 holds the preview.
            CTabFolder tabs = (CTabFolder) ((DesignPage) designer.getDesignPage()).getRootControl();
            tabs.setSelection(1);
            // CTabFolder.setSelection does not notify listeners, so the selection event is sent by
            // hand for the page to fill the preview.
            tabs.notifyListeners(SWT.Selection, new Event());
            // The preview HTML holds the label Customer set in b_addControls.
            assertTrue(designer.getSelectedCoach().getPreviewCoachHtml(), designer.getSelectedCoach().getPreviewCoachHtml().contains("Customer"));
            return null;
        });
        // The browser renders later, so its text is polled for the label's span.
        waitFor("the preview", () -> ui(() -> browser().getText().contains("<SPAN class=\"label\">Customer</SPAN>")));
        // A second more lets the browser draw before the snapshot.
        Thread.sleep(1000);
        ui(() -> {
            snapshot(designer.getSite().getShell(), "target/coach-designer-preview.png");
            CTabFolder tabs = (CTabFolder) ((DesignPage) designer.getDesignPage()).getRootControl();
            // Back to tab 0 so the next tests work on the design.
            tabs.setSelection(0);
            tabs.notifyListeners(SWT.Selection, new Event());
            return null;
        });
    }

    /** Job: the source edited changes the design, and the design written back is the source. */
    @Test
    public void d_theXmlRoundTrips() throws Exception
    {
        ui(() -> {
            IDocument source = sourceOf(designer);
            // Only the source changes here; the design follows once the source is reparsed.
            source.set(source.get().replace(">Customer<", ">Client<"));
            return null;
        });
        // Polls the canvas model until the input text's label reads Client.
        waitFor("the design of the edited source", () -> ui(() -> "Client".equals(designer.getDesignCanvasController().getModel().getForm()
            .getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray(1).getInputText().getLabel().getStringValue())));
        ui(() -> {
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            // After refreshing the form, the coach's XML and the source are each parsed and
            // written out by xmlText before comparing, so differences in layout of the text do not
            // count.
            canvas.refreshObject(canvas.getModel().getForm());
            assertEquals(FormDocument.Factory.parse(designer.getSelectedCoach().getXml()).xmlText(),
                FormDocument.Factory.parse(sourceOf(designer).get()).xmlText());
            assertTrue(sourceOf(designer).get().contains(">Client<"));
            return null;
        });
    }

    /** Job: the service saved, the server has the coach as designed. */
    @Test
    public void e_saveAndTheServerHasTheCoach() throws Exception
    {
        ui(() -> {
            // The save gets no progress monitor.
            designer.getMPServiceEditor().doSave(null);
            return null;
        });
        // The service's reference comes from its library item.
        final Reference<POType.TWProcess> ref = ui(() -> item(appName, "Enter Order " + n)).getReferenceFromRoot();
        // Yields null until a CoachDesignerXML resource holding ">Client<" is stored, so a copy
        // stored before this save does not end the wait.
        String xml = waitFor("the coach on the server", () -> {
            TWProcess stored = TWProcessFactory.getInstance().findByPrimaryKey(tip, ref);
            for (CoachResource resource : ((Coach) stored.getProcessItems("Coach").get(0).getTWComponentPO()).getCoachResources())
            {
                if ("CoachDesignerXML".equals(resource.getVirtualName()) && resource.getResourceData().contains(">Client<"))
                {
                    return resource.getResourceData();
                }
            }
            return null;
        });
        // Index 1 of the first column is the input text whose label was edited.
        ControlDocument.Control client = FormDocument.Factory.parse(xml).getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray(1);
        assertEquals("Client", client.getInputText().getLabel().getStringValue());
    }

    /** Source that does not parse keeps the design and allows only the source style until mended (then split). */
    @Test
    public void f_sourceThatDoesNotParseKeepsTheDesign() throws Exception
    {
        // The good source is kept to put back later.
        final String good = ui(() -> sourceOf(designer).get());
        ui(() -> {
            // Without its closing tag the form's XML no longer parses.
            sourceOf(designer).set(good.replace("</tw:Form>", ""));
            return null;
        });
        // The designer switches itself to the source style, 2.
        waitFor("the source style", () -> ui(() -> designer.getDesignStyle() == 2));
        ui(() -> {
            assertTrue("no style but the source while the XML is wrong", !designer.canChangeDesignStyle(0));
            // The design keeps the one layout of the last good source.
            assertEquals(1, designer.getDesignCanvasController().getModel().getForm().sizeOfLayoutArray());
            // With the good source back the design style becomes allowed again.
            sourceOf(designer).set(good);
            return null;
        });
        waitFor("the design style allowed", () -> ui(() -> designer.canChangeDesignStyle(0)));
        // The designer goes back to the split style, 1, not to the design style.
        assertEquals("back from the source style to the split one", 1, (int) ui(() -> designer.getDesignStyle()));
    }

    /** A pasted control takes an id of its own; delete takes it away. */
    @Test
    public void g_aPastedControlTakesAnIdOfItsOwn() throws Exception
    {
        ui(() -> {
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            // The new date selector is the selection that copy takes.
            ControlDocument.Control first = canvas.addControl(ControlTypeConstants.DATE_SELECTOR_INDEX);
            String id = first.getId();
            canvas.copy();
            canvas.paste();
            ControlDocument.Control[] controls = canvas.getModel().getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray();
            // The copy is the last control and the original the one before it; the copy's id
            // differs.
            assertEquals(id, controls[controls.length - 2].getId());
            assertTrue(controls[controls.length - 1].getDateSelector() != null && !id.equals(controls[controls.length - 1].getId()));
            // Delete removes the selection, the pasted control, so the column holds one fewer than
            // the array read after the paste.
            canvas.delete();
            assertEquals(controls.length - 1, canvas.getModel().getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).sizeOfControlArray());
            return null;
        });
    }

    /** A single select's presentation tab: its widget changes the select's element, its basis adds and takes away its list variable. */
    @Test
    public void h_aSingleSelectsPresentationTabSetsItsWidgetAndBasis() throws Exception
    {
        ui(() -> {
            ControlDocument.Control select = designer.getDesignCanvasController().addControl(ControlTypeConstants.SINGLE_SELECT_INDEX);
            // WidgetType from 0 to 2 turns the drop down into radio buttons; WidgetBasedOn "List
            // Variable" adds a dynamic option and "None" removes it.
            SingleSelectPresentationTabController tab = tab(SingleSelectPresentationTabController.class);
            set(tab, "WidgetType", 0, 2);
            set(tab, "WidgetBasedOn", "None", "List Variable");
            // controlOf reads the designer's XML, so each change is checked there right after its
            // set.
            SingleSelectDocument.SingleSelect saved = controlOf(select.getId()).getSingleSelect();
            assertTrue(saved.isSetVisualRadioButtons() && !saved.isSetVisualDropDown());
            assertTrue(saved.isSetDynamicOption());
            set(tab, "WidgetBasedOn", "List Variable", "None");
            assertTrue(!controlOf(select.getId()).getSingleSelect().isSetDynamicOption());
            // The events tab is shown for the single select too.
            assertNotNull(tab(ControlEventsTabController.class));
            return null;
        });
    }

    /** A control's customization tab: a class override added by its button, its class name set. */
    @Test
    public void i_aControlsCustomizationTabAddsAClassOverride() throws Exception
    {
        ui(() -> {
            ControlDocument.Control text = designer.getDesignCanvasController().addControl(ControlTypeConstants.INPUT_TEXT_INDEX);
            ControlCustomizationTabController tab = tab(ControlCustomizationTabController.class);
            ObjectListEditor overrides = (ObjectListEditor) ((ControlCustomizationTabView) view(tab)).getClassTable();
            // AddClass adds an override whose class name starts as "class", the old value then
            // handed to set, which changes it to "wide".
            overrides.getTWTable().getCustomButton("AddClass").notifyListeners(SWT.Selection, new Event());
            assertEquals("class", controlOf(text.getId()).getOverrideArray(0).getClassName());
            set(tab, "ClassName", "class", "wide");
            assertEquals("wide", controlOf(text.getId()).getOverrideArray(0).getClassName());
            return null;
        });
    }

    /**
     * Job: a document attachment's connection tab, its fields off while the connection is local, on for a
     * content store; url, repository, user and the password as script set, saved: the server has them.
     */
    @Test
    public void j_aDocumentAttachmentsConnectionIsSavedWithTheCoach() throws Exception
    {
        // The UI run returns the attachment's id so this thread can find the control on the server
        // after the save.
        final String id = ui(() -> {
            ControlDocument.Control attachment = designer.getDesignCanvasController().addControl(ControlTypeConstants.DOC_ATTACH_INDEX);
            DocumentAttachmentConnectionTabController tab = tab(DocumentAttachmentConnectionTabController.class);
            DocumentAttachmentConnectionTabView view = (DocumentAttachmentConnectionTabView) view(tab);
            // The new attachment's connection type is 0, local, with url and password disabled;
            // ConnectionType set to 1 on the labeled control tab enables them.
            assertTrue("a local connection's fields are off", !view.getUrl().isEnabled() && !view.getPasswordMode().isEnabled());
            set(labeledControlTab(), "ConnectionType", BigInteger.ZERO, BigInteger.ONE);
            assertTrue("a content store's fields are on", view.getUrl().isEnabled() && view.getPasswordMode().isEnabled());
            // The two environment variables made in startDesigner are chosen as url and
            // repository.
            choose(view.getUrl(), "ECM_URL");
            choose(view.getRepositoryID(), "ECM_REPOSITORY");
            set(tab, "username", null, "clerk");
            ECMPasswordEditor password = (ECMPasswordEditor) view.getPasswordMode();
            // The first Button in the password editor is the script option; selecting it and
            // sending its event is what a click does.
            Button script = find((Composite) password.getControl(), Button.class);
            script.setSelection(true);
            script.notifyListeners(SWT.Selection, new Event());
            // The password is handed on from the editor's script field as a script expression,
            // stored with password mode 1.
            tab.propertyChange(new PropertyChangeEvent(password.getPointyHashEditor(), "password", null, "<#= tw.local.secret #>"));
            CTabFolder tabs = designer.getPropertyTabs().getControl();
            // The connection tab is brought to the front for the snapshot.
            tabs.setSelection(designer.getPropertyTabs().getControllers().indexOf(tab));
            snapshot(designer.getSite().getShell(), "target/coach-designer-document-connection.png");
            designer.getMPServiceEditor().doSave(null);
            return attachment.getId();
        });
        // savedControl waits for the stored coach holding this id, so the save above has reached
        // the server.
        ControlDocument.Control control = savedControl(id);
        assertEquals(BigInteger.ONE, control.getDocumentAttachment().getConnectionType());
        ConnectionProperties saved = control.getDocumentAttachment().getConnectionProperties();
        assertEquals("ECM_URL", saved.getUrl());
        assertEquals("ECM_REPOSITORY", saved.getRepositoryID());
        assertEquals("clerk", saved.getUsername());
        // Mode 1 follows from the script option; the viewer test's plain password gives 0.
        assertEquals(BigInteger.ONE, saved.getPasswordMode());
        assertEquals("<#= tw.local.secret #>", saved.getPassword());
        // The connection also stores the id of the service being edited, taken from the main
        // editor's process.
        assertEquals("the service's id", ID.toExternalString(ui(() -> (TWProcess) designer.getMainEditor().getPO()).getId()), saved.getProcessId());
    }

    /**
     * Job: a document viewer's presentation tab: its connection hidden while it shows the resource's
     * properties, shown for a content store; url, repository, user, a plain password and the item class
     * set, saved: the server has them.
     */
    @Test
    public void k_aDocumentViewersPresentationIsSavedWithTheCoach() throws Exception
    {
        final String id = ui(() -> {
            ControlDocument.Control viewer = designer.getDesignCanvasController().addControl(ControlTypeConstants.DOC_VIEWER_INDEX);
            DocumentViewerPresentationTabController tab = tab(DocumentViewerPresentationTabController.class);
            DocumentViewerPresentationTabView view = (DocumentViewerPresentationTabView) view(tab);
            // With connection type 0 the viewer shows the resource's properties and hides its
            // connection fields; ConnectionType 1 shows them.
            assertTrue("no connection for the resource's properties", !view.getUrl().isVisible());
            set(tab, "ConnectionType", BigInteger.ZERO, BigInteger.ONE);
            assertTrue("a content store's connection", view.getUrl().isVisible() && view.getPasswordMode().isVisible());
            choose(view.getUrl(), "ECM_URL");
            choose(view.getRepositoryID(), "ECM_REPOSITORY");
            set(tab, "username", null, "reader");
            // A plain password goes in through the free text editor's freeTextPassword property
            // and is stored with password mode 0.
            tab.propertyChange(new PropertyChangeEvent(((ECMPasswordEditor) view.getPasswordMode()).getFreeTextEditor(), "freeTextPassword", null, "plain"));
            set(tab, "itemClassName", null, "Invoice");
            designer.getPropertyTabs().getControl().setSelection(designer.getPropertyTabs().getControllers().indexOf(tab));
            snapshot(designer.getSite().getShell(), "target/coach-designer-document-viewer.png");
            designer.getMPServiceEditor().doSave(null);
            return viewer.getId();
        });
        // The viewer's connection type is read from its connection type properties.
        DocumentViewerDocument.DocumentViewer saved = savedControl(id).getDocumentViewer();
        assertEquals(BigInteger.ONE, saved.getConnectionTypeProperties().getValue());
        assertEquals("ECM_URL", saved.getConnectionProperties().getUrl());
        assertEquals("ECM_REPOSITORY", saved.getConnectionProperties().getRepositoryID());
        assertEquals("reader", saved.getConnectionProperties().getUsername());
        assertEquals(BigInteger.ZERO, saved.getConnectionProperties().getPasswordMode());
        assertEquals("plain", saved.getConnectionProperties().getFreeTextPassword());
        assertEquals("Invoice", saved.getViewerRemoteDisplayProperties().getItemClassName());
    }

    /**
     * Job: a document attachment's presentation tab: its matching modes offered one per key, upload
     * enabled, a default name, hidden in the portal and a matching mode picked; saved, the server has them,
     * and the coach opened again shows them.
     */
    @Test
    public void k_aDocumentAttachmentsPresentationIsSavedAndShownAgain() throws Exception
    {
        // Sorts before the viewer test ("A" before "V") and ends by replacing the shared designer
        // with the reopened one.
        final String id = ui(() -> {
            ControlDocument.Control attachment = designer.getDesignCanvasController().addControl(ControlTypeConstants.DOC_ATTACH_INDEX);
            DocumentAttachmentPresentationTabController tab = tab(DocumentAttachmentPresentationTabController.class);
            DocumentAttachmentPresentationTabView view = (DocumentAttachmentPresentationTabView) view(tab);
            List<String> modes = new ArrayList<String>();
            // The matching mode editor is a composite of radio buttons whose texts give the modes
            // in order.
            for (Control radio : ((Composite) view.getMatchingMode().getControl()).getChildren())
            {
                modes.add(((Button) radio).getText());
            }
            assertEquals(Arrays.asList("None", "All properties", "Any property"), modes);
            Button enabled = (Button) view.getEnabled().getControl();
            // Ticking Enabled and sending its event turns the default name field on.
            enabled.setSelection(true);
            enabled.notifyListeners(SWT.Selection, new Event());
            assertTrue("the default name is on once uploads are", view.getDefaultName().isEnabled());
            set(tab, "defaultName", null, "Claim form");
            set(tab, "hideInPortal", Boolean.FALSE, Boolean.TRUE);
            // Undo takes back hideInPortal, and redo sets it again before the save.
            designer.getCommandStack().undo();
            assertFalse("hide in portal undone", attachment.getDocumentAttachment().getUploadProperties().getHideInPortal());
            designer.getCommandStack().redo();
            // Child 2 is "Any property", stored as "Any Properties".
            Button any = (Button) ((Composite) view.getMatchingMode().getControl()).getChildren()[2];
            any.setSelection(true);
            any.notifyListeners(SWT.Selection, new Event());
            designer.getMPServiceEditor().doSave(null);
            return attachment.getId();
        });
        DocumentAttachmentDocument.DocumentAttachment saved = savedControl(id).getDocumentAttachment();
        assertTrue(saved.getUploadProperties().getEnabled() && saved.getUploadProperties().getHideInPortal());
        assertEquals("Claim form", saved.getUploadProperties().getDefaultName());
        assertEquals("Any Properties", saved.getDisplayProperties().getMatchingMode());
        ui(() -> {
            // Editors close unsaved (false); everything checked was saved above.
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
            return null;
        });
        // Reopened, the coach is read from the server again.
        runMenu(() -> item(appName, "Enter Order " + n), "Open");
        designer = waitFor("the coach designer again", () -> ui(() -> {
            com.alvilin.client.ae.sm.forms.service.MPServiceEditor editor = editor(com.alvilin.client.ae.sm.forms.service.MPServiceEditor.class);
            return editor == null ? null : editor.activateCoachDesigner();
        }));
        ui(() -> {
            // Selecting the control's shape brings up its tabs, which must show the saved values.
            designer.getDesignCanvasController().select(shapeOf(designer.getDesignCanvasController().getControl().getContents(), id));
            DocumentAttachmentPresentationTabView view = (DocumentAttachmentPresentationTabView) view(tab(DocumentAttachmentPresentationTabController.class));
            assertEquals(Boolean.TRUE, view.getEnabled().getValue());
            assertEquals("Claim form", view.getDefaultName().getValue());
            assertEquals(Boolean.TRUE, view.getHideInPortal().getValue());
            assertTrue("the matching mode picked", ((Button) ((Composite) view.getMatchingMode().getControl()).getChildren()[2]).getSelection());
            return null;
        });
    }

    /** The shape on the design canvas of the control of the id. */
    private static ControlShape shapeOf(IFigure figure, String id)
    {
        // Depth first, the figure before its children; null when no ControlShape in the tree has a
        // control of that id.
        if (figure instanceof ControlShape && id.equals(((ControlShape) figure).getControl().getId()))
        {
            return (ControlShape) figure;
        }
        for (Object child : figure.getChildren())
        {
            ControlShape found = shapeOf((IFigure) child, id);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Job: a date selector's format in its presentation tab: one of the list is kept as a script's
     * string, a custom one as the script typed, whose script assist knows the service's tw; saved, the
     * server has it.
     */
    @Test
    public void l_aDateSelectorsFormatIsSavedWithTheCoach() throws Exception
    {
        final String id = ui(() -> {
            ControlDocument.Control selector = designer.getDesignCanvasController().addControl(ControlTypeConstants.DATE_SELECTOR_INDEX);
            DateSelectorPresentationTabController tab = tab(DateSelectorPresentationTabController.class);
            TWPropertyEditor format = view(tab).getPropertyEditor("WidgetType");
            // A format picked from the list is stored as a quoted script string: dd/MM/yyyy
            // becomes "\"dd/MM/yyyy\"".
            choose(format, "dd/MM/yyyy");
            assertEquals("\"dd/MM/yyyy\"", controlOf(selector.getId()).getDateSelector().getEvaluatedDateFormat());
            // Custom puts a script field into the format editor, found below by its type.
            choose(format, "Custom");
            JavaScriptExpressionField custom = find((Composite) format.getControl(), JavaScriptExpressionField.class);
            List<String> members = new ArrayList<String>();
            // The script assist's object model must list local, epv and resource among the members
            // of tw, and toolkits under tw.epv.
            for (IObjectMember member : custom.getDocument().getObjectModel().getMembers("tw."))
            {
                members.add(member.getName());
            }
            assertTrue("script assist of the service's tw: " + members, members.containsAll(Arrays.asList("local", "epv", "resource")));
            assertTrue("the toolkits of tw.epv", !custom.getDocument().getObjectModel().getMembers("tw.epv.toolkit.").isEmpty());
            StyledText text = custom.getExpressionWidget().getTextWidget();
            designer.getPropertyTabs().getControl().setSelection(designer.getPropertyTabs().getControllers().indexOf(tab));
            // Shell and field are made active and focused so the FocusOut sent below leaves a
            // focused field, as tabbing away would.
            text.getShell().forceActive();
            assertTrue("the custom field has the focus", text.forceFocus() && text.isFocusControl());
            // The custom text is stored unquoted, as typed, once the focus has left the field.
            custom.setText("tw.local.pattern");
            text.notifyListeners(SWT.FocusOut, new Event());
            assertEquals("tw.local.pattern", controlOf(selector.getId()).getDateSelector().getEvaluatedDateFormat());
            snapshot(designer.getSite().getShell(), "target/coach-designer-date-format.png");
            designer.getMPServiceEditor().doSave(null);
            return selector.getId();
        });
        assertEquals("tw.local.pattern", savedControl(id).getDateSelector().getEvaluatedDateFormat());
    }

    /**
     * Job: a control's visibility tab: its parent's visibility overridden (which turns the default on),
     * hidden by default, read only by another control's value, and a custom visibility script; saved, the
     * server has them.
     */
    @Test
    public void m_aControlsVisibilityIsSavedWithTheCoach() throws Exception
    {
        final String id = ui(() -> {
            ControlDocument.Control text = designer.getDesignCanvasController().addControl(ControlTypeConstants.INPUT_TEXT_INDEX);
            ControlImplementationTabController tab = tab(ControlImplementationTabController.class);
            ControlImplementationTabView view = (ControlImplementationTabView) view(tab);
            // The default visibility stays disabled until the parent's visibility is overridden.
            assertTrue("the default is off until the parent's visibility is overridden", !view.getVisibilityDefault().isEnabled());
            // The override editor's control is a Button or a composite holding one.
            Button override = view.getHaveVisibilitySettings().getControl() instanceof Button ? (Button) view.getHaveVisibilitySettings().getControl()
                : find((Composite) view.getHaveVisibilitySettings().getControl(), Button.class);
            override.setSelection(true);
            override.notifyListeners(SWT.Selection, new Event());
            assertTrue("the default is on", view.getVisibilityDefault().isEnabled() && view.getVisibilityCustom().isEnabled());
            // "Hidden (no access)" is stored as VisibilityType.NONE, and the dependent's "Disabled
            // read only access" as READ.
            choose(view.getVisibilityDefault(), "Hidden (no access)");
            ((LabelTableEditor) view.getVisibilityOverride()).getCustomButton("AddDependent").notifyListeners(SWT.Selection, new Event());
            // AddDependent shows the section for a dependent control and not the one for a group.
            assertTrue("the dependent's section", view.getControlDependent().getVisible() && !view.getGroupDependent().getVisible());
            choose(view.getControlVisibility(), "Disabled read only access");
            set(tab, "VisibilityCustom", null, "tw.local.visible");
            designer.getPropertyTabs().getControl().setSelection(designer.getPropertyTabs().getControllers().indexOf(tab));
            snapshot(designer.getSite().getShell(), "target/coach-designer-visibility.png");
            TWTable overrides = ((LabelTableEditor) view.getVisibilityOverride()).getTWTable();
            // Each custom button's bottom, offset by the position of the table's second child,
            // must fit within the table's height, so none is cut off.
            for (String button : new String[] { "AddRole", "AddDependent", "AddCustom" })
            {
                org.eclipse.swt.graphics.Rectangle shown = ((LabelTableEditor) view.getVisibilityOverride()).getCustomButton(button).getBounds();
                assertTrue(button + " shows whole", shown.y + shown.height + overrides.getChildren()[1].getBounds().y <= overrides.getSize().y);
            }
            designer.getMPServiceEditor().doSave(null);
            return text.getId();
        });
        // The visibility stores the override flag, the default, the dependent's visibility and the
        // custom script.
        VisibilityDocument.Visibility saved = savedControl(id).getVisibility();
        assertTrue(saved.getOverrideParentVisibility());
        assertEquals(VisibilityType.NONE, saved.getDefault());
        assertEquals(VisibilityType.READ, saved.getDependsOnControlArray(0).getVisibility());
        assertEquals("tw.local.visible", saved.getServerScriptArray(0).getStringValue());
    }

    /** Job: the visibility tab names a participant group for its override by group, and an operator and a test text for one by control. */
    @Test
    public void m_aControlsVisibilityNamesItsGroupAndItsCondition() throws Exception
    {
        // Sorts after the visibility save test ("Is" before "Na"); the participant Managers plus n
        // is made on the server first.
        TestPackages.asUser("coacher" + n, () -> {
            com.alvilin.client.persistence.Participant managers = com.alvilin.client.persistence.ParticipantFactory.getInstance().create();
            managers.setName("Managers" + n);
            com.alvilin.client.persistence.ParticipantFactory.getInstance().save(tip, managers);
        });
        final String id = ui(() -> {
            // Reloaded so the library knows the new participant that item looks up below.
            AlraNoLibraryModel.getRepositoryServerNode().reload();
            ControlDocument.Control text = designer.getDesignCanvasController().addControl(ControlTypeConstants.INPUT_TEXT_INDEX);
            ControlImplementationTabController tab = tab(ControlImplementationTabController.class);
            ControlImplementationTabView view = (ControlImplementationTabView) view(tab);
            Button override = view.getHaveVisibilitySettings().getControl() instanceof Button ? (Button) view.getHaveVisibilitySettings().getControl()
                : find((Composite) view.getHaveVisibilitySettings().getControl(), Button.class);
            override.setSelection(true);
            override.notifyListeners(SWT.Selection, new Event());
            LabelTableEditor overrides = (LabelTableEditor) view.getVisibilityOverride();
            overrides.getCustomButton("AddDependent").notifyListeners(SWT.Selection, new Event());
            // The operator "!=" is stored as NE, and the test text Yes as the condition's value.
            choose(view.getPropertyEditor("Operator"), "!=");
            set(tab, "TestText", null, "Yes");
            overrides.getCustomButton("AddRole").notifyListeners(SWT.Selection, new Event());
            set(tab, "Role", null, item(appName, "Managers" + n).getReferenceFromRoot());
            // Deselecting and reselecting the group row makes the Role editor show it afresh, so
            // its text must give the participant's name.
            Object group = overrides.getSelectedValue();
            overrides.setSelectedValue(null);
            overrides.setSelectedValue(group);
            assertEquals("Managers" + n, find((Composite) view.getPropertyEditor("Role").getControl(), org.eclipse.swt.widgets.Text.class).getText());
            designer.getMPServiceEditor().doSave(null);
            return text.getId();
        });
        VisibilityDocument.Visibility saved = savedControl(id).getVisibility();
        assertEquals("Managers" + n, saved.getDependsOnRoleArray(0).getRole());
        assertEquals("NE", saved.getDependsOnControlArray(0).getVisibilityCondition().getConditionArray(0).getOperator().toString());
        assertEquals("Yes", saved.getDependsOnControlArray(0).getVisibilityCondition().getConditionArray(0).getValue());
    }

    /** The control of the id in the coach the server has, once a save brought it there. */
    private static ControlDocument.Control savedControl(final String id) throws Exception
    {
        // Reads the coach from the server by the service's reference, looking in the first Coach
        // item only and in the first layout's first row and column.
        final Reference<POType.TWProcess> ref = ui(() -> item(appName, "Enter Order " + n)).getReferenceFromRoot();
        // The supplier yields null until a stored CoachDesignerXML holds the id and the id's
        // control is found there, which the wait polls for after a save.
        return waitFor("the control on the server", () -> {
            TWProcess stored = TWProcessFactory.getInstance().findByPrimaryKey(tip, ref);
            for (CoachResource resource : ((Coach) stored.getProcessItems("Coach").get(0).getTWComponentPO()).getCoachResources())
            {
                if ("CoachDesignerXML".equals(resource.getVirtualName()) && resource.getResourceData().contains(id))
                {
                    for (ControlDocument.Control control : FormDocument.Factory.parse(resource.getResourceData()).getForm().getLayoutArray(0)
                        .getSection().getRowArray(0).getColumnArray(0).getControlArray())
                    {
                        if (id.equals(control.getId()))
                        {
                            return control;
                        }
                    }
                }
            }
            return null;
        });
    }

    /** The control of the id in the coach's XML as the designer keeps it. */
    private static ControlDocument.Control controlOf(String id) throws Exception
    {
        // Reads the designer's own XML, not the server's, in the first layout's first row and
        // column; an id not found there fails the test.
        for (ControlDocument.Control control : FormDocument.Factory.parse(designer.getSelectedCoach().getXml()).getForm().getLayoutArray(0)
            .getSection().getRowArray(0).getColumnArray(0).getControlArray())
        {
            if (id.equals(control.getId()))
            {
                return control;
            }
        }
        throw new AssertionError("no control " + id);
    }

    /** The labeled control's tab shown for the selection. */
    private static LabeledControlControlTabController labeledControlTab()
    {
        return tab(LabeledControlControlTabController.class);
    }

    /**
     * The first tab controller of the type among those shown for the current selection; none fails
     * with the list of those shown.
     */
    private static <T> T tab(Class<T> type)
    {
        for (Object controller : designer.getPropertyTabs().getControllers())
        {
            if (type.isInstance(controller))
            {
                return type.cast(controller);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + designer.getPropertyTabs().getControllers());
    }

    /** The tab's editor of the name hands the new value on, as its widget does. */
    private static void set(PropertyChangeListener tab, String editorName, Object oldValue, Object newValue) throws Exception
    {
        // The editor is looked up by name in the tab's view and must exist.
        TWPropertyEditor editor = view(tab).getPropertyEditor(editorName);
        assertNotNull(editorName, editor);
        // The event's source is the editor and its name the editor's own property name; the old
        // value goes through as given, null where the tests have none.
        tab.propertyChange(new PropertyChangeEvent(editor, editor.getPropertyName(), oldValue, newValue));
    }

    /** The item of the editor's combo chosen, as a user picks it. */
    private static void choose(TWPropertyEditor editor, String item)
    {
        // The combo is the editor's control or the first one nested in it.
        Combo combo = editor.getControl() instanceof Combo ? (Combo) editor.getControl() : find((Composite) editor.getControl(), Combo.class);
        assertTrue(item + " offered", combo.indexOf(item) >= 0);
        // Combo.select sends no event, so the Selection event is sent by hand as a user's pick
        // would.
        combo.select(combo.indexOf(item));
        combo.notifyListeners(SWT.Selection, new Event());
    }

    private static PropertyView view(Object tab) throws Exception
    {
        // getDeclaredMethod searches only the tab's own class, so each tab class passed must
        // declare getPropertyView itself; setAccessible lets a non-public one be called.
        Method getter = tab.getClass().getDeclaredMethod("getPropertyView");
        getter.setAccessible(true);
        return (PropertyView) getter.invoke(tab);
    }

    private static IDocument sourceOf(CoachDesignerEditor designer) throws Exception
    {
        // The private xmlDoc field of DesignPage holds the source document; the designer's design
        // page must be a DesignPage or get throws.
        Field field = DesignPage.class.getDeclaredField("xmlDoc");
        field.setAccessible(true);
        return (IDocument) field.get(designer.getDesignPage());
    }

    private static Browser browser()
    {
        // The preview browser is the first Browser found under the design page's tab folder.
        return find((Composite) ((DesignPage) designer.getDesignPage()).getRootControl(), Browser.class);
    }

    private static <W extends Control> W find(Composite parent, Class<W> type)
    {
        // Depth first in child order: a child is tested before its descendants and the first match
        // wins; null when none.
        for (Control child : parent.getChildren())
        {
            if (type.isInstance(child))
            {
                return type.cast(child);
            }
            W found = child instanceof Composite ? find((Composite) child, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Job: a service whose coach has no designer layout (a first kind of coach) opens on its coach's buttons page. */
    @Test
    public void n_aCoachOfTheFirstKindOpens() throws Exception
    {
        TestPackages.asUser("coacher" + n, () -> {
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Old Order " + n);
            service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
            // The component XML has no layoutRef, unlike Order Form's, and the coach opens as
            // COACH_TYPE_COACHV1 on a CoachV1Page.
            service.createProcessItemForTWComponent("Coach", "Old Form").setComponentXML("<TWComponent><title>Old</title></TWComponent>");
            TWProcessFactory.getInstance().save(tip, service);
        });
        ui(() -> {
            // All editors are closed so editor() finds the new service's; the library is pointed
            // at the tip again.
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
            return null;
        });
        // The repository view is refreshed on each poll until the service made on the server
        // shows.
        waitFor("the service in the library", () -> ui(() -> {
            ((com.alvilin.client.ae.forms.repository.RepositoryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView(com.alvilin.client.ae.forms.repository.RepositoryView.ID)).refresh();
            return item(appName, "Old Order " + n);
        }));
        runMenu(() -> item(appName, "Old Order " + n), "Open");
        CoachDesignerEditor old = waitFor("the coach page", () -> ui(() -> {
            com.alvilin.client.ae.sm.forms.service.MPServiceEditor editor = editor(com.alvilin.client.ae.sm.forms.service.MPServiceEditor.class);
            return editor == null ? null : editor.activateCoachDesigner();
        }));
        ui(() -> {
            assertEquals(CoachFormData.COACH_TYPE_COACHV1, old.getSelectedCoach().getType());
            assertTrue(old.getDesignPage() instanceof com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachV1Page);
            return null;
        });
    }

    /**
     * Job: a Coach step made from the palette in a human service that had none: the coach page lists
     * it, and shows it once it is selected in the list.
     */
    @Test
    public void o_aPaletteCoachOfAServiceWithoutOneIsListedAndShown() throws Exception
    {
        TestPackages.asUser("coacher" + n, () -> {
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("New Order " + n);
            service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
            // This service is saved without any Coach item.
            TWProcessFactory.getInstance().save(tip, service);
        });
        waitFor("the service in the library", () -> ui(() -> {
            ((com.alvilin.client.ae.forms.repository.RepositoryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView(com.alvilin.client.ae.forms.repository.RepositoryView.ID)).refresh();
            return item(appName, "New Order " + n);
        }));
        runMenu(() -> item(appName, "New Order " + n), "Open");
        // The Old Order editor of the test before stays open, so only an editor whose service is
        // New Order is taken.
        com.alvilin.client.ae.sm.forms.service.MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> {
            com.alvilin.client.ae.sm.forms.service.MPServiceEditor open = editor(com.alvilin.client.ae.sm.forms.service.MPServiceEditor.class);
            return open != null && ("New Order " + n).equals(open.getPO().getName()) ? open : null;
        }));
        ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            CreateRequest create = new CreateRequest();
            create.setFactory((CreationFactory) DesignerWorkbenchTest.paletteEntry(diagram, "Coach").getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
            create.setLocation(new Point(300, 200));
            // The palette's Coach step is created as in a_paletteCoach, here in a service that had
            // none.
            diagram.getCommandStack().execute(diagram.getGraphicalViewer().getContents().getCommand(create));
            CoachDesignerEditor coaches = editor.activateCoachDesigner();
            // getControl(int) and getActivePage are protected in MultiPageEditorPart, so
            // reflection fetches the active page's control, where the coach list is the first
            // Table.
            Method getControl = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredMethod("getControl", int.class);
            Method getActivePage = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredMethod("getActivePage");
            getControl.setAccessible(true);
            getActivePage.setAccessible(true);
            org.eclipse.swt.widgets.Table list = find((Composite) getControl.invoke(editor, getActivePage.invoke(editor)), org.eclipse.swt.widgets.Table.class);
            // The list holds the one new coach; selecting it with its event shows it in the design
            // page.
            assertEquals(1, list.getItemCount());
            list.setSelection(0);
            list.notifyListeners(SWT.Selection, new Event());
            assertEquals(coaches.getModel().getCoaches().get(0), coaches.getSelectedCoach());
            assertTrue(coaches.getDesignPage() instanceof DesignPage && coaches.getDesignPage().getRootControl().isVisible());
            snapshot(editor.getSite().getShell(), "target/coach-designer-palette-coach.png");
            return null;
        });
    }

    /**
     * Job: each control's tabs: a multi select given its widget, a button's label and onClick script in its
     * group's tab and the group's onClick in its events tab, an image's source and a single select's option
     * typed in its table, saved: the server has them, the tabs show them when the coach is reopened, and the
     * coach's page carries the scripts.
     */
    @Test
    public void p_eachControlsTabsAreSavedAndShownAgain() throws Exception
    {
        TestPackages.asUser("coacher" + n, () -> {
            // A web asset logo.png with one byte is saved as the image's source.
            com.alvilin.client.persistence.ManagedAsset logo = com.alvilin.client.persistence.ManagedAssetFactory.getInstance().create();
            logo.setName("logo.png");
            logo.setAssetType(com.alvilin.client.persistence.ManagedAsset.AssetType.WEB);
            com.alvilin.server.core.ManagedAssetHelper.addStream(logo, null, new java.io.ByteArrayInputStream(new byte[] { 'x' }), 1);
            com.alvilin.client.persistence.ManagedAssetFactory.getInstance().save(tip, logo);
        });
        ui(() -> {
            // Reloaded so the image editor's selectable items include logo.png.
            AlraNoLibraryModel.getRepositoryServerNode().reload();
            return null;
        });
        designer = openEnterOrder();
        final String[] ids = ui(() -> {
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            ControlDocument.Control multi = canvas.addControl(ControlTypeConstants.MULTI_SELECT_INDEX);
            // A new multi select is a list by default; "Check Boxes" is chosen next.
            assertTrue("a list by default", controlOf(multi.getId()).getMultipleSelect().isSetVisualList());
            choose(view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.MultiSelectPresentationTabController.class)).getPropertyEditor("WidgetType"), "Check Boxes");
            // Table button 2 of the group's ButtonArray adds a button after the group's first,
            // which is why its saved label is read at index 1.
            ControlDocument.Control group = canvas.addControl(ControlTypeConstants.BUTTON_GROUP_INDEX);
            com.alvilin.client.ae.forms.coachDesigner.propsheets.ButtonGroupPresentationTabController buttons
                = tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.ButtonGroupPresentationTabController.class);
            ((ObjectListEditor) view(buttons).getPropertyEditor("ButtonArray")).getTableButton(2).notifyListeners(SWT.Selection, new Event());
            set(buttons, "Button_Label", null, "Approve");
            set(buttons, "ValidationScript", null, "return confirm('Sure?')");
            choose(view(buttons).getPropertyEditor("Align"), "Center");
            // AddEdit adds an event handler to the group, saved as onClick with the script set on
            // the events tab.
            ControlEventsTabController events = tab(ControlEventsTabController.class);
            ((LabelTableEditor) view(events).getPropertyEditor("EventTable")).getCustomButton("AddEdit").notifyListeners(SWT.Selection, new Event());
            set(events, "Script", null, "document.title = 'clicked'");
            ControlDocument.Control image = canvas.addControl(ControlTypeConstants.IMAGE_INDEX);
            com.alvilin.client.ae.forms.coachDesigner.propsheets.ImagePresentationTabController pictures
                = tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.ImagePresentationTabController.class);
            com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor source
                = (com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor) view(pictures).getPropertyEditor("Image");
            // The asset's reference is handed on as the image editor's reference property; its
            // external string is kept to compare with the saved image reference.
            Reference<?> asset = source.getSelectableItems().stream().filter(item -> "logo.png".equals(item.getName())).findFirst().get().getReferenceFromRoot();
            pictures.propertyChange(new PropertyChangeEvent(source, "reference", null, asset));
            ControlDocument.Control select = canvas.addControl(ControlTypeConstants.SINGLE_SELECT_INDEX);
            com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor options
                = (com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor) view(tab(SingleSelectPresentationTabController.class)).getPropertyEditor("ManualData");
            // ADD makes the first row, whose column 1 takes the option Large.
            options.getStandardButton(com.alvilin.client.ae.widgets.complex.TWTable.ADD).notifyListeners(SWT.Selection, new Event());
            options.getTableModel().setValue(0, 1, "Large");
            ControlDocument.Control check = canvas.addControl(ControlTypeConstants.BOOLEAN_INDEX);
            // "Radio Buttons" for the boolean choice shows as WidgetType 1 once reopened.
            choose(view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.BooleanChoicePresentationTabController.class)).getPropertyEditor("WidgetType"), "Radio Buttons");
            designer.getMPServiceEditor().doSave(null);
            // Order of the ids: multi select, group, image, single select, the asset's reference,
            // the boolean choice.
            return new String[] { multi.getId(), group.getId(), image.getId(), select.getId(), Reference.toExternalString(asset), check.getId() };
        });
        assertTrue(savedControl(ids[0]).getMultipleSelect().isSetVisualCheckboxes());
        ControlDocument.Control group = savedControl(ids[1]);
        assertEquals("the button added after the group's first", "Approve", group.getButtonGroup().getButtonArray(1).getLabel().getStringValue());
        assertEquals("return confirm('Sure?')", group.getButtonGroup().getButtonArray(1).getEventHandlerArray(0).getClientScript().getStringValue());
        assertEquals("Center", group.getButtonGroup().getCustomization().getAlign());
        assertEquals("onClick", group.getEventHandlerArray(0).getEvent());
        assertEquals("document.title = 'clicked'", group.getEventHandlerArray(0).getClientScript().getStringValue());
        assertEquals(ids[4], savedControl(ids[2]).getImage().getReference());
        assertEquals("Large", savedControl(ids[3]).getSingleSelect().getStaticOptionArray(0).getStringValue());
        assertTrue(savedControl(ids[5]).getBooleanChoice().isSetVisualRadioButtons());

        // Reopened so the tabs below read what the server holds.
        designer = openEnterOrder();
        ui(() -> {
            java.util.Map<String, ControlDocument.Control> controls = new java.util.HashMap<String, ControlDocument.Control>();
            for (ControlDocument.Control control : designer.getDesignCanvasController().getModel().getForm().getLayoutArray(0).getSection()
                .getRowArray(0).getColumnArray(0).getControlArray())
            {
                controls.put(control.getId(), control);
            }
            designer.getPropertyTabs().show(controls.get(ids[0]));
            // The stored check boxes show as WidgetType 0.
            assertEquals(0, view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.MultiSelectPresentationTabController.class)).getPropertyEditor("WidgetType").getValue());
            // Showing the group brings up its tab; its second button is then selected in the
            // ButtonArray table so the label and script editors show that button.
            designer.getPropertyTabs().show(controls.get(ids[1]));
            ((ObjectListEditor) view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.ButtonGroupPresentationTabController.class)).getPropertyEditor("ButtonArray"))
                .getTWTable().getTableViewer().setSelection(new org.eclipse.jface.viewers.StructuredSelection(controls.get(ids[1]).getButtonGroup().getButtonArray(1)));
            assertEquals("Approve", view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.ButtonGroupPresentationTabController.class)).getPropertyEditor("Button_Label").getValue());
            assertEquals("return confirm('Sure?')", view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.ButtonGroupPresentationTabController.class)).getPropertyEditor("ValidationScript").getValue());
            LabelTableEditor events = (LabelTableEditor) view(tab(ControlEventsTabController.class)).getPropertyEditor("EventTable");
            // Selecting the group's handler in the event table shows its script.
            events.setSelectedValue(controls.get(ids[1]).getEventHandlerArray(0));
            assertEquals("document.title = 'clicked'", view(tab(ControlEventsTabController.class)).getPropertyEditor("Script").getValue());
            designer.getPropertyTabs().show(controls.get(ids[2]));
            assertEquals(ids[4], view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.ImagePresentationTabController.class)).getPropertyEditor("Image").getValue());
            designer.getPropertyTabs().show(controls.get(ids[5]));
            assertEquals(1, view(tab(com.alvilin.client.ae.forms.coachDesigner.propsheets.BooleanChoicePresentationTabController.class)).getPropertyEditor("WidgetType").getValue());
            designer.getPropertyTabs().show(controls.get(ids[3]));
            assertEquals("Large", ((com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor) view(tab(SingleSelectPresentationTabController.class))
                .getPropertyEditor("ManualData")).getTableViewer().getTable().getItem(0).getText(1));
            snapshot(designer.getSite().getShell(), "target/coach-designer-control-tabs.png");
            CTabFolder tabs = (CTabFolder) ((DesignPage) designer.getDesignPage()).getRootControl();
            tabs.setSelection(1);
            tabs.notifyListeners(SWT.Selection, new Event());
            // The preview must carry both scripts as onclick attributes, the centred alignment and
            // the boolean choice as radio inputs.
            String page = designer.getSelectedCoach().getPreviewCoachHtml();
            assertTrue(page, page.contains("onclick=\"document.title = 'clicked'\"") && page.contains("onclick=\"return confirm('Sure?')\"")
                && page.contains("<DIV align=\"Center\">") && page.contains("name=\"BOOLEAN_FOR_\" type=\"radio\""));
            return null;
        });
    }

    /**
     * Job: a multi select drawn as two lists of four rows with two options typed in its table, and a section's
     * title set in its tab, which stays, its Documentation left empty, saved by the service editor's save alone:
     * the server has them, and reopened the table lists the options, the rows show and the tab shows the title. Another
     * two lists' rows emptied: stored as the two lists alone, with no size, and the page draws two lists.
     */
    @Test
    public void q_aTwoListsSelectsOptionsAndASectionsTitleAreSaved() throws Exception
    {
        designer = openEnterOrder();
        final String id = ui(() -> {
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            ControlDocument.Control multi = canvas.addControl(ControlTypeConstants.MULTI_SELECT_INDEX);
            // "Two Lists" is chosen; WidgetSize then goes from 6 to 4 rows.
            choose(view(tab(MultiSelectPresentationTabController.class)).getPropertyEditor("WidgetType"), "Two Lists");
            set(tab(MultiSelectPresentationTabController.class), "WidgetSize", BigInteger.valueOf(6), Integer.valueOf(4));
            TableEditor options = (TableEditor) view(tab(MultiSelectPresentationTabController.class)).getPropertyEditor("ManualData");
            // Each ADD appends a row and the option goes into column 1 of the last row: Red at 0,
            // Blue at 1.
            for (String option : new String[] { "Red", "Blue" })
            {
                options.getStandardButton(TWTable.ADD).notifyListeners(SWT.Selection, new Event());
                options.getTableModel().setValue(options.getTableViewer().getTable().getItemCount() - 1, 1, option);
            }
            // Paints the whole canvas into an 800 by 2000 image, running the figures' drawing off
            // screen; GC and image hold OS resources and are disposed.
            Image image = new Image(Display.getCurrent(), 800, 2000);
            GC gc = new GC(image);
            canvas.getControl().getContents().paint(new SWTGraphics(gc));
            gc.dispose();
            image.dispose();
            // The first save stores the multi select; the second, below, the section's title.
            designer.getMPServiceEditor().doSave(null);
            // The first HeaderShape on the canvas stands for the section; selecting it shows the
            // SectionController tab.
            canvas.select(first(canvas.getControl().getContents(), HeaderShape.class));
            set(tab(SectionController.class), "SectionTitle", null, "Order details");
            // the focus left the empty Documentation field below the title
            set(tab(SectionController.class), "Documentation", null, "");
            // After the empty Documentation change the editor is dirty and the section's tab is
            // still undisposed.
            assertTrue("the section's tab stays", designer.getMPServiceEditor().isDirty() && !view(tab(SectionController.class)).getControl().isDisposed());
            designer.getMPServiceEditor().doSave(null);
            return multi.getId();
        });
        // Polls until the stored form's section has a title; the cursor moves from the control to
        // the start of the document to reach the form.
        waitFor("the section's title on the server", () -> {
            XmlCursor cursor = savedControl(id).newCursor();
            cursor.toStartDoc();
            return ((FormDocument) cursor.getObject()).getForm().getLayoutArray(0).getSection().getSectionTitle() != null;
        });
        MultipleSelectDocument.MultipleSelect saved = savedControl(id).getMultipleSelect();
        // Size 4 and the options in order, Blue second.
        assertEquals(4, saved.getVisualTwoLists().getSize().intValue());
        assertEquals("Blue", saved.getStaticOptionArray(1).getStringValue());
        designer = openEnterOrder();
        ui(() -> {
            FormDocument.Form form = designer.getDesignCanvasController().getModel().getForm();
            // Showing the first layout brings up the section's tab with its title.
            designer.getPropertyTabs().show(form.getLayoutArray(0));
            assertEquals("Order details", view(tab(SectionController.class)).getPropertyEditor("SectionTitle").getValue());
            ControlDocument.Control[] controls = form.getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0).getControlArray();
            designer.getPropertyTabs().show(Arrays.stream(controls).filter(control -> id.equals(control.getId())).findFirst().get());
            assertEquals(2, ((TableEditor) view(tab(MultiSelectPresentationTabController.class)).getPropertyEditor("ManualData")).getTableViewer().getTable().getItemCount());
            assertEquals(BigInteger.valueOf(4), view(tab(MultiSelectPresentationTabController.class)).getPropertyEditor("WidgetSize").getValue());
            return null;
        });
        final String emptied = ui(() -> {
            // A second multi select whose size is set from 6 to null.
            ControlDocument.Control multi = designer.getDesignCanvasController().addControl(ControlTypeConstants.MULTI_SELECT_INDEX);
            choose(view(tab(MultiSelectPresentationTabController.class)).getPropertyEditor("WidgetType"), "Two Lists");
            set(tab(MultiSelectPresentationTabController.class), "WidgetSize", BigInteger.valueOf(6), null);
            // The kept preview is cleared so the next get yields a page for the current form,
            // which must draw the two multiple selects.
            designer.getSelectedCoach().setPreviewCoachHtml(null);
            String page = designer.getSelectedCoach().getPreviewCoachHtml();
            assertTrue("the page draws the two lists: " + page, page.contains("<SELECT multiple=\"multiple\">") && page.contains("class=\"twChosen\""));
            designer.getMPServiceEditor().doSave(null);
            return multi.getId();
        });
        saved = savedControl(emptied).getMultipleSelect();
        // Stored as two lists with no size and no list element.
        assertTrue("the two lists alone, with no size", saved.isSetVisualTwoLists() && !saved.getVisualTwoLists().isSetSize() && !saved.isSetVisualList());
    }

    /** Job: a single select's Ajax service made by New...: the wizard's service is made, attached to the select and saved with the coach. */
    @Test
    public void r_aSingleSelectsNewAjaxServiceIsMadeAndAttached() throws Exception
    {
        designer = openEnterOrder();
        final String id = ui(() -> {
            // Based on an Ajax service, the single select's tab offers the srcServiceRef editor
            // with its New... button.
            ControlDocument.Control select = designer.getDesignCanvasController().addControl(ControlTypeConstants.SINGLE_SELECT_INDEX);
            set(tab(SingleSelectPresentationTabController.class), "WidgetBasedOn", "None", "Ajax Service");
            return select.getId();
        });
        final TWPropertyEditor source = ui(() -> view(tab(SingleSelectPresentationTabController.class)).getPropertyEditor("srcServiceRef"));
        // New... opens a modal wizard, so the click runs later on the UI thread through asyncExec
        // while this thread polls for the dialog.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> DesignerWorkbenchTest.find((Composite) source.getControl(), Button.class, "New...")
            .notifyListeners(SWT.Selection, new Event()));
        final WizardDialog wizard = waitFor("the Ajax service wizard", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            // Finish stays disabled until the name field has text.
            assertFalse("Finish waits for a name", DesignerWorkbenchTest.find(wizard.getShell(), Button.class, "Finish").isEnabled());
            DesignerWorkbenchTest.find(wizard.getShell(), Text.class, null).setText("Size options");
            DesignerWorkbenchTest.press(wizard.getShell(), "Finish");
            return null;
        });
        // Polls until the select's service editor holds the new service's reference.
        final String made = waitFor("the new service attached", () -> ui(() -> source.getValue() == null ? null : source.getValue().toString()));
        ui(() -> {
            designer.getMPServiceEditor().doSave(null);
            return null;
        });
        // The stored select's content dependency names the same service.
        assertEquals(made, waitFor("the select's service on the server",
            () -> savedControl(id).getSingleSelect().getContentDependency().getSrcServiceRef()));
        TestPackages.asUser("coacher" + n, () -> {
            // The service on the server is an Ajax service named Size options.
            TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(tip, Reference.fromExternalString(made));
            assertEquals(TWProcess.ServiceType.AJAX.getType(), service.getProcessType());
            assertEquals("Size options", service.getName());
        });
    }

    /** Closing the coach designer ends the thread that reparses its XML source. */
    @Test
    public void s_closingTheCoachDesignerEndsItsSourceReparser() throws Exception
    {
        openEnterOrder();
        final List<Thread> reparsers = new ArrayList<Thread>();
        // Each thread with DesignPage$UpdateRunner anywhere in its stack counts as a reparser of
        // the open designer.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
        {
            for (StackTraceElement frame : thread.getValue())
            {
                if (frame.getClassName().endsWith("DesignPage$UpdateRunner"))
                {
                    reparsers.add(thread.getKey());
                    break;
                }
            }
        }
        assertFalse("the open designer's reparser", reparsers.isEmpty());
        // Closing all editors must end each of them; the wait polls until none is alive.
        ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
        waitFor("the reparsers ended", () -> {
            for (Thread reparser : reparsers)
            {
                if (reparser.isAlive())
                {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * A control in a section bound to tw.local.order, bound by the Select button's chooser to the variable
     * beside it, tw.local.orderDate: the control keeps the variable's whole name.
     */
    @Test
    public void t_aVariablePickedBesideTheSectionsIsBoundByItsWholeName() throws Exception
    {
        designer = openEnterOrder();
        final String[] id = new String[1];
        final TWPropertyEditor binding = ui(() -> {
            TWProcess service = designer.getMPServiceEditor().getServiceModel().getService();
            // Two local variables of the default type: order, which the section is bound to, and
            // orderDate, whose name starts with order.
            for (String name : new String[] { "order", "orderDate" })
            {
                com.alvilin.client.persistence.TWProcessVariable variable = service.addProcessVariable();
                variable.setName(name);
                variable.setClassId(AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass).getReferenceFromRoot());
                variable.setNamespace(com.alvilin.core.TWConstants.LOCAL_NAMESPACE_ID);
            }
            CoachDesignCanvasController canvas = designer.getDesignCanvasController();
            // tw.local.order is a prefix of tw.local.orderDate without orderDate being below it;
            // the control must keep the full name.
            canvas.getModel().getForm().getLayoutArray(0).getSection().setBinding("tw.local.order");
            id[0] = canvas.addControl(ControlTypeConstants.INPUT_TEXT_INDEX).getId();
            return view(labeledControlTab()).getPropertyEditor("Binding");
        });
        // The Select button opens a modal chooser, so it is pressed through asyncExec and the
        // dialog polled for.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> DesignerWorkbenchTest.find((Composite) binding.getControl(), Button.class, "Select")
            .notifyListeners(SWT.Selection, new Event()));
        final org.eclipse.ui.dialogs.ElementTreeSelectionDialog chooser = waitFor("the variable chooser",
            () -> ui(() -> window(org.eclipse.ui.dialogs.ElementTreeSelectionDialog.class)));
        ui(() -> {
            // getTreeViewer is protected in ElementTreeSelectionDialog; the tw.local.orderDate
            // node from the service's private variables is selected in it and revealed before OK.
            Method viewer = org.eclipse.ui.dialogs.ElementTreeSelectionDialog.class.getDeclaredMethod("getTreeViewer");
            viewer.setAccessible(true);
            Object orderDate = Arrays.stream(designer.getMPServiceEditor().getVariablePrivate().getChildren(null))
                .filter(node -> "tw.local.orderDate".equals(((com.alvilin.client.ae.model.DragableBinding) node).getBinding())).findFirst().get();
            ((org.eclipse.jface.viewers.TreeViewer) viewer.invoke(chooser)).setSelection(new org.eclipse.jface.viewers.StructuredSelection(orderDate), true);
            DesignerWorkbenchTest.press(chooser.getShell(), "OK");
            return null;
        });
        // The binding is polled until the chooser's result reaches the designer's XML.
        assertEquals("tw.local.orderDate", waitFor("the control's binding", () -> ui(() -> controlOf(id[0]).getInputText().getBinding())));
        ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
    }

    /** The HTML source's document, in its embedded mode, parses as script only what its script elements hold. */
    @Test
    public void u_theHtmlSourceParsesTheScriptOfItsScriptElements() throws Exception
    {
        // In embedded mode only the script element's text is parsed; the HTML and "Total:" around
        // it must give no problems, the empty list printing as "[]".
        JSDocument html = new JSDocument();
        html.setUseEmbededMode(true);
        html.set("<html><body>Total:<br>\n<script type=\"text/javascript\">var total = 1 + 2;</script></body></html>");
        assertEquals("[]", html.getProgram().getProblems().toString());
        assertNotNull(html.getProgram().getSyntaxTree());
    }

    /**
     * Depth first, the figure itself first; null when no figure of the type is in the tree.
     */
    private static <F> F first(IFigure figure, Class<F> type)
    {
        if (type.isInstance(figure))
        {
            return type.cast(figure);
        }
        for (Object child : figure.getChildren())
        {
            F found = first((IFigure) child, type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The service's coach opened again in the coach designer, the editors open before closed. */
    private static CoachDesignerEditor openEnterOrder() throws Exception
    {
        // Closed without saving, so what opens is what the server holds.
        ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
        runMenu(() -> item(appName, "Enter Order " + n), "Open");
        return waitFor("the coach designer", () -> ui(() -> {
            com.alvilin.client.ae.sm.forms.service.MPServiceEditor editor = editor(com.alvilin.client.ae.sm.forms.service.MPServiceEditor.class);
            // Only the Enter Order editor counts; its coach page's designer is returned once open.
            return editor != null && ("Enter Order " + n).equals(editor.getPO().getName()) ? editor.activateCoachDesigner() : null;
        }));
    }
}
