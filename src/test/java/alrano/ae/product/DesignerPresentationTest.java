/*
 * Drives the designer's own header figures the way a user's mouse would. A class setup starts the
 * server, logs in through the workbench test's launcher with one process app that holds its
 * settings and a diagram named Flow, and adds an editor-actions contribution to the running
 * extension registry. The tests find the header figures in the visible figure canvases of the
 * workbench window. They send SWT mouse events to the canvas under a figure, at points read from
 * the figures' private tab maps, and check the workbench's reaction on the UI thread. The state
 * they share is appName and CheckAction.ranOn, and they run in name order.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.client.ae.analyzer.analysis.util.AnalysisReportController;
import com.alvilin.client.ae.analyzer.analysis.util.TableAnalysisReport;
import com.alvilin.client.ae.analyzer.analysis.views.AnalysisReportsView;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsEditor;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;
import com.gartaro.langutil.collections.Pair;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import alrano.ae.product.internal.figures.EditorActionButton;
import alrano.ae.product.internal.figures.EditorActions;
import alrano.ae.product.internal.figures.ViewPartHeader;
import alrano.ae.product.internal.figures.ViewToolbar;

/**
 * The designer's stack presentation in the workbench as DesignerLauncher starts it: the library
 * view under its ViewPartHeader, an item's editor under the editor header with the editor actions
 * contributed to it, driven by mouse events on the headers.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesignerPresentationTest
{
    /**
     * The process app's name, fixed in the setup and matched against the library's top-level rows
     * by open.
     */
    private static String appName;

    /** The editor action contributed to the settings editor for the test: records the editor it ran on. */
    public static class CheckAction implements IEditorActionDelegate
    {
        /**
         * Written on the UI thread when the contributed action runs, and polled by the test thread
         * through waitFor. It is static because the workbench, not the test, makes the action
         * instance from the class named in the contribution.
         */
        static IEditorPart ranOn;
        /**
         * The editor last passed to setActiveEditor; run reports this one, so the test can tell
         * that the header handed its action the right editor.
         */
        private IEditorPart editor;

        public void setActiveEditor(IAction action, IEditorPart targetEditor)
        {
            editor = targetEditor;
        }

        public void run(IAction action)
        {
            // Copies the editor set before the run into the static field, where the test's
            // assertSame compares it with the settings editor it awaited.
            ranOn = editor;
        }

        public void selectionChanged(IAction action, ISelection selection)
        {
        }
    }

    /**
     * Needs a display: without the DISPLAY variable, Assume skips the whole class. The order
     * matters: data is saved on the server before the designer logs in, and the contribution is
     * added after the library view is up.
     */
    @BeforeClass
    public static void startDesigner() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // The clock value makes this run's names unique, e.g. nanoTime 123456789012 % 100000 gives
        // 89012, so the user is presentation89012 with password pw89012 and the project code
        // PRA89012.
        String n = Long.toString(System.nanoTime() % 100000);
        String user = "presentation" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        appName = "Presentation App " + n;
        TestPackages.asUser(user, () -> {
            // The settings are saved only when the new app came without them, then a diagram named
            // Flow is saved so open can find a BPD item.
            VersioningContext tip = VersioningContext.forTipOfBranch(TestPackages.newProject(appName, "PRA" + n, false));
            if (ProjectDefaultsFactory.getInstance().find(tip) == null)
            {
                ProjectDefaultsFactory.getInstance().save(tip, ProjectDefaultsFactory.getInstance().createProjectDefaults(tip));
            }
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Flow"));
        });
        // Reuses the workbench test's launcher, which also sets the display field that ui, waitFor
        // and window rely on.
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        // Null from the callable means not yet, so this polls until the workbench runs and the
        // repository view is found.
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() ? view() : null));
        // An editor action for the settings editor, and one for a page the settings editor has not.
        String actions = "<plugin><extension point=\"org.eclipse.ui.editorActions\">"
            + "<editorContribution id=\"test.settings\" targetID=\"com.alvilin.client.ae.forms.processapp.ProcessAppSettingsEditor\">"
            + "<action id=\"test.check\" label=\"Check\" class=\"" + CheckAction.class.getName() + "\"/>"
            + "<action id=\"test.onPage\" label=\"On Page\" activePage=\"Diagram\" class=\"" + CheckAction.class.getName() + "\"/>"
            + "</editorContribution></extension></plugin>";
        // addContribution is on the registry's internal class, hence the cast.
        ExtensionRegistry registry = (ExtensionRegistry) Platform.getExtensionRegistry();
        // The XML is contributed in the name of the client plug-in's bundle, not persisted
        // (false), and authorised with the registry's temporary user token. assertTrue stops the
        // setup if the registry rejects it.
        assertTrue(registry.addContribution(new ByteArrayInputStream(actions.getBytes(StandardCharsets.UTF_8)),
            ContributorFactoryOSGi.createContributor(Platform.getBundle("com.alvilin.client.ae")), false, "test", null,
            registry.getTemporaryUserToken()));
    }

    /**
     * Job: the library view shows under the product's view header, whose double click maximizes
     * and restores it; an item's editor opens under the editor header with its contributed action,
     * which runs on that editor; after another editor closes, the header shows the current editor's
     * actions again; the editor's tab closes it.
     */
    @Test
    public void a_libraryAndEditorInTheProductsPresentation() throws Exception
    {
        // The first ViewPartHeader in the window's figure canvases, found on the UI thread.
        ViewPartHeader viewHeader = ui(() -> header(ViewPartHeader.class));
        // The header keeps its tab rectangles in a private map named headers. It is filled only
        // after layout, so an empty map keeps the wait going.
        Map<Rectangle, Pair<Integer, Boolean>> viewTabs = waitFor("the view's tab", () -> ui(() -> {
            Map<Rectangle, Pair<Integer, Boolean>> tabs = field(viewHeader, "headers");
            return tabs.isEmpty() ? null : tabs;
        }));
        // Only the first tab is used; each click below lands five pixels inside its top-left
        // corner, in the canvas's coordinates.
        Rectangle viewTab = viewTabs.keySet().iterator().next();
        // A double click maximizes the view and a second one restores it; each state is awaited
        // before the next click so the clicks don't overlap a transition.
        mouse(viewHeader, SWT.MouseDoubleClick, viewTab.x + 5, viewTab.y + 5);
        waitFor("the maximized view", () -> ui(() -> page().getPartState(page().getReference(view())) == IWorkbenchPage.STATE_MAXIMIZED));
        mouse(viewHeader, SWT.MouseDoubleClick, viewTab.x + 5, viewTab.y + 5);
        waitFor("the restored view", () -> ui(() -> page().getPartState(page().getReference(view())) == IWorkbenchPage.STATE_RESTORED));
        // The library view is not closeable: a click in a tab's close zone selects it.
        mouse(viewHeader, SWT.MouseDown, viewTab.right() - 12, viewTab.y + 5);
        // The view still being open shows that the press in the close zone was taken as a
        // selection.
        assertNotNull(ui(() -> view()));

        // Opens the app's settings from the library's context menu; Open is fired asynchronously,
        // so the editor is awaited below.
        open(POType.ProjectDefaults);
        ProcessAppSettingsEditor editor = waitFor("the settings editor", () -> ui(() -> page().getActiveEditor() instanceof ProcessAppSettingsEditor
            ? (ProcessAppSettingsEditor) page().getActiveEditor() : null));
        // The actions figure may exist before its buttons are made, so the wait also requires at
        // least one button.
        EditorActions actions = waitFor("the editor actions", () -> ui(() -> {
            EditorActions figure = (EditorActions) header(EditorActions.class);
            return figure != null && !buttons(figure).isEmpty() ? figure : null;
        }));
        List<EditorActionButton> buttons = ui(() -> buttons(actions));
        // The second contributed action names a Diagram page, which the settings editor does not
        // have, so only Check gets a button.
        assertEquals("only the action without a page shows on a single-page editor", 1, buttons.size());
        assertEquals("Check", ui(() -> ((org.eclipse.draw2d.Label) buttons.get(0).getToolTip()).getText()));
        // A press and a release at the button's centre. mouse calls ui itself; a syncExec made on
        // the UI thread runs at once, so the nesting does not block.
        ui(() -> {
            org.eclipse.draw2d.geometry.Point center = buttons.get(0).getBounds().getCenter();
            mouse(actions, SWT.MouseDown, center.x, center.y);
            mouse(actions, SWT.MouseUp, center.x, center.y);
            return null;
        });
        // The action records the editor it was set on; assertSame ties the run to this settings
        // editor.
        assertSame(editor, waitFor("the action's run", () -> CheckAction.ranOn));
        // Gives the headers time to paint before the window is written to target/presentation.png.
        Thread.sleep(1000);
        ui(() -> {
            DesignerWorkbenchTest.snapshot(view().getSite().getShell(), "target/presentation.png");
            return null;
        });

        // The BPD editor's own two actions replace Check in the same EditorActions figure, which
        // the later checks keep reading.
        open(POType.BPD);
        // the BPD editor's own actions: Generate Report... and Run
        waitFor("the BPD's header", () -> ui(() -> !(page().getActiveEditor() instanceof ProcessAppSettingsEditor) && buttons(actions).size() == 2));
        // Closing the BPD unsaved leaves the settings editor active, and the header must swap back
        // to its single Check button.
        ui(() -> page().closeEditor(page().getActiveEditor(), false));
        waitFor("the settings editor's action again", () -> ui(() -> buttons(actions).size() == 1
            && "Check".equals(((org.eclipse.draw2d.Label) buttons(actions).get(0).getToolTip()).getText())));

        // The editor header is the actions figure's parent; its private tabs map holds one
        // rectangle per open editor tab, exactly one here.
        IFigure editorHeader = ui(() -> actions.getParent());
        Rectangle editorTab = ui(() -> {
            Map<Rectangle, Pair<Integer, Boolean>> tabs = field(editorHeader, "tabs");
            assertEquals(1, tabs.size());
            return tabs.keySet().iterator().next();
        });
        // A press twelve pixels in from the tab's right edge and halfway down falls in its close
        // zone; the wait then sees no editor references left.
        mouse(editorHeader, SWT.MouseDown, editorTab.right() - 12, editorTab.y + editorTab.height / 2);
        waitFor("the closed editor", () -> ui(() -> page().getEditorReferences().length == 0));
        // With no editor open, no actions figure with buttons may remain in the window.
        assertFalse(ui(() -> header(EditorActions.class) != null && !buttons((EditorActions) header(EditorActions.class)).isEmpty()));
    }

    /** The header's toolbar shows the current view's toolbar actions, enabled as they are. */
    @Test
    public void b_viewHeaderShowsTheViewsToolbar() throws Exception
    {
        // A report in the controller's model gives the reports view something to remove, so its
        // remove-all button can be enabled; the view is then shown so its toolbar reaches the
        // header.
        ui(() -> {
            AnalysisReportController.getInstance().getModel().addReport(new TableAnalysisReport("Waits", "Waits by step", "Step", "Wait"));
            page().showView(AnalysisReportsView.ID);
            return null;
        });
        // Searches every ViewToolbar's children for the button whose tooltip is the remove-all
        // text; the toolbar holding it must carry four buttons. Null keeps the wait going while
        // the toolbar is built.
        org.eclipse.draw2d.Button removeAll = waitFor("the view's toolbar", () -> ui(() -> {
            for (ViewToolbar toolbar : figures(ViewToolbar.class))
            {
                for (Object button : toolbar.getChildren())
                {
                    if (Messages.AnalysisReportsView_removeAllAction_toolTipText.equals(((org.eclipse.draw2d.Label) ((IFigure) button).getToolTip()).getText()))
                    {
                        assertEquals(4, toolbar.getChildren().size());
                        return (org.eclipse.draw2d.Button) button;
                    }
                }
            }
            return null;
        }));
        assertTrue(ui(() -> removeAll.isEnabled()));
        Thread.sleep(1000);
        ui(() -> {
            DesignerWorkbenchTest.snapshot(view().getSite().getShell(), "target/presentation-view-toolbar.png");
            return null;
        });
    }

    /**
     * The library view of the active page, or null when it is not open.
     */
    private static RepositoryView view()
    {
        return (RepositoryView) page().findView(RepositoryView.ID);
    }

    private static IWorkbenchPage page()
    {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    /** Opens the test's item of the type (its process-app settings, its BPD) from the library view's context menu (Open). */
    private static void open(POType<?> type) throws Exception
    {
        // Every item of the type under the app's row is selected in turn, so with several matches
        // the last one stays selected.
        ui(() -> {
            for (TreeItem app : view().getViewer().getTree().getItems())
            {
                if (app.getText().equals(appName))
                {
                    // Expanding one level makes the app's children exist as tree items before they
                    // are read.
                    view().getViewer().expandToLevel(app.getData(), 1);
                    for (TreeItem item : app.getItems())
                    {
                        if (item.getData() instanceof TWLibraryItem && ((TWLibraryItem) item.getData()).getType().equals(type))
                        {
                            view().getViewer().setSelection(new StructuredSelection(item.getData()), true);
                        }
                    }
                }
            }
            Menu menu = view().getViewer().getControl().getMenu();
            // Show lets the menu's listeners fill it before its items are read.
            menu.notifyListeners(SWT.Show, new Event());
            for (MenuItem item : menu.getItems())
            {
                if (item.getText().equals("Open"))
                {
                    // Fired later so this call returns before the editor opens; the callers wait
                    // for the editor.
                    DesignerWorkbenchTest.display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
                }
            }
            return null;
        });
    }

    /** The first figure of the type in the figure canvases of the workbench window, or null. */
    private static <F extends IFigure> F header(Class<F> type)
    {
        // First in the order the canvases were found, depth first through the shell.
        List<F> found = figures(type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The figures of the type that are a figure canvas's contents or one of its children. */
    private static <F extends IFigure> List<F> figures(Class<F> type)
    {
        List<F> found = new ArrayList<F>();
        List<FigureCanvas> canvases = new ArrayList<FigureCanvas>();
        canvases(view().getSite().getShell(), canvases);
        for (FigureCanvas canvas : canvases)
        {
            IFigure contents = canvas.getContents();
            // Only the canvas's contents and its direct children are candidates; deeper figures
            // are not searched. A canvas without contents adds only null, which isInstance
            // rejects.
            List<Object> candidates = new ArrayList<Object>(contents == null ? new ArrayList<Object>() : contents.getChildren());
            candidates.add(contents);
            for (Object figure : candidates)
            {
                if (type.isInstance(figure))
                {
                    found.add(type.cast(figure));
                }
            }
        }
        return found;
    }

    /**
     * Collects the visible figure canvases under the composite, depth first; a figure canvas's own
     * children are not searched.
     */
    private static void canvases(Composite parent, List<FigureCanvas> found)
    {
        for (Control child : parent.getChildren())
        {
            if (child instanceof FigureCanvas && child.isVisible())
            {
                found.add((FigureCanvas) child);
            }
            else if (child instanceof Composite)
            {
                canvases((Composite) child, found);
            }
        }
    }

    /**
     * The direct children of the actions figure that are buttons, in child order.
     */
    private static List<EditorActionButton> buttons(EditorActions actions)
    {
        List<EditorActionButton> buttons = new ArrayList<EditorActionButton>();
        for (Object child : actions.getChildren())
        {
            if (child instanceof EditorActionButton)
            {
                buttons.add((EditorActionButton) child);
            }
        }
        return buttons;
    }

    /** A mouse event of the first button on the figure's canvas at the point (the canvas's coordinates). */
    private static void mouse(IFigure figure, int type, int x, int y) throws Exception
    {
        ui(() -> {
            Event event = new Event();
            event.button = 1;
            event.x = x;
            event.y = y;
            // SWT gives a double click a count of 2, other mouse events 1.
            event.count = type == SWT.MouseDoubleClick ? 2 : 1;
            canvasOf(figure).notifyListeners(type, event);
            return null;
        });
    }

    /**
     * Finds the canvas whose contents is the figure or one of its ancestors; with none visible it
     * fails.
     */
    private static FigureCanvas canvasOf(IFigure figure)
    {
        List<FigureCanvas> canvases = new ArrayList<FigureCanvas>();
        canvases(view().getSite().getShell(), canvases);
        for (FigureCanvas canvas : canvases)
        {
            for (IFigure f = figure; f != null; f = f.getParent())
            {
                if (f == canvas.getContents())
                {
                    return canvas;
                }
            }
        }
        throw new AssertionError("no canvas of " + figure);
    }

    /**
     * Reads a field declared by the object's own class (not by a superclass), private ones
     * included, cast to whatever the caller expects.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception
    {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
