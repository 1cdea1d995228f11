/*
 * Runs the designer's workbench against a started test server and drives the BPD editor's activity
 * and variable editors by raising SWT events on their widgets. startDesigner runs once: it makes a
 * user and a process app branch, the BPDs the tests open by name, a complex type and an EPV, and
 * then logs in. The tests that open editors share the display, the name suffix and the branch tip
 * it sets. UI steps run through ui on the display thread, dialogs that would block are opened
 * through asyncExec and found with waitFor, and saved results are polled from the server.
 */
package com.alvilin.client.ae.forms.bpd;

import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import alrano.ae.product.DesignerWorkbenchTest;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyRuleImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.ActivityPropertyView;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionEditorTest;
import com.alvilin.client.ae.widgets.complex.GridContainerModel;
import com.alvilin.client.ae.widgets.complex.KTableRichText;
import com.alvilin.client.ae.widgets.complex.TWKTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ECMPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.ae.wizards.bpdattachservice.BPDAttachServiceModel;
import com.alvilin.client.ae.wizards.bpdattachservice.BPDAttachServiceWizard;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.TestPackages;
import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.jdom.Element;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editors of a BPD's activity in the designer's workbench (under Xvfb): the task routing
 * editor and the attach-service wizard on an activity of a BPD opened in the BPD editor, their
 * changes saved with the BPD and read back from the server.
 */
