/*
 * End-to-end tests of the process inspector perspective, driven through the running designer's
 * widgets. A one-time setup starts the server, creates a fresh user and process app holding a
 * "Claim" process (start, timer, user task, end), launches the designer logged in as that user,
 * and sets the library's context to the app. The tests run in name order and share that state.
 * Test a opens the inspector perspective, and every later test finds the instance list view
 * through it, so a must run first. The helpers read the view's tables as "col0|col1|col2" strings,
 * find tool bar actions and dialog buttons by label, and do all widget work inside ui(); waitFor
 * repeats its check until the check answers true or a value.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.dialog.RuntimeErrorDialog;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.dialogs.AddDocumentDialog;
import com.alvilin.client.ae.forms.bpd.dialogs.AddDocumentVersionDialog;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.job.bpd.StartBPDJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.File;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The process inspector in the designer's workbench: a process (start, a timer, a user task, end)
 * started on the server as the process editor starts it, its instances, tokens and tasks in the
 * inspector's list, acted on through the list's tool bar.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProcessInspectorTest
{
    /**
     * The display returned by the login. Actions that open a modal dialog are queued on it with
     * asyncExec, so the ui call returns while the dialog waits for the test to press one of its
     * buttons.
     */
    private static Display display;
    /**
     * Branch of the process app. Every diagram is saved at its tip, and start() starts instances
     * from its latest snapshot.
     */
    private static ID<POType.Branch> app;
    /**
     * The "Claim" process that start() starts instances of; tests b to e work on its instances.
     */
    private static BPDBusinessProcessDiagramImpl diagram;
    /**
     * The user made for this run; it also runs every server-side step through TestPackages.asUser.
     */
    private static String user;
    private static String appName;

    /**
     * Runs once before all tests; whatever it builds is shared by every test.
     */
    @BeforeClass
    public static void startDesignerWithAProcess() throws Exception
    {
        // Skips the whole class when no display is available, since every test drives real
        // widgets.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // Suffix from 0 to 99999 that keeps the user, password, app name and app acronym of one
        // run apart from those of an earlier run on the same server.
        String n = Long.toString(System.nanoTime() % 100000);
        user = "inspector" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            appName = "Inspector App " + n;
            // made as the repository makes a process app, with its System Data dependency (the coach's layout)
            app = ((Branch) TestPackages.repository().createNewProject(appName, "Main", "INS" + n, "", false).getSecond()).getBranchId();
            diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
            // The process is due 8 hours after its start, and its Review task 1 hour after it
            // begins.
            diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            diagram.setDueDateTime("8");
            diagram.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
            BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
            BPDFlowObject timer = event(lane, BPDEvent.EVENT_TYPE_INTERMEDIATE);
            BPDTimerEventActionImpl tomorrow = new BPDTimerEventActionImpl();
            tomorrow.setDateType(Integer.valueOf(BPDTimerEventActionImpl.DATE_TYPE_CUSTOM));
            // Puts the timer one day past the start, so it never fires on its own during the run;
            // test a fires it through the inspector's Fire Timer action instead.
            tomorrow.setCustomDate("new java.util.Date(new java.util.Date().getTime() + 86400000)");
            tomorrow.setRelativeTime("0");
            tomorrow.setRelativeTimeResolution(Integer.valueOf(0));
            tomorrow.setRelativeDirection(Integer.valueOf(1));
            ((BPDEventImpl) timer.getComponent()).addEventAction(tomorrow);
            // Sequence: start, timer, Review, end, all in the lane "Clerks". An instance waits at
            // the timer with one token and no task.
            BPDFlowObject review = lane.createFlowObject("Activity", "Review");
            BPDTaskActivityImpl task = new BPDTaskActivityImpl();
            task.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            task.setDueDateTime("1");
            task.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
            ((BPDActivityImpl) review.getComponent()).setImplementation(task);
            BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
            diagram.createFlow("SequenceFlow", start, timer);
            diagram.createFlow("SequenceFlow", timer, review);
            diagram.createFlow("SequenceFlow", review, end);
            // Saved at the tip of the app's branch, where the library shows it under the app.
            BPDBusinessProcessDiagramFactory.getInstance().save(VersioningContext.forTipOfBranch(app), diagram);
        });

        display = DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        waitFor("the workbench", () -> ui(() -> PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null));
        // The library's context, as selecting an item of the process app makes it.
        ui(() -> {
            // Without this context the library tree would not list the app, and test a could not
            // find "Claim" to open it.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(app));
            return null;
        });
    }

    /**
     * Creates an Event flow object in the lane and sets its type. It serves for start,
     * intermediate (the timer) and end events alike.
     */
    static BPDFlowObject event(BPDLaneImpl lane, int type) throws Exception
    {
        BPDFlowObject event = lane.createFlowObject("Event");
        ((BPDEvent) event.getComponent()).setEventType(type);
        return event;
    }

    /** Job: a process run from its editor (Run) shows in the inspector, waiting at its timer; the timer fired, its task shows. */
    @Test
    public void a_startedProcessShowsInTheInspectorAndItsFiredTimerLeadsToItsTask() throws Exception
    {
        // Opens "Claim" from the library as a user would, so the run takes the editor's own path.
        DesignerWorkbenchTest.runMenu(() -> DesignerWorkbenchTest.item(appName, "Claim"), "Open");
        MPBPDEditor editor = waitFor("the BPD editor", () -> ui(() -> DesignerWorkbenchTest.editor(MPBPDEditor.class)));
        ui(() -> {
            // The Run action is looked up by its id on the editor's tool bar. Running it starts an
            // instance and asks whether to switch to the inspector.
            IAction run = ((ActionContributionItem) editor.getEditorSite().getActionBars().getToolBarManager()
                .find("com.alvilin.client.ae.forms.bpd.actions.RunBPDAction")).getAction();
            run.run();
            return null;
        });
        MessageDialogWithToggle question = waitFor("the question to open the inspector", () -> ui(() -> window(MessageDialogWithToggle.class)));
        ui(() -> press(question.getShell(), "Yes"));
        waitFor("the inspector", () -> ui(() -> BPDProcessInspectorPerspective.PERSPECTIVE_ID.equals(
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId())));
        // Table 2 holds the tokens. One token row means the single started instance is waiting at
        // its timer.
        String token = waitFor("the started instance's token", () -> ui(() -> rows(2).size() == 1 ? rows(2).get(0) : null));
        assertEquals(1, ui(() -> view().getSelectedInstances().length).intValue());
        // Column 2 of an instance row is its status; a row reads "id|process|status".
        assertEquals("Active", ui(() -> rows(0).get(0).split("\\|")[2]));
        // No task exists yet, because the token has not passed the timer.
        assertEquals(0, ui(() -> rows(1).size()).intValue());
        shot("process-inspector");

        ui(() -> {
            // A token row must be selected before Fire Timer runs, because the action works on the
            // selected token.
            select(table(2), 0);
            assertTrue(action("Fire Timer").isEnabled());
            action("Fire Timer").run();
            return null;
        });
        // The timer fires on the server, outside the client. Each try re-reads the instance and
        // pauses half a second before counting the task rows, until exactly one task appears.
        String task = waitFor("the task after the timer", () -> {
            ui(() -> {
                view().refreshInstances(true);
                return null;
            });
            Thread.sleep(500);
            return ui(() -> rows(1).size() == 1 ? rows(1).get(0) : null);
        });
        // The task row's last column is its status, "New" for a task nobody has opened.
        assertTrue(task, task.endsWith("|New"));
        shot("process-inspector-task");
    }

    /** Job: instances selected are suspended, resumed, terminated and deleted. */
    @Test
    public void b_instancesAreSuspendedResumedTerminatedAndDeleted() throws Exception
    {
        // Starts two instances, shows them at the top of the first page, selects both and reads
        // their statuses, newest first.
        List<String> statuses = select(start(2));
        assertEquals("[Active, Active]", statuses.toString());
        // act answers once the statuses differ from those before the action, so each step checks
        // the result of the one before it.
        assertEquals("[Suspended, Suspended]", act("Suspend", 2).toString());
        assertEquals("[Active, Active]", act("Resume", 2).toString());
        assertEquals("[Terminated, Terminated]", act("Terminate", 2).toString());
        // Ids are kept before the delete so the rows can be checked for them once the delete has
        // run.
        final List<String> ids = ui(() -> {
            List<String> selected = new ArrayList<String>();
            for (BPDInstanceSearchResult instance : view().getSelectedInstances())
                selected.add(String.valueOf(instance.getInstanceId().getData()));
            return selected;
        });
        ui(() -> {
            // Queued rather than run here, because Delete opens a confirmation that must be
            // answered before the action returns.
            display.asyncExec(() -> action("Delete").run());
            return null;
        });
        MessageDialogWithToggle confirm = waitFor("the confirmation", () -> ui(() -> window(MessageDialogWithToggle.class)));
        ui(() -> press(confirm.getShell(), "OK"));
        // Done when no instance row's id column matches a deleted id; other rows may stay.
        waitFor("the deleted instances gone", () -> ui(() -> {
            for (String row : rows(0))
            {
                if (ids.contains(row.split("\\|")[0]))
                    return false;
            }
            return true;
        }));
    }

    /** Job: a hundred instances a page; the next page holds the rest, the previous one the newest. */
    @Test
    public void c_instancesArePagedAHundredAtATime() throws Exception
    {
        // Starts 101 instances, one more than a page holds. Added to any left by earlier tests,
        // that makes at least two pages.
        start(101);
        ui(() -> {
            view().refreshInstances(false);
            return null;
        });
        waitFor("the first full page", () -> ui(() -> rows(0).size() == 100 && action("Next").isEnabled()));
        // The first row of the first page is the newest instance.
        String newest = ui(() -> rows(0).get(0));
        assertFalse(ui(() -> action("Previous").isEnabled()));
        ui(() -> {
            action("Next").run();
            return null;
        });
        // The second page holds the remaining rows and no Next, which holds while fewer than 200
        // instances exist in all.
        waitFor("the second page", () -> ui(() -> rows(0).size() < 100 && !rows(0).contains(newest) && action("Previous").isEnabled()));
        assertFalse(ui(() -> action("Next").isEnabled()));
        ui(() -> {
            action("Previous").run();
            return null;
        });
        // Going back shows the newest instance at the top again.
        waitFor("the first page again", () -> ui(() -> rows(0).size() == 100 && newest.equals(rows(0).get(0))));
    }

    /** Job: a document is added to an instance, then a new version of it; a cancelled Add Document answers Cancel. */
    @Test
    public void d_aDocumentAndItsVersionAreAddedToAnInstance() throws Exception
    {
        // Starts one instance and selects it; documents are added to the selected instance.
        select(start(1));
        File file = File.createTempFile("claim", ".txt");
        Files.write(file.toPath(), "the claim".getBytes());
        // First opened only to be cancelled, to check that cancelling answers Window.CANCEL.
        AddDocumentDialog cancelled = open("Add Document...", AddDocumentDialog.class);
        ui(() -> press(cancelled.getShell(), "Cancel"));
        assertEquals(Window.CANCEL, cancelled.getReturnCode());
        AddDocumentDialog add = open("Add Document...", AddDocumentDialog.class);
        ui(() -> {
            // the dialog says in words what it asks, and OK without a name what is missing
            assertTrue(words(add.getShell()).toString(), words(add.getShell()).containsAll(Arrays.asList(
                "Add a file or a URL as a document of the selected instance.", "Name:", "File:", "Browse...")));
            // OK with an empty name keeps the dialog open and shows the missing-name message
            // checked next.
            press(add.getShell(), "OK");
            assertTrue(words(add.getShell()).contains("Enter a name for the document."));
            // Only editable fields count. The name is field 0 and the file path field 2.
            List<Text> texts = texts(add.getShell());
            texts.get(0).setText("Claim form");
            texts.get(2).setText(file.getPath());
            press(add.getShell(), "OK");
            return null;
        });
        // Table 3 holds the documents: name, file name, version. The first upload is version 1.
        waitFor("the document", () -> ui(() -> rows(3).size() == 1 && rows(3).get(0).equals("Claim form|" + file.getName() + "|1")));

        // Selecting the document enables Add Version...
        ui(() -> select(table(3), 0));
        AddDocumentVersionDialog version = open("Add Version...", AddDocumentVersionDialog.class);
        ui(() -> {
            assertTrue(words(version.getShell()).contains("Add a file or a URL as a new version of the selected document."));
            Combo type = find(version.getShell(), Combo.class);
            // Choosing the second type and sending the selection event by hand lets the dialog
            // switch its input; the URL goes into the last editable field.
            type.select(1);
            type.notifyListeners(SWT.Selection, new Event());
            List<Text> texts = texts(version.getShell());
            texts.get(texts.size() - 1).setText("http://localhost/claim");
            press(version.getShell(), "OK");
            return null;
        });
        // The new version replaces the row: same name, the URL in column 1, version 2.
        waitFor("the new version", () -> ui(() -> rows(3).size() == 1 && rows(3).get(0).equals("Claim form|http://localhost/claim|2")));
        shot("process-inspector-documents");
    }

    /** The rules: suspend applies to running instances only, resume to suspended ones; a cancelled delete keeps them. */
    @Test
    public void e_actionsFollowTheSelectedInstancesStatesAndACancelledDeleteKeepsThem() throws Exception
    {
        // Two instances; with count 1, act suspends only row 0, the newest.
        List<BPDInstanceId> two = start(2);
        select(two);
        act("Suspend", 1);
        // Rows are newest first, so the suspended newest instance comes before the still active
        // older one.
        assertEquals("[Suspended, Active]", select(two).toString());
        // A selection that mixes states disables both Suspend and Resume, while Terminate stays
        // enabled.
        assertFalse(ui(() -> action("Suspend").isEnabled()));
        assertFalse(ui(() -> action("Resume").isEnabled()));
        assertTrue(ui(() -> action("Terminate").isEnabled()));
        ui(() -> {
            display.asyncExec(() -> action("Delete").run());
            return null;
        });
        MessageDialogWithToggle confirm = waitFor("the confirmation", () -> ui(() -> window(MessageDialogWithToggle.class)));
        ui(() -> {
            press(confirm.getShell(), "Cancel");
            // Emptied so that rows seen below come from a new read after the cancel, not from
            // before it.
            table(0).removeAll();
            return null;
        });
        // The list is read again once the job has ended.
        List<String> rows = waitFor("the list read again", () -> ui(() -> rows(0).isEmpty() ? null : rows(0)));
        // Both instances are still among the first two rows, in either order.
        for (BPDInstanceId id : two)
            assertTrue(rows.get(0) + " " + rows.get(1), rows.get(0).startsWith(id.getData() + "|") || rows.get(1).startsWith(id.getData() + "|"));
    }

    /** A start that fails names the failing step; the failed instance, opened, shows its error. */
    @Test
    public void f_aFailedStartNamesItsStepAndTheFailedInstanceOpensItsError() throws Exception
    {
        // A one-element array, because the lambda cannot assign a local variable.
        final BPDBusinessProcessDiagramImpl[] broken = new BPDBusinessProcessDiagramImpl[1];
        TestPackages.asUser(user, () -> {
            broken[0] = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Broken");
            broken[0].setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            broken[0].setDueDateTime("8");
            broken[0].setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) broken[0].getDefaultPool()).createLane("System", 100);
            // A system lane, so Compute runs on the server when the instance starts.
            lane.setSystemLane(true);
            BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
            BPDFlowObject compute = lane.createFlowObject("Activity");
            compute.setName("Compute");
            BPDTaskActivityImpl task = new BPDTaskActivityImpl();
            // Compute has no task; its input mapping reads noSuchVariable.amount, which the
            // diagram never declares, so the instance fails at Compute as soon as it starts.
            task.setNoTask(true);
            task.setInputActivityParameterMapping(new BPDActivityParameterMapping[] {
                new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("in"), null, "total", true, "noSuchVariable.amount") });
            ((BPDActivityImpl) compute.getComponent()).setImplementation(task);
            BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
            broken[0].createFlow("SequenceFlow", start, compute);
            broken[0].createFlow("SequenceFlow", compute, end);
            BPDBusinessProcessDiagramFactory.getInstance().save(VersioningContext.forTipOfBranch(app), broken[0]);
        });
        ui(() -> {
            // Started by scheduling the start job directly rather than through the editor's Run
            // action.
            new StartBPDJob(app, Reference.getLocalReference(broken[0].getId())).schedule();
            return null;
        });
        MessageDialog failure = waitFor("the start's failure", () -> ui(() -> window(MessageDialog.class)));
        ui(() -> {
            // The failure dialog shows the failing step in exactly one form text.
            assertEquals(1, all(failure.getShell(), ScrolledFormText.class).size());
            DesignerWorkbenchTest.snapshot(failure.getShell(), "target/process-inspector-start-failure.png");
            // press answers null, which serves as the ui call's value.
            return press(failure.getShell(), "OK");
        });
        ui(() -> {
            view().refreshInstances(false);
            return null;
        });
        // The newest row is the failed instance: process "Broken", status "Failed".
        waitFor("the failed instance", () -> ui(() -> rows(0).get(0).endsWith("|Broken|Failed")));
        ui(() -> select(table(0), 0));
        ui(() -> {
            // A default selection (a double click) on the instance row opens its error. It is
            // queued because the error dialog is modal.
            display.asyncExec(() -> table(0).notifyListeners(SWT.DefaultSelection, new Event()));
            return null;
        });
        RuntimeErrorDialog dialog = waitFor("the error", () -> ui(() -> window(RuntimeErrorDialog.class)));
        // The dialog's first text holds the error message, which must name the missing variable.
        String message = ui(() -> all(dialog.getShell(), Text.class).get(0).getText());
        assertTrue(message, message.contains("noSuchVariable"));
        ui(() -> {
            DesignerWorkbenchTest.snapshot(dialog.getShell(), "target/process-inspector-error.png");
            return press(dialog.getShell(), Messages.Button_label_ok);
        });
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Coach "Review" (designed, its page: a paragraph) - End. */
    private static final String REVIEW = "<process><startingProcessItemId>C</startingProcessItemId>"
        + "<item><processItemId>C</processItemId><name>Review</name><tWComponentName>Coach</tWComponentName><guid>r1</guid><TWComponent>"
        + "<title>Review</title><layoutRef>LAYOUT</layoutRef><coachButton><coachButtonId>B1</coachButtonId><buttonLabel>OK</buttonLabel><endStateId>ok</endStateId></coachButton>"
        + "<coachResource><coachResourceId>R1</coachResourceId><virtualName>CoachDesignerXML</virtualName><type>text/HTML</type>"
        + "<resourceData>&lt;tw:Form xmlns:tw=\"http://alvilin.com/schema/coachdesigner\"&gt;&lt;tw:FormTitle&gt;Review&lt;/tw:FormTitle&gt;"
        + "&lt;tw:Layout&gt;&lt;tw:Section&gt;&lt;tw:Row&gt;&lt;tw:Column&gt;&lt;tw:Control tw:id=\"Text\"&gt;&lt;tw:CustomHTML&gt;"
        + "&amp;lt;p&amp;gt;Review the claim&amp;lt;/p&amp;gt;&lt;/tw:CustomHTML&gt;&lt;/tw:Control&gt;&lt;/tw:Column&gt;&lt;/tw:Row&gt;"
        + "&lt;/tw:Section&gt;&lt;/tw:Layout&gt;&lt;/tw:Form&gt;</resourceData></coachResource></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>r2</guid></item>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>ok</endStateId></link></process>";

    /** Job: run and debug task open the selected task's page, its service's coach, in the system's browser, logged in as the designer's user. */
    @Test
    public void g_runAndDebugTaskOpenTheTasksPageInTheBrowser() throws Exception
    {
        // The launcher answers the running server here; its host and port are used for the URLs
        // below.
        ServerLauncher server = ServerLauncher.startForTests();
        // The images prefix and the coach XSL URL point at the test server, so the coach page the
        // browser gets can be rendered from there.
        TWConfiguration.getInstance().getAuthoringEnvironment().setImagesPrefix("http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/");
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl("http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/coachdesigner/CoachDesigner.xsl");
        final BPDInstanceId[] started = new BPDInstanceId[1];
        TestPackages.asUser(user, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            // Saves the Review service from REVIEW, with LAYOUT replaced by the external reference
            // of the System Data layout found by its name.
            TWProcess review = ServiceRuntimeTest.save(tip, "Review", REVIEW.replace("LAYOUT",
                Reference.toExternalString(ReferenceHelper.findSystemDataByName(tip, POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME))));
            BPDBusinessProcessDiagramImpl reviewing = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Reviewing");
            reviewing.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) reviewing.getDefaultPool()).createLane("Clerks", 150);
            BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
            BPDFlowObject activity = lane.createFlowObject("Activity");
            BPDTaskActivityImpl task = new BPDTaskActivityImpl();
            // Attaches the Review service to the task, so the task's page is that service's coach.
            task.setAttachedActivityId(Reference.getLocalReference(review.getId()));
            ((BPDActivityImpl) activity.getComponent()).setImplementation(task);
            BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
            reviewing.createFlow("SequenceFlow", start, activity);
            reviewing.createFlow("SequenceFlow", activity, end);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, reviewing);
            // Started through the engine delegate at the tip, not through the editor.
            started[0] = BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(tip, Reference.getLocalReference(reviewing.getId()));
        });
        ui(() -> {
            // Shows the instance list and selects the new instance, which loads its tasks into
            // table 1.
            view().forceRefreshAndSelection(started[0]);
            return null;
        });
        waitFor("the instance's task", () -> ui(() -> rows(0).get(0).startsWith(started[0].getData() + "|") && rows(1).size() == 1));
        ui(() -> select(table(1), 0));
        shot("process-inspector-run-task");
        // Run and Debug each open the browser once; opened() captures the URL of each call
        // separately.
        for (String label : new String[] { "Run", "Debug" })
        {
            String url = opened(() -> {
                select(table(1), 0);
                assertTrue(label, action(label).isEnabled());
                action(label).run();
            });
            // Only the Debug URL carries zDbg=1.
            assertEquals(label, "Debug".equals(label), url.contains("zDbg=1"));
            String page = fetch(url);
            // Getting the page over HTTP checks it is the Review coach: its title and its
            // paragraph.
            assertTrue(page, page.contains("<TITLE>Review</TITLE>") && page.contains("<p>Review the claim</p>"));
        }
        // A closed task is not run.
        ui(() -> {
            // With the task rows gone, the selection event carries no task, so both actions must
            // turn off.
            table(1).removeAll();
            return select(table(1), -1);
        });
        assertFalse(ui(() -> action("Run").isEnabled() || action("Debug").isEnabled()));
    }

    /** Runs the action on the user interface thread; answers the URL the system's browser (the tests' stand-in command) was asked to open. */
    private static String opened(Runnable action) throws Exception
    {
        // Deleted first so a URL left by an earlier call is never read as this call's.
        File urls = new File("target/browser-urls.txt");
        urls.delete();
        ui(() -> {
            action.run();
            return null;
        });
        // Waits until the file exists and is not empty, then answers its first line.
        return waitFor("the browser's URL", () -> urls.exists() && urls.length() > 0 ? Files.readAllLines(urls.toPath()).get(0) : null);
    }

    /** The page of the URL, as a browser gets it: following redirects, keeping the session's cookie, with the time zone cookie the console asks for. */
    private static String fetch(String url) throws Exception
    {
        CookieManager cookies = new CookieManager();
        // Path "/" makes the cookie go with every request to the server, redirects included.
        HttpCookie offset = new HttpCookie("timezoneOffset", "0");
        offset.setPath("/");
        cookies.getCookieStore().add(URI.create(url), offset);
        // The cookie manager keeps the session cookie set during the redirects to the login.
        // NORMAL follows every redirect except from https to http.
        HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).followRedirects(HttpClient.Redirect.NORMAL).build();
        HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
        // Anything but 200 fails, with the body as the message.
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }

    /** Starts instances of the process as the server starts them; answers their ids, the newest last. */
    private static List<BPDInstanceId> start(int count) throws Exception
    {
        // Ids are added in start order, so the last one is the newest.
        final List<BPDInstanceId> ids = new ArrayList<BPDInstanceId>();
        TestPackages.asUser(user, () -> {
            for (int i = 0; i < count; i++)
                ids.add(BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(
                    VersioningContext.forLatestSnapshot(app, true), Reference.getLocalReference(diagram.getId())));
        });
        return ids;
    }

    /** Shows the first page, where the instances are the newest, and selects them; answers their statuses. */
    private static List<String> select(List<BPDInstanceId> ids) throws Exception
    {
        ui(() -> {
            // Emptied so the wait below cannot match a row from before the refresh.
            table(0).removeAll();
            view().forceRefreshAndSelection(ids.get(ids.size() - 1));
            return null;
        });
        // The refresh is done once the newest id heads the first row.
        waitFor("the newest instance", () -> ui(() -> rows(0).get(0).startsWith(ids.get(ids.size() - 1).getData() + "|")));
        return ui(() -> {
            // Selects rows 0 to size-1. This assumes the given instances are the newest ones, so
            // they fill the top rows, newest first (the reverse of ids).
            select(table(0), 0, ids.size() - 1);
            return statuses(ids.size());
        });
    }

    /** Selects the rows from first to last as a click does. */
    private static Object select(Table table, int first, int... last)
    {
        // The range is inclusive; an empty last selects only first. For example, select(t, 0, 1)
        // selects rows 0 and 1, and select(t, -1) selects nothing.
        table.setSelection(first, last.length == 0 ? first : last[0]);
        // setSelection sends no event, so the Selection event is sent by hand to let the view
        // update its actions and detail tables.
        table.notifyListeners(SWT.Selection, new Event());
        return null;
    }

    /**
     * Reads column 2 (status) of the first count instance rows, top to bottom.
     */
    private static List<String> statuses(int count)
    {
        List<String> statuses = new ArrayList<String>();
        for (int i = 0; i < count; i++)
            statuses.add(table(0).getItem(i).getText(2));
        return statuses;
    }

    /** Runs the tool bar's action on the selection; answers the statuses of the selected once they changed. */
    private static List<String> act(String label, int count) throws Exception
    {
        // The statuses before the action, to tell when the action has taken effect.
        List<String> before = ui(() -> statuses(count));
        ui(() -> {
            // With one instance, only the top row is selected; otherwise the current selection is
            // kept.
            if (count == 1)
                select(table(0), 0);
            action(label).run();
            return null;
        });
        // Answers as soon as any status differs from before, so a partial change also ends the
        // wait.
        return waitFor(label, () -> ui(() -> statuses(count).equals(before) ? null : statuses(count)));
    }

    /**
     * Checks the action is enabled, queues it so its modal dialog does not block the ui call, and
     * answers the dialog once it is open.
     */
    private static <W extends Window> W open(String label, Class<W> type) throws Exception
    {
        ui(() -> {
            assertTrue(label, action(label).isEnabled());
            display.asyncExec(() -> action(label).run());
            return null;
        });
        return waitFor(label, () -> ui(() -> window(type)));
    }

    /**
     * The instance list of the active page; findView answers null when the inspector's view is not
     * open.
     */
    static BPDInstanceList view()
    {
        return (BPDInstanceList) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(BPDInstanceList.ID);
    }

    /** The view's tables: instances, tasks, tokens, documents (the only tables of the inspector). */
    static Table table(int index)
    {
        // Tables are counted in the depth-first order of all(); any other table added under the
        // shell would shift the indexes.
        return all(view().getSite().getShell(), Table.class).get(index);
    }

    /**
     * Joins the first three columns with "|"; an instance row reads like "id|Broken|Failed".
     */
    static List<String> rows(int index)
    {
        List<String> rows = new ArrayList<String>();
        for (TableItem item : table(index).getItems())
            rows.add(item.getText(0) + "|" + item.getText(1) + "|" + item.getText(2));
        return rows;
    }

    /**
     * Matches the first tool bar action whose text equals the label exactly, and fails the test
     * when none does.
     */
    static IAction action(String label)
    {
        for (IContributionItem item : view().getViewSite().getActionBars().getToolBarManager().getItems())
        {
            if (item instanceof ActionContributionItem && label.equals(((ActionContributionItem) item).getAction().getText()))
                return ((ActionContributionItem) item).getAction();
        }
        throw new AssertionError("no action " + label);
    }

    /**
     * Strips "&" mnemonic markers, so "&Yes" matches "Yes". It sends the Selection event to the
     * first matching button, as a click would, and answers null for use inside ui().
     */
    static Object press(Shell shell, String label)
    {
        for (Button button : all(shell, Button.class))
        {
            if (button.getText().replace("&", "").equals(label))
            {
                button.notifyListeners(SWT.Selection, new Event());
                return null;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * The first match in depth-first order; fails with an index error when there is none.
     */
    static <C extends Control> C find(Composite parent, Class<C> type)
    {
        return all(parent, type).get(0);
    }

    /** The fields a user types in, in their order. */
    static List<Text> texts(Shell shell)
    {
        List<Text> texts = new ArrayList<Text>();
        for (Text text : all(shell, Text.class))
        {
            // Read-only texts, which show messages, are left out, so indexes count only fields a
            // user can fill.
            if ((text.getStyle() & SWT.READ_ONLY) == 0)
                texts.add(text);
        }
        return texts;
    }

    /** The words the shell's labels, buttons and texts show. */
    static List<String> words(Shell shell)
    {
        List<String> words = new ArrayList<String>();
        for (Control control : all(shell, Control.class))
        {
            // Label and text contents are trimmed; button texts keep any "&" markers.
            if (control instanceof Label || control instanceof Button || control instanceof Text)
                words.add(control instanceof Label ? ((Label) control).getText().trim()
                    : control instanceof Button ? ((Button) control).getText() : ((Text) control).getText().trim());
        }
        return words;
    }

    /**
     * Depth-first and pre-order: a control comes before its children. Composites that match are
     * still searched inside.
     */
    @SuppressWarnings("unchecked")
    static <C extends Control> List<C> all(Composite parent, Class<C> type)
    {
        List<C> found = new ArrayList<C>();
        for (Control control : parent.getChildren())
        {
            if (type.isInstance(control))
                found.add((C) control);
            if (control instanceof Composite)
                found.addAll(all((Composite) control, type));
        }
        return found;
    }

    static void shot(String name) throws Exception
    {
        // A view the perspective switch opened is laid out at the window's next resize (the 3.3
        // workbench on this SWT), so the window is resized before it is drawn.
        ui(() -> {
            Shell shell = view().getSite().getShell();
            shell.setSize(shell.getSize().x - 1, shell.getSize().y);
            shell.setSize(shell.getSize().x + 1, shell.getSize().y);
            return null;
        });
        ui(() -> {
            // Saves the view's window to target/<name>.png.
            DesignerWorkbenchTest.snapshot(view().getSite().getShell(), "target/" + name + ".png");
            return null;
        });
    }
}