public class BPDActivityEditorsTest
{
    /**
     * Display of the launched workbench, set by startDesigner. The shell lookup, the asyncExec
     * calls and the two stand-alone editor tests all use it.
     */
    private static Display display;
    /**
     * A suffix from the clock that keeps this run's user, app and item names distinct. Every BPD a
     * test opens is named with it.
     */
    private static String n;
    /**
     * Tip of the new process app's branch. Setup saves its items there, and the tests read saved
     * BPDs and services back from it.
     */
    private static VersioningContext tip;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        // An assumption failing in a BeforeClass method skips every test of the class, the tests
        // that need no display included.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher server = ServerLauncher.startForTests();
        // a new coach's first design comes from the server's web application
        TWConfiguration.getInstance().getCommon().setAlranoWebappPrefix("http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano");
        n = Long.toString(System.nanoTime() % 100000);
        final String user = "activityeditors" + n;
        // The user gets a password because launchAndLogIn logs in to the workbench with it below.
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            // a process app as the designer makes one: with its dependency on the system data
            com.alvilin.server.SecurityContext security = (com.alvilin.server.SecurityContext) com.alvilin.core.Registry.getInstance()
                .getObject(com.alvilin.server.RegistryConstants.SECURITY_CONTEXT);
            tip = VersioningContext.forTipOfBranch(com.alvilin.server.ejb.persistence.versioning.VersionedAccess.get().createNewBranch(
                com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails.forNewProject("Activity App " + n, "ACT" + n, "", false, "Main",
                    new com.alvilin.core.security.UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername()), true), () -> null));
            // Each of these four BPDs has the same shape: a private variable amount, and a Clerk
            // lane holding the Review activity with a task implementation followed by a Timer
            // event. That shape lets review() and task() find the activity as flow object 0 of
            // lane 0.
            for (String name : new String[] { "Routing" + n, "Advanced" + n, "Attach" + n, "Event" + n })
            {
                BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
                BPDPoolImpl pool = (BPDPoolImpl) diagram.getPools().get(0);
                pool.createPrivateVariable("amount", null);
                BPDFlowObjectImpl review = (BPDFlowObjectImpl) ((BPDLaneImpl) pool.createLane("Clerk", 150)).createFlowObject("Activity", "Review");
                ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
                // The Review activity is given a position of 200, 20 on the diagram.
                review.setPosition(200, 20);
                // Only the Advanced BPD's routing policy starts with a variable column, so its
                // grid already has a column for the rule typed there.
                if (name.startsWith("Advanced"))
                {
                    ((BPDTaskActivityImpl) ((BPDActivityImpl) review.getComponent()).getImplementation()).getRoutingPolicy().addVariable("tw.local.amount");
                }
                ((BPDLaneImpl) pool.getLanes().get(0)).createFlowObject("Event", "Timer");
                BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            }
            // The complex type becomes the type of the Variables BPD's input parameter, so the
            // picker lists that parameter as customer with this type's name.
            TWClass type = TWClassFactory.getInstance().create();
            type.setName("Customer" + n);
            type.setType(TWClass.COMPLEX_TYPE);
            TWClassFactory.getInstance().save(tip, type);
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Variables" + n);
            BPDPoolImpl pool = (BPDPoolImpl) diagram.getPools().get(0);
            pool.createInputParameter("customer", Reference.getLocalReference(type.getId()));
            pool.createPrivateVariable("amount", null);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            // Vars and Search get only a lane with a start event, and no variable is added to them
            // here. The first private variable a test adds there is therefore at index 0.
            for (String name : new String[] { "Vars" + n, "Search" + n })
            {
                BPDBusinessProcessDiagramImpl vars = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
                ((BPDEvent) ((BPDLaneImpl) ((BPDPoolImpl) vars.getPools().get(0)).createLane("Clerk", 150)).createFlowObject("Event").getComponent())
                    .setEventType(BPDEvent.EVENT_TYPE_START);
                BPDBusinessProcessDiagramFactory.getInstance().save(tip, vars);
            }
            // The app's only EPV, so the EPV picker in the search test is expected to list exactly
            // one row.
            Epv rates = EpvFactory.getInstance().create();
            rates.setName("Rates" + n);
            EpvFactory.getInstance().save(tip, rates);
        });
        display = DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        // Setup ends once the workbench runs and the library view is found. view() yields null
        // before then, which waitFor takes as not ready.
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() ? view() : null));
    }

    /**
     * Job: the routing editor of an activity's task takes a variable column (picked from the BPD's
     * variables) and a rule typed into its blank row; the BPD saved keeps the policy. A value that is
     * no script literal is drawn red.
     */
    @Test
    public void theRoutingPolicyEditedInTheGridIsKeptOnSave() throws Exception
    {
        final MPBPDEditor editor = open("Routing" + n);
        // A one-element array lets the lambda hand the grid's host composite out to the later ui
        // steps.
        final Composite[] host = new Composite[1];
        final TaskRoutingEditor routing = ui(() -> {
            // the activity's sheet, its routing tab shown: the policy grid of the sheet
            BPDEditor page = editor.getBPDEditor();
            // Selecting the Review activity's edit part makes the property sheet show that
            // activity.
            page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(review(page))));
            ActivityPropertyView sheet = page.getPropertySheet().getView();
            sheet.getTabFolder().setSelection(sheet.getTabFolder().indexOf(sheet.getRouting()));
            TaskRoutingEditor editorOfPolicy = (TaskRoutingEditor) sheet.getSendToRoutingPolicy();
            host[0] = (Composite) editorOfPolicy.getControl();
            // the add-column link asks for a variable of the BPD
            Hyperlink add = find(host[0], Hyperlink.class, Messages.TaskRoutingEditor_addColumnHyperlink_text);
            Event enter = new Event();
            enter.character = '\r';
            // A KeyDown with a carriage return activates the link. It is posted with asyncExec so
            // the picker dialog it opens does not hold up this ui call.
            display.asyncExec(() -> add.notifyListeners(SWT.KeyDown, enter));
            return editorOfPolicy;
        });
        Shell picker = waitFor("the variable picker", () -> ui(() -> shell(Messages.MPBPDEditor_selectVariable)));
        ui(() -> {
            Tree variables = find(picker, Tree.class, null);
            // The path through the picker's tree runs from the first root to its first child, then
            // that child's third child, then its first item. These are the levels the variable
            // picker test checks as Variables, Local Variables, Private and amount.
            select(variables, expand(expand(expand(variables.getItem(0))[0])[2])[0]);
            find(picker, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
            return null;
        });
        final TaskRoutingPolicyImpl policy = ui(() -> {
            TaskRoutingPolicyImpl edited = task(editor.getBPDEditor()).getRoutingPolicy();
            // The picked variable is now the policy's only column.
            assertArrayEquals(new String[] { "tw.local.amount" }, edited.getVariables());
            TWKTable grid = find(host[0], TWKTable.class, null);
            // Column 1 is the amount column. Typing into row 1 makes the first rule, and row 2 is
            // typed after it and becomes the second rule. >5 is taken as a literal while >) is
            // not, as the colour checks below show.
            type(grid, 1, 1, ">5");
            type(grid, 1, 2, ">)");
            assertEquals(2, edited.getRules().size());
            assertEquals(">5", ((TaskRoutingPolicyRuleImpl) edited.getRules().get(0)).getValuesToMatch(0));
            // the second rule's value is no literal: drawn red
            KTableRichText cell = (KTableRichText) ((GridContainerModel) grid.getModel()).getGridContentAt(1, 2);
            assertEquals(TaskRoutingEditor.RED, cell.getForeground(false));
            assertEquals(TaskRoutingEditor.BLACK, ((KTableRichText) ((GridContainerModel) grid.getModel()).getGridContentAt(1, 1)).getForeground(false));
            DesignerWorkbenchTest.snapshot(host[0].getShell(), "target/task-routing-editor.png");
            // a rule typed into the blank row is two commands: the rule, then its value
            editor.getBPDEditor().getCommandStack().undo();
            editor.getBPDEditor().getCommandStack().undo();
            // So the two undos bring the rule count from 2 down to 1, leaving the rule with >5.
            assertEquals(1, edited.getRules().size());
            // the last column taken out takes the rules with it; undone, the rule is back with its value
            Rectangle first = grid.getCellRect(1, 1);
            Event click = new Event();
            click.button = 1;
            click.x = first.x + 5;
            click.y = first.y + 5;
            grid.notifyListeners(SWT.MouseDown, click);
            // Every image link whose tooltip is the remove-column text is activated, not only the
            // first one found.
            for (ImageHyperlink button : all(host[0], ImageHyperlink.class))
            {
                if (Messages.TaskRoutingEditor_removeVarButton_tooltip.equals(button.getToolTipText()))
                {
                    Event enter = new Event();
                    enter.character = '\r';
                    button.notifyListeners(SWT.KeyDown, enter);
                }
            }
            assertEquals(0, edited.getRules().size());
            // One undo brings back both the column and its rule, as the >5 value read next shows.
            editor.getBPDEditor().getCommandStack().undo();
            assertEquals(">5", ((TaskRoutingPolicyRuleImpl) edited.getRules().get(0)).getValuesToMatch(0));
            assertTrue(editor.isDirty());
            // doSave is given a null progress monitor.
            editor.doSave(null);
            return edited;
        });
        // Polls the server until the stored policy has one rule matching >5 and the same first
        // variable as the edited policy. Only the diagram id is fetched on the UI thread; the
        // server query runs outside it.
        waitFor("the saved routing policy", () -> {
            BPDBusinessProcessDiagramImpl stored = BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, ui(() -> editor.getBPDAEModel().getDiagram().getId()), false);
            TaskRoutingPolicyImpl read = task(stored).getRoutingPolicy();
            return read.getRules().size() == 1 && ">5".equals(((TaskRoutingPolicyRuleImpl) read.getRules().get(0)).getValuesToMatch(0))
                && read.getVariables()[0].equals(policy.getVariables()[0]);
        });
    }

    /**
     * Job: an advanced rule's send-to is built in the sentence under the grid: a user attribute rule
     * added, its attribute picked from the library's popup, which lists the system data's Locale; the
     * BPD saved keeps the rule's reference into the toolkit; all undone, the tick too, with no error shown.
     */
    @Test
    public void anAdvancedRulesUserAttributeIsPickedFromTheToolkitsAttributes() throws Exception
    {
        final MPBPDEditor editor = open("Advanced" + n);
        final StyledText sentence = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            // the sheet made a second time: the first one's editors, disposed, hear of no change
            for (int i = 0; i < 2; i++)
            {
                // Clearing the selection first makes the second selection of the same activity a
                // change, so the sheet is shown anew.
                page.getGraphicalViewer().setSelection(StructuredSelection.EMPTY);
                page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(review(page))));
                ActivityPropertyView shown = page.getPropertySheet().getView();
                shown.getTabFolder().setSelection(shown.getTabFolder().indexOf(shown.getRouting()));
            }
            ActivityPropertyView sheet = page.getPropertySheet().getView();
            Composite host = (Composite) ((TaskRoutingEditor) sheet.getSendToRoutingPolicy()).getControl();
            TWKTable grid = find(host, TWKTable.class, null);
            // The grid already has the amount column from setup, so typing * into row 1 makes the
            // rule.
            type(grid, 1, 1, "*");
            // the rule's advanced box ticked, then the rule selected: its sentence is enabled
            grid.getModel().setContentAt(2, 1, Boolean.TRUE);
            Rectangle cell = grid.getCellRect(1, 1);
            Event click = new Event();
            click.button = 1;
            click.x = cell.x + 5;
            click.y = cell.y + 5;
            grid.notifyListeners(SWT.MouseDown, click);
            // The send-to sentence is told apart from other StyledTexts by its Add a rule prompt.
            for (StyledText text : all(host, StyledText.class))
            {
                if (text.getText().contains("Add a rule"))
                {
                    return text;
                }
            }
            throw new AssertionError("no sentence");
        });
        ui(() -> {
            OrganizationExpressionEditorTest.click(sentence, "Add a rule");
            OrganizationExpressionEditorTest.choose("User attribute");
            return null;
        });
        waitFor("the user attribute rule", () -> ui(() -> sentence.getText().contains("a user attribute")));
        ui(() -> {
            // Clicking the attribute word opens the popup, so the click is posted with asyncExec
            // and the popup is looked for afterwards.
            display.asyncExec(() -> OrganizationExpressionEditorTest.click(sentence, "a user attribute"));
            return null;
        });
        // The lambda returns null until such a popup shows, which keeps waitFor polling.
        Tree attributes = waitFor("the user attribute popup", () -> ui(() -> {
            for (Shell shell : display.getShells())
            {
                // the popup: a filter text above the tree of the items, on the display
                if (shell.isVisible() && shell.getChildren().length == 2 && shell.getChildren()[1] instanceof Tree
                    && display.getBounds().contains(shell.getLocation()))
                {
                    return (Tree) shell.getChildren()[1];
                }
            }
            return null;
        }));
        ui(() -> {
            // Only the tree's top-level items are scanned for Locale. The loop stops at the first
            // match.
            for (TreeItem item : attributes.getItems())
            {
                if (item.getText().equals("Locale"))
                {
                    select(attributes, item);
                    // DefaultSelection accepts the selected item, as a double click or Enter
                    // would.
                    attributes.notifyListeners(SWT.DefaultSelection, new Event());
                    break;
                }
            }
            return null;
        });
        waitFor("the rule on Locale", () -> ui(() -> sentence.getText().contains("Users whose Locale is")));
        ui(() -> {
            editor.doSave(null);
            return null;
        });
        // The rule must be marked advanced, its expression's last rule must be a user attribute
        // rule, and that rule's attribute reference must carry a dependency path of length 1.
        waitFor("the saved user attribute rule", () -> {
            BPDBusinessProcessDiagramImpl stored = BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, ui(() -> editor.getBPDAEModel().getDiagram().getId()), false);
            TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) task(stored).getRoutingPolicy().getRules().get(0);
            Object last = rule.getSendToOrganizationExpression().getRules().get(rule.getSendToOrganizationExpression().getRules().size() - 1);
            return rule.getIsAdvancedSendTo() && last instanceof OrganizationExpressionUserAttributeRule
                && ((OrganizationExpressionUserAttributeRule) last).getUserAttributeDefinitionRef().getDependencyPath().length() == 1;
        });
        // undone back past the tick, which takes the rule's description back to none
        ui(() -> {
            // Undoes every command on the editor's stack, the advanced tick included.
            while (editor.getBPDEditor().getCommandStack().canUndo())
                editor.getBPDEditor().getCommandStack().undo();
            return null;
        });
        // Any MessageDialog that shows is closed before the assertion, so a failure does not leave
        // a modal dialog over the workbench for the tests that follow.
        org.eclipse.jface.dialogs.MessageDialog error = ui(() -> window(org.eclipse.jface.dialogs.MessageDialog.class));
        if (error != null)
            ui(() -> error.close());
        assertEquals(null, error);
    }

    /**
     * Job: the activity's context menu in the BPD editor opens the attach-service wizard (its existing
     * service field names the system data's default service); a new service named there, taking the
     * BPD's variable, becomes the activity's implementation, mapped to the variable, the task keeping
     * its priority and due date; the service is in the library, its coach the coach designer's, and
     * the BPD saved names it.
     */
    @Test
    public void theWizardAttachesANewServiceToTheActivity() throws Exception
    {
        final MPBPDEditor editor = open("Attach" + n);
        ui(() -> {
            BPDTaskActivityImpl task = task(editor.getBPDEditor());
            // The priority and due date are set before the wizard runs, so the checks afterwards
            // show that attaching the service kept them.
            task.setPriority(Priority.PRIORITY_ID_HIGH);
            task.setDueDateType(2);
            task.setDueDateTime("5");
            task.setDueDateTimeResolution(3);
            GraphicalViewer viewer = editor.getBPDEditor().getGraphicalViewer();
            EditPart activity = (EditPart) viewer.getEditPartRegistry().get(review(editor.getBPDEditor()));
            viewer.setSelection(new StructuredSelection(activity));
            Menu menu = viewer.getControl().getMenu();
            // Show is raised by hand so the menu has built its items before they are searched.
            menu.notifyListeners(SWT.Show, new Event());
            for (MenuItem item : menu.getItems())
            {
                if (item.getText().equals("Attach a Service..."))
                {
                    // The wizard is modal, so its opening is posted with asyncExec and this ui
                    // call returns first.
                    display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
                }
            }
            return null;
        });
        final WizardDialog wizard = waitFor("the attach-service wizard", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            Shell shell = wizard.getShell();
            // Text fields in widget order: 0 is the activity name, 1 the new service name, 2 the
            // existing-service field.
            List<Text> texts = all(shell, Text.class);
            assertEquals("Review", texts.get(0).getText());
            assertEquals(BPDAttachServiceWizard.DEFAULT_SERVICE_NAME, texts.get(2).getText());
            texts.get(1).setText("Review service " + n);
            // DefaultSelection hands the typed name on to the wizard.
            texts.get(1).notifyListeners(SWT.DefaultSelection, new Event());
            find(shell, Button.class, IDialogConstants.NEXT_LABEL).notifyListeners(SWT.Selection, new Event());
            // On the next page, the first table lists the BPD's variables as inputs. Checking row
            // 0 takes amount, which is the mapping checked below.
            Table inputs = all((Composite) wizard.getCurrentPage().getControl(), Table.class).get(0);
            inputs.getItem(0).setChecked(true);
            Event check = new Event();
            // The CHECK detail makes the table's listeners treat the event as a check box change
            // rather than a row selection.
            check.detail = SWT.CHECK;
            check.item = inputs.getItem(0);
            inputs.notifyListeners(SWT.Selection, check);
            DesignerWorkbenchTest.snapshot(shell, "target/attach-service-wizard.png");
            find(shell, Button.class, IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, new Event());
            return null;
        });
        // Polls the library until a process with the new service's name is listed.
        final TWLibraryItem service = waitFor("the new service in the library", () -> ui(() -> {
            for (Object item : AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TWProcess))
            {
                if (("Review service " + n).equals(((TWLibraryItem) item).getName()))
                {
                    return (TWLibraryItem) item;
                }
            }
            return null;
        }));
        ui(() -> {
            BPDTaskActivityImpl task = task(editor.getBPDEditor());
            assertEquals(service.getId(), Reference.getTargetId(task.getAttachedActivityId()));
            assertEquals("tw.local.amount", task.getInputActivityParameterMapping()[0].getValue());
            assertEquals(Priority.PRIORITY_ID_HIGH, task.getPriority());
            // The three due-date fields hold the values set before the wizard opened.
            assertEquals(Arrays.asList(2, "5", 3), Arrays.asList(task.getDueDateType(), task.getDueDateTime(), task.getDueDateTimeResolution()));
            editor.doSave(null);
            return null;
        });
        waitFor("the saved BPD naming the service", () -> {
            BPDBusinessProcessDiagramImpl stored = BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, ui(() -> editor.getBPDAEModel().getDiagram().getId()), false);
            return service.getId().equals(Reference.getTargetId(task(stored).getAttachedActivityId()));
        });
        // its coach step is the coach designer's, as the palette's Coach tool makes one
        TWProcess created = TWProcessFactory.getInstance().findByPrimaryKey(tip, Reference.getLocalReference(POType.TWProcess.cast(service.getId())));
        TWProcessItem coach = created.getProcessItems("Coach").get(0);
        assertNotNull(((Coach) coach.getTWComponentPO()).getLayoutRef());
        // its flow: Start, the coach, left by its button, End
        assertEquals(coach.getId(), created.getStartProcessItem().getId());
        // Following the link from the coach for its first button's end state must reach the
        // ExitPoint component.
        assertEquals("ExitPoint", created.findProcessLink(coach, ((Coach) coach.getTWComponentPO()).getCoachButtons().get(0).getEndStateId())
            .getToItem().getTWComponentName());
        // opened, its diagram's line from the coach reads the button's name
        openItem("Review service " + n);
        MPServiceEditor opened = waitFor("the service editor", () -> ui(() -> view().getSite().getPage().getActiveEditor() instanceof MPServiceEditor
            ? (MPServiceEditor) view().getSite().getPage().getActiveEditor() : null));
        // Of the service diagram's connection edit parts, the one leaving the Coach item shows its
        // label as a draw2d Label. The text of that label must equal the first button's label.
        assertEquals(((Coach) coach.getTWComponentPO()).getCoachButtons().get(0).getButtonLabel(), ui(() -> {
            for (Object part : opened.getServiceEditor().getGraphicalViewer().getEditPartRegistry().values())
            {
                Object link = ((EditPart) part).getModel();
                if (part instanceof ServiceConnectionEditPart && link instanceof TWProcessLink && ((TWProcessLink) link).getFromItem() != null
                    && "Coach".equals(((TWProcessLink) link).getFromItem().getTWComponentName()))
                {
                    for (Object child : ((ServiceConnectionEditPart) part).getFigure().getChildren())
                    {
                        if (child instanceof org.eclipse.draw2d.Label)
                        {
                            return ((org.eclipse.draw2d.Label) child).getText();
                        }
                    }
                }
            }
            return null;
        }));
    }

    /**
     * The priority editor shows a BPD task's priority among the server's and hands on the one
     * chosen, or the expression once the JS toggle is pressed; the task keeps all three in its XML.
     */
    @Test
    public void thePriorityEditorHandsOnTheChosenPriorityOrExpression() throws Exception
    {
        final BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        task.setPriority(Priority.PRIORITY_ID_HIGH);
        // Type 0 shows the combo. After the JS toggle the editor hands on type 1, which the XML
        // round trip below pairs with an expression.
        task.setPriorityType(0);
        final List<PriorityEditor.PriorityData> handedOn = new ArrayList<PriorityEditor.PriorityData>();
        ui(() -> {
            Shell shell = new Shell(display);
            shell.setLayout(new GridLayout(3, false));
            PriorityEditor priority = new PriorityEditor();
            Map<String, String> settings = new HashMap<String, String>();
            settings.put("name", "priority");
            settings.put("display", "Priority");
            priority.createControl(shell, new TWToolkit(display), settings);
            priority.setData(task);
            // Every value the editor hands on is collected in order: the first comes from the
            // combo, the second from the toggle.
            priority.addPropertyChangeListener(event -> handedOn.add((PriorityEditor.PriorityData) event.getNewValue()));
            Combo combo = find(shell, Combo.class, null);
            // The combo shows the task's priority by its label, High.
            assertEquals("High", combo.getText());
            combo.select(combo.indexOf("Low"));
            combo.notifyListeners(SWT.Selection, new Event());
            find(shell, Button.class, Messages.AbstractComboJSEditor_scriptToggle).setSelection(true);
            find(shell, Button.class, Messages.AbstractComboJSEditor_scriptToggle).notifyListeners(SWT.Selection, new Event());
            shell.dispose();
            return null;
        });
        assertEquals(Priority.PRIORITY_ID_LOW, handedOn.get(0).getPriorityId());
        assertEquals(Integer.valueOf(1), handedOn.get(1).getPriorityType());

        // The XML written by toXML and read by fromXML must keep the priority id, the type and the
        // expression together.
        task.setPriorityType(1);
        task.setPriorityExpression("tw.local.amount > 5 ? 20 : 30");
        Element implementation = new Element("implementation");
        task.toXML(implementation);
        BPDTaskActivityImpl read = BPDTaskActivityImpl.fromXML(implementation);
        assertEquals(Priority.PRIORITY_ID_HIGH, read.getPriority());
        assertEquals(Integer.valueOf(1), read.getPriorityType());
        assertEquals("tw.local.amount > 5 ? 20 : 30", read.getPriorityExpression());
    }

    /**
     * Job: an event dropped on an activity is attached at the port nearest to the drop, moves along
     * the boundary with the command, and undoing puts it back (then into its lane); the BPD saved
     * keeps it attached.
     */
    @Test
    public void anEventDroppedOnAnActivityIsAttachedAndMovesAlongItsBoundary() throws Exception
    {
        final MPBPDEditor editor = open("Event" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            GraphicalViewer viewer = page.getGraphicalViewer();
            BPDFlowObjectImpl review = review(page);
            BPDLaneImpl lane = (BPDLaneImpl) review.getFlowObjectParent();
            // The Timer is flow object 1 of the lane, after Review.
            BPDFlowObjectImpl timer = (BPDFlowObjectImpl) lane.getFlowObjects().get(1);
            GraphicalEditPart activity = (GraphicalEditPart) viewer.getEditPartRegistry().get(review);
            // The drop at (88, 72) inside the activity's content pane resolves to the bottomRight
            // port. The event's model parent and its edit part's parent both become the activity.
            drop(page, activity, RequestConstants.REQ_ADD, timer, new org.eclipse.draw2d.geometry.Point(88, 72));
            assertEquals(review, timer.getFlowObjectParent());
            assertEquals("bottomRight", timer.getPositionId());
            assertEquals(activity, ((EditPart) viewer.getEditPartRegistry().get(timer)).getParent());
            ((GraphicalEditPart) viewer.getRootEditPart()).getFigure().validate();
            DesignerWorkbenchTest.snapshot(editor.getSite().getShell(), "target/bpd-attached-event.png");
            // A move inside the activity to (45, 3) takes the event to the topCenter port.
            drop(page, activity, RequestConstants.REQ_MOVE_CHILDREN, timer, new org.eclipse.draw2d.geometry.Point(45, 3));
            assertEquals("topCenter", timer.getPositionId());
            // Undo goes in reverse order: the first undo takes back the move to bottomRight, the
            // second the attach, and the event returns to the lane.
            page.getCommandStack().undo();
            assertEquals("bottomRight", timer.getPositionId());
            page.getCommandStack().undo();
            assertEquals(lane, timer.getFlowObjectParent());
            assertTrue(lane.getFlowObjects().contains(timer));
            // Two redos replay the attach and then the move, ending again at topCenter.
            page.getCommandStack().redo();
            page.getCommandStack().redo();
            assertEquals("topCenter", timer.getPositionId());
            editor.doSave(null);
            return null;
        });
        // In the stored diagram, the lane holds only the activity, and the Timer is the activity's
        // single attached event at topCenter.
        waitFor("the saved attached event", () -> {
            BPDBusinessProcessDiagramImpl stored = BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, ui(() -> editor.getBPDAEModel().getDiagram().getId()), false);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) stored.getPools().get(0)).getLanes().get(0);
            List attached = ((BPDFlowObjectImpl) lane.getFlowObjects().get(0)).getAttachedEvents();
            return lane.getFlowObjects().size() == 1 && attached.size() == 1
                && "topCenter".equals(((BPDFlowObjectImpl) attached.get(0)).getPositionId());
        });
    }

    /** Asks the activity for the command of dragging the flow object's centre to the point of its icon, and runs it. */
    private static void drop(BPDEditor page, GraphicalEditPart activity, String type, BPDFlowObjectImpl flowObject,
        org.eclipse.draw2d.geometry.Point to)
    {
        GraphicalEditPart part = (GraphicalEditPart) page.getGraphicalViewer().getEditPartRegistry().get(flowObject);
        // The flow object's bounds are made absolute, as the target point is below, so the delta
        // is taken between points in the same coordinates.
        org.eclipse.draw2d.geometry.Rectangle bounds = part.getFigure().getBounds().getCopy();
        part.getFigure().translateToAbsolute(bounds);
        org.eclipse.draw2d.geometry.Point target = to.getCopy();
        IFigure content = activity.getContentPane();
        // The target is given relative to the activity's content pane. It is shifted by the pane's
        // location and then made absolute.
        target.translate(content.getBounds().getLocation());
        content.translateToAbsolute(target);
        ChangeBoundsRequest request = new ChangeBoundsRequest(type);
        request.setEditParts(part);
        // The move delta is the target minus the flow object's centre. For example, a centre at
        // (300, 100) and a target at (380, 160) give a delta of (80, 60).
        request.setMoveDelta(target.getTranslated(bounds.getCenter().getNegated()));
        // The activity's edit part builds the command, and it runs through the page. The tests
        // then undo and redo it from the page's command stack.
        page.executeCommand(activity.getCommand(request));
        // Flushing makes the viewer's edit parts follow the model before the next lookups in the
        // registry.
        page.getGraphicalViewer().flush();
    }

    /**
     * The content store password editor starts in plain mode on a new connection, hands on the
     * mode the toggle chooses, and the text of its field as a change under the editor's name.
     */
    @Test
    public void thePasswordEditorHandsOnItsModeAndItsFieldsText() throws Exception
    {
        // A new connection with nothing set, so the editor starts in mode 0, the plain mode.
        final ConnectionProperties connection = ConnectionProperties.Factory.newInstance();
        final List<java.beans.PropertyChangeEvent> handedOn = new ArrayList<java.beans.PropertyChangeEvent>();
        ui(() -> {
            Shell shell = new Shell(display);
            shell.setLayout(new GridLayout(3, false));
            ECMPasswordEditor password = new ECMPasswordEditor();
            Map<String, String> settings = new HashMap<String, String>();
            settings.put("name", "passwordMode");
            settings.put("propertyName", "passwordMode");
            settings.put("display", "Password");
            password.createControl(shell, new TWToolkit(display), settings);
            // The name set here is the one the test reads back from the source of the first event.
            password.setName("passwordMode");
            password.addPropertyChangeListener(handedOn::add);
            password.setData(connection);
            assertEquals(0, password.getCurrentMode());
            Text plain = password.getFreeTextEditor().getTextWidget();
            plain.setText("secret");
            // DefaultSelection in the plain field hands its text on. It becomes the first event,
            // named freeTextPassword with the value secret.
            plain.notifyListeners(SWT.DefaultSelection, new Event());
            Button toggle = find(shell, Button.class, Messages.AbstractComboJSEditor_scriptToggle);
            toggle.setSelection(true);
            // Pressing the toggle hands on the new mode, BigInteger.ONE, as the second event.
            toggle.notifyListeners(SWT.Selection, new Event());
            shell.dispose();
            return null;
        });
        assertEquals("freeTextPassword", handedOn.get(0).getPropertyName());
        assertEquals("secret", handedOn.get(0).getNewValue());
        assertEquals("passwordMode", ((TWPropertyEditor) handedOn.get(0).getSource()).getName());
        assertEquals(java.math.BigInteger.ONE, handedOn.get(1).getNewValue());
    }

    /**
     * The wizard's rules: a new service needs a name and an existing one must be chosen; the
     * activity needs a name.
     */
    @Test
    public void theWizardFinishesOnlyWithANameAndAService()
    {
        BPDAttachServiceModel model = new BPDAttachServiceModel();
        model.setActivityName("Review");
        model.setServiceType(BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE);
        // A name of only a blank counts as missing, which gives one error.
        model.setNewServiceName(" ");
        assertEquals(1, model.getAllModelErrors().size());
        model.setNewServiceName("Review service");
        assertTrue(model.getAllModelErrors().isEmpty());
        // Switched to an existing service with none chosen yet, the model again has one error.
        model.setServiceType(BPDAttachServiceWizard.SERVICE_TYPE_CURRENT_SERVICE);
        assertEquals(1, model.getAllModelErrors().size());
        model.setOldServiceId(Reference.getLocalReference(ID.get(POType.TWProcess, "1.review")));
        // With a service chosen, the single remaining error comes from the empty activity name.
        model.setActivityName("");
        assertEquals(1, model.getAllModelErrors().size());
    }

    /**
     * The Review activity is flow object 0 of lane 0 of the first pool, where setup placed it
     * before the Timer.
     */
    private static BPDFlowObjectImpl review(BPDEditor page)
    {
        return (BPDFlowObjectImpl) ((BPDLaneImpl) ((BPDPoolImpl) page.getModel().getDiagram().getPools().get(0)).getLanes().get(0))
            .getFlowObjects().get(0);
    }

    /**
     * The task implementation of the Review activity in the editor's live model.
     */
    private static BPDTaskActivityImpl task(BPDEditor page)
    {
        return (BPDTaskActivityImpl) ((BPDActivityImpl) review(page).getComponent()).getImplementation();
    }

    /**
     * The same lookup on a diagram read back from the server.
     */
    private static BPDTaskActivityImpl task(BPDBusinessProcessDiagramImpl diagram)
    {
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getPools().get(0)).getLanes().get(0);
        return (BPDTaskActivityImpl) ((BPDActivityImpl) ((BPDFlowObjectImpl) lane.getFlowObjects().get(0)).getComponent()).getImplementation();
    }

    /** Selects the cell with a click and types the text into the editor it opens, ended by Enter. */
    private static void type(TWKTable grid, int col, int row, String text)
    {
        // The click lands five pixels inside the cell's top-left corner to select it.
        Rectangle cell = grid.getCellRect(col, row);
        Event click = new Event();
        click.button = 1;
        click.x = cell.x + 5;
        click.y = cell.y + 5;
        grid.notifyListeners(SWT.MouseDown, click);
        Event key = new Event();
        // The text's first character as a KeyDown opens the cell's editor. The whole text is set
        // afterwards, so that character is not doubled.
        key.character = text.charAt(0);
        grid.notifyListeners(SWT.KeyDown, key);
        // a column with values offers them in a combo
        List<CCombo> combos = all(grid, CCombo.class);
        if (!combos.isEmpty())
        {
            combos.get(0).setText(text);
            // DefaultSelection commits the combo's text, and the method returns without looking
            // for a text field.
            combos.get(0).notifyListeners(SWT.DefaultSelection, new Event());
            return;
        }
        Text field = find(grid, Text.class, null);
        field.setText(text);
        Event enter = new Event();
        enter.detail = SWT.TRAVERSE_RETURN;
        // A Traverse event with TRAVERSE_RETURN commits the field's text, as pressing Return does.
        field.notifyListeners(SWT.Traverse, enter);
    }

    /**
     * Job: the BPD editor's variable picker lists a pool's variables as a tree (its local variables:
     * input, output, private), each with its type; a group is no answer, the variable picked is
     * handed on as its binding.
     */
    @Test
    public void theVariablePickerListsTheBPDsVariablesWithTheirTypes() throws Exception
    {
        final MPBPDEditor editor = open("Variables" + n);
        // A one-element array carries the binding out of the asyncExec lambda.
        final DragableBinding[] picked = new DragableBinding[1];
        ui(() -> {
            // The picker is a dialog that blocks until closed, so it is opened with asyncExec and
            // its result is stored in picked[0].
            display.asyncExec(() -> picked[0] = editor.openAndSelectVariable(null, null));
            return null;
        });
        Shell picker = waitFor("the variable picker", () -> ui(() -> shell(Messages.MPBPDEditor_selectVariable)));
        ui(() -> {
            Tree tree = find(picker, Tree.class, null);
            assertEquals("Variables", tree.getItem(0).getText());
            TreeItem[] local = expand(tree.getItem(0));
            assertEquals(1, local.length);
            TreeItem[] kinds = expand(local[0]);
            assertEquals("Local Variables Input Output Private", local[0].getText() + " " + kinds[0].getText() + " "
                + kinds[1].getText() + " " + kinds[2].getText());
            assertEquals("amount", expand(kinds[2])[0].getText());
            // The Output group holds no variables, since setup gave the Variables BPD no output.
            assertEquals(0, expand(kinds[1]).length);
            TreeItem customer = expand(kinds[0])[0];
            assertEquals("customer (Customer" + n + ")", customer.getText());
            Button ok = find(picker, Button.class, IDialogConstants.OK_LABEL);
            // With a group selected, OK is disabled; with a variable selected, it is enabled.
            select(tree, kinds[0]);
            assertTrue(!ok.isEnabled());
            select(tree, customer);
            assertTrue(ok.isEnabled());
            DesignerWorkbenchTest.snapshot(picker, "target/bpd-variable-picker.png");
            ok.notifyListeners(SWT.Selection, new Event());
            return null;
        });
        assertEquals("tw.local.customer", waitFor("the variable picked", () -> picked[0]).getBinding());
        // with a filter, only the variables whose binding starts with it are offered
        ui(() -> {
            // With the prefix tw.local.a, the input customer is not offered and the private amount
            // is.
            display.asyncExec(() -> editor.openAndSelectVariable(null, "tw.local.a"));
            return null;
        });
        Shell filtered = waitFor("the filtered picker", () -> ui(() -> shell(Messages.MPBPDEditor_selectVariable)));
        ui(() -> {
            TreeItem[] kinds = expand(expand(find(filtered, Tree.class, null).getItem(0))[0]);
            assertEquals(0, expand(kinds[0]).length);
            assertEquals("amount", expand(kinds[2])[0].getText());
            filtered.close();
            return null;
        });
    }

    /**
     * Job: a private variable added on the BPD editor's variables page, typed Integer (picked among
     * the system data's types) with the default 3, is saved with the BPD; a new instance holds 3.
     */
    @Test
    public void aVariableAddedOnTheVariablesPageStartsWithItsDefault() throws Exception
    {
        final MPBPDEditor editor = open("Vars" + n);
        final BPDVariablesPageView page = ui(() -> {
            BPDVariablesPageView view = editor.getVariablesPage();
            // The first child of the page's parent is taken as the tab bar. Its third item,
            // selected and notified, brings up the variables page.
            ToolItem tab = ((ToolBar) view.getParent().getChildren()[0]).getItem(2);
            tab.setSelection(true);
            tab.notifyListeners(SWT.Selection, new Event());
            find(view, Button.class, Messages.BPDVariablesPageView_addPrivate).notifyListeners(SWT.Selection, new Event());
            // Selecting the new variable makes the page's fields edit it.
            view.getViewer().setSelection(new StructuredSelection(editor.getBPDAEModel().getDiagram().getDefaultPool().getPrivateVariables().get(0)), true);
            view.name.setText("count");
            view.name.notifyListeners(SWT.DefaultSelection, new Event());
            // The select button opens the modal type picker, so it is pressed through asyncExec.
            display.asyncExec(() -> find(view, Button.class, Messages.Button_label_select).notifyListeners(SWT.Selection, new Event()));
            return view;
        });
        Shell types = waitFor("the type picker", () -> ui(() -> shell(Messages.BPDVariablesPageView_variableType)));
        ui(() -> {
            Text filter = find(types, Text.class, null);
            filter.setText("Integer");
            // The Modify event applies the filter. The next wait lasts until the table holds only
            // the Integer row.
            filter.notifyListeners(SWT.Modify, new Event());
            return null;
        });
        waitFor("Integer", () -> ui(() -> find(types, Table.class, null).getItemCount() == 1));
        ui(() -> {
            find(types, Table.class, null).setSelection(0);
            find(types, Table.class, null).notifyListeners(SWT.Selection, new Event());
            find(types, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
            return null;
        });
        waitFor("the type", () -> ui(() -> "Integer".equals(page.type.getText())));
        final Reference<POType.BPD> bpd = ui(() -> {
            Button hasDefault = find(page, Button.class, Messages.BPDVariablesPageView_hasDefault);
            hasDefault.setSelection(true);
            hasDefault.notifyListeners(SWT.Selection, new Event());
            page.defaultValue.setText("3");
            page.defaultValue.notifyListeners(SWT.DefaultSelection, new Event());
            // Path in the page's tree: first root, its first item, that item's third item, then
            // the first variable under it, shown with its type.
            assertEquals("count (Integer)", page.getViewer().getTree().getItem(0).getItem(0).getItem(2).getItem(0).getText());
            editor.doSave(null);
            return Reference.getLocalReference(editor.getBPDAEModel().getDiagram().getId());
        });
        // The wait ends when the editor is no longer dirty and the stored pool has exactly one
        // private variable.
        waitFor("the saved variable", () -> !editor.isDirty() && ((BPDPoolImpl) BPDBusinessProcessDiagramFactory.getInstance()
            .findByPrimaryKey(tip, bpd).getDefaultPool()).getPrivateVariables().size() == 1);
        ui(() -> {
            DesignerWorkbenchTest.snapshot(page.getShell(), "target/bpd-variables-page.png");
            return null;
        });
        final Object[] count = new Object[1];
        // Starts an instance of the saved BPD as the test user and reads count from the root of
        // its execution tree.
        TestPackages.asUser("activityeditors" + n, () -> count[0] = BPDInstanceDAO.getBPDExecutionContext(BPDInstanceFactory.getInstance().findByPrimaryKey(
            ID.get(POType.BPDInstance, BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(tip, bpd).getData())))
            .getExecutionTree().getRoot().getLocalSymbolTable().get("count"));
        // Compared as a Number's int value, so any numeric type that holds 3 passes.
        assertEquals(3, ((Number) count[0]).intValue());
    }

    /**
     * A variable made available in search (its alias the business data column) and tracked, taken
     * out with its fields and put back by undo, and a linked EPV (undone and done again): saved,
     * the BPD holds them and the editor opened again shows them.
     */
    @Test
    public void aVariablesSearchAndTrackingAndALinkedEPVAreUndoneAndSaved() throws Exception
    {
        final MPBPDEditor editor = open("Search" + n);
        final BPDPoolImpl pool = (BPDPoolImpl) ui(() -> editor.getBPDAEModel().getDiagram().getDefaultPool());
        final BPDVariablesPageView page = ui(() -> {
            BPDVariablesPageView view = editor.getVariablesPage();
            press(view, Messages.BPDVariablesPageView_addPrivate);
            view.getViewer().setSelection(new StructuredSelection(pool.getPrivateVariables().get(0)), true);
            view.name.setText("region");
            view.name.notifyListeners(SWT.DefaultSelection, new Event());
            // Making the variable available in search first fills the alias with the variable's
            // own name, region.
            press(view, Messages.BPDVariablesPageView_availableInSearch);
            assertEquals("region", view.searchAlias.getText());
            view.searchAlias.setText("Region");
            view.searchAlias.notifyListeners(SWT.DefaultSelection, new Event());
            press(view, Messages.BPDVariablesPageView_trackThisField);
            assertEquals("region", view.trackedShortName.getText());
            // Removing the variable also takes away its search and tracked fields, so all three
            // counts add up to 0. One undo brings all three back.
            press(view, Messages.BPDVariablesPageView_remove);
            assertEquals(0, pool.getPrivateVariables().size() + pool.getSearchableFields().size() + pool.getTrackedFields().size());
            editor.getBPDEditor().getCommandStack().undo();
            // The searchable field is named by the alias, Region.
            assertEquals("Region", ((BPDTrackedFieldImpl) pool.getSearchableFields().get(0)).getName());
            assertEquals(1, pool.getTrackedFields().size());
            // a second variable moved up comes first; undone, it is second again
            press(view, Messages.BPDVariablesPageView_addPrivate);
            Object second = pool.getPrivateVariables().get(1);
            view.getViewer().setSelection(new StructuredSelection(second), true);
            press(view, Messages.BPDVariablesPageView_moveUp);
            assertEquals(second, pool.getPrivateVariables().get(0));
            editor.getBPDEditor().getCommandStack().undo();
            assertEquals(second, pool.getPrivateVariables().get(1));
            // The EPV picker is modal, so the link button is pressed through asyncExec.
            display.asyncExec(() -> press(view, Messages.BPDVariablesPageView_linkEpv));
            return view;
        });
        Shell epvs = waitFor("the EPV picker", () -> ui(() -> shell(Messages.BPDVariablesPageView_linkEpv)));
        // Waits until the picker lists exactly one EPV, the app's Rates.
        waitFor("the app's EPV", () -> ui(() -> find(epvs, Table.class, null).getItemCount() == 1));
        ui(() -> {
            find(epvs, Table.class, null).setSelection(0);
            find(epvs, Table.class, null).notifyListeners(SWT.Selection, new Event());
            find(epvs, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
            return null;
        });
        waitFor("the linked EPV", () -> ui(() -> pool.getEpvs().size() == 1));
        ui(() -> {
            // The link is undone and then redone, so the EPV is linked when the BPD is saved.
            editor.getBPDEditor().getCommandStack().undo();
            assertEquals(0, pool.getEpvs().size());
            editor.getBPDEditor().getCommandStack().redo();
            editor.doSave(null);
            return null;
        });
        waitFor("the saved variable", () -> {
            BPDPoolImpl stored = (BPDPoolImpl) BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, ui(() -> editor.getBPDAEModel().getDiagram().getId()), false).getDefaultPool();
            // The stored searchable field's expression is the variable's binding, tw.local.region.
            return stored.getSearchableFields().size() == 1 && stored.getTrackedFields().size() == 1 && stored.getEpvs().size() == 1
                && "tw.local.region".equals(((BPDTrackedFieldImpl) stored.getSearchableFields().get(0)).getExpression().getExpression());
        });
        // Closed without saving, since the BPD is already saved. The editor opened next reads the
        // stored BPD.
        ui(() -> editor.getSite().getPage().closeEditor(editor, false));
        final MPBPDEditor again = open("Search" + n);
        ui(() -> {
            Tree tree = again.getVariablesPage().getViewer().getTree();
            // The variable shows under the third item of the first group, with its type String.
            // The linked EPV is the first item of the second group.
            assertEquals("region (String)", tree.getItem(0).getItem(0).getItem(2).getItem(0).getText());
            assertEquals("Rates" + n, tree.getItem(0).getItem(1).getItem(0).getText());
            again.getVariablesPage().getViewer().setSelection(new StructuredSelection(
                again.getBPDAEModel().getDiagram().getDefaultPool().getPrivateVariables().get(0)), true);
            assertEquals("Region", again.getVariablesPage().searchAlias.getText());
            return null;
        });
    }

    /** Clicks the button (a check box turns) of that text under the composite. */
    private static void press(Composite parent, String text)
    {
        Button button = find(parent, Button.class, text);
        // The selection is flipped before the event, so a check box turns as a click would turn
        // it.
        button.setSelection(!button.getSelection());
        button.notifyListeners(SWT.Selection, new Event());
    }

    /** The items under a tree item, made as the user's expanding it makes them. */
    private static TreeItem[] expand(TreeItem item)
    {
        // The Expand event comes first so a tree that makes its children when expanded has made
        // them before they are read.
        Event event = new Event();
        event.item = item;
        item.getParent().notifyListeners(SWT.Expand, event);
        item.setExpanded(true);
        return item.getItems();
    }

    private static void select(Tree tree, TreeItem item)
    {
        // setSelection fires no event, so a Selection event naming the item is sent by hand.
        tree.setSelection(item);
        Event event = new Event();
        event.item = item;
        tree.notifyListeners(SWT.Selection, event);
    }

    private static Shell shell(String text)
    {
        // Returns the first visible shell whose title is exactly the text, or null, which keeps
        // waitFor polling.
        for (Shell shell : display.getShells())
        {
            if (shell.isVisible() && text.equals(shell.getText()))
            {
                return shell;
            }
        }
        return null;
    }

    /** The first control of the type (with the text, when one is given) under the composite. */
    private static <C extends Control> C find(Composite parent, Class<C> type, String text)
    {
        for (C control : all(parent, type))
        {
            // With no text given, the first control of the type is taken. Otherwise a Button is
            // matched on its label and any other control is read as a Hyperlink. The search order
            // is that of all().
            if (text == null || text.equals(control instanceof Button ? ((Button) control).getText() : ((Hyperlink) control).getText()))
            {
                return control;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    /**
     * Pre-order depth-first: a composite of the type is added before its own children. A composite
     * is searched whether or not it matched.
     */
    private static <C extends Control> List<C> all(Composite parent, Class<C> type)
    {
        List<C> found = new ArrayList<C>();
        for (Control child : parent.getChildren())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Composite)
            {
                found.addAll(all((Composite) child, type));
            }
        }
        return found;
    }

    private static MPBPDEditor open(final String name) throws Exception
    {
        openItem(name);
        // Waits until the active editor is a BPD editor whose model bears the name, so an editor
        // open on another BPD does not count.
        return waitFor("the BPD editor", () -> ui(() -> {
            Object active = view().getSite().getPage().getActiveEditor();
            return active instanceof MPBPDEditor && ((MPBPDEditor) active).getBPDAEModel().getName().equals(name) ? (MPBPDEditor) active : null;
        }));
    }

    /** Opens the library's item of that name through its context menu's Open. */
    private static void openItem(final String name) throws Exception
    {
        ui(() -> {
            // The item is selected in the library viewer before the context menu is shown, so Open
            // acts on it.
            view().getViewer().setSelection(new StructuredSelection(bpdItem(name)), true);
            Menu menu = view().getViewer().getControl().getMenu();
            menu.notifyListeners(SWT.Show, new Event());
            for (MenuItem entry : menu.getItems())
            {
                if (entry.getText().equals("Open"))
                {
                    // Open is posted with asyncExec and the menu loop goes on, so every entry
                    // named Open is activated.
                    display.asyncExec(() -> entry.notifyListeners(SWT.Selection, new Event()));
                }
            }
            return null;
        });
    }

    private static TWLibraryItem bpdItem(final String name) throws Exception
    {
        // Only top-level apps whose text starts with this run's app name are searched. Each is
        // expanded before its items are read, and the wait lasts until an item with the name
        // appears.
        return waitFor("the BPD " + name, () -> ui(() -> {
            for (TreeItem app : view().getViewer().getTree().getItems())
            {
                if (app.getText().startsWith("Activity App " + n))
                {
                    view().getViewer().setExpandedState(app.getData(), true);
                    for (TreeItem item : app.getItems())
                    {
                        if (item.getData() instanceof TWLibraryItem && name.equals(((TWLibraryItem) item.getData()).getName()))
                        {
                            return (TWLibraryItem) item.getData();
                        }
                    }
                }
            }
            return null;
        }));
    }

    private static RepositoryView view()
    {
        // Null while the workbench has no active window. Callers wrap view() in waitFor or call it
        // once the window exists.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? null
            : (RepositoryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(RepositoryView.ID);
    }
}
