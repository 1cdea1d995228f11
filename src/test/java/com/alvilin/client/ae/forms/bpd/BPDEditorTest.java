/*
 * Drives the designer's BPD editor end to end in a running workbench. A one-time setup starts a
 * test server, creates two users and a process app, and saves a set of diagrams, a participant and
 * two human services into the app's tip; then it launches the designer and logs in. Each test
 * opens a diagram from the library view by name and changes it through GEF requests,
 * property-sheet controls or context-menu items. It then checks the model, the command stack, what
 * the server stores, or what a started instance does. Helpers share the static display, suffix n
 * and context tip, so the setup must complete before any test runs.
 */
package com.alvilin.client.ae.forms.bpd;

import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;

import alrano.ae.product.DesignerWorkbenchTest;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityWidget;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDEventsTest;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.forms.bpd.propertysheet.ActivityPropertyView;
import com.alvilin.client.ae.forms.bpd.propertysheet.EventPropertyView;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDEventsTest;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import java.math.BigDecimal;
import java.util.Date;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.actions.MoveDownLaneAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveUpPoolAction;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.actions.GenerateReportActionDelegate;
import com.alvilin.client.ae.forms.bpd.controller.SequenceFlowEditPart;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.handlers.IHandlerService;
import org.jdom.Element;
import org.apache.commons.io.FileUtils;
import org.jdom.output.XMLOutputter;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BPD editor in the designer's workbench (under Xvfb): a BPD of a new process app opened from
 * the library view's Open, changed through its edit parts as the palette's tools and the diagram's
 * actions ask them, undone, saved, and read back from the server.
 */
public class BPDEditorTest
{
    /**
     * The designer's display, returned by the log-in. Work that opens a modal dialog is posted to
     * it with asyncExec or timerExec, so the ui call that triggers the dialog is not held up
     * waiting for it; menu() also pumps it with readAndDispatch.
     */
    private static Display display;
    /**
     * Suffix taken from the nanosecond clock modulo 100000, so at most five digits (a clock value
     * of 1234567891 gives 67891). It is appended to the user names, the app name and every diagram
     * and service name the tests look up.
     */
    private static String n;
    /**
     * Versioning context of the tip of the new app's branch. Every save in the setup and every
     * findByPrimaryKey read-back in the tests goes through it.
     */
    private static VersioningContext tip;
    /**
     * The Claim diagram as saved in the setup; the first test reads its stored copy back by this
     * object's id.
     */
    private static BPDBusinessProcessDiagramImpl created;
    /**
     * The designer's login. Instances are started as this user, and the lanes test checks that
     * this user does not own the Reviewers' task.
     */
    private static String user;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        // Without a DISPLAY variable the assumption fails, so JUnit skips the whole class instead
        // of failing it; the workbench cannot start without an X display.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        // The server comes up before any user, package or diagram call below needs it.
        ServerLauncher.startForTests();
        n = Long.toString(System.nanoTime() % 100000);
        user = "bpdeditor" + n;
        // Two users share the password pattern. The reviewer is the only standard member of the
        // Reviewers participant, which gives the lanes test an owner other than the login.
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.userWithPassword("reviewer" + n, "pw" + n);
        // The login needs this right for newProject, which runs under asUser for that user.
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            // bpdItem later finds this app in the library tree by the prefix "BPD App " followed
            // by n.
            ID<POType.Branch> app = TestPackages.newProject("BPD App " + n, "BPD" + n, false);
            tip = VersioningContext.forTipOfBranch(app);
            // Claim: a fresh diagram whose first pool gets a lane Clerk. createDiagram is relied
            // on to give at least one pool, since index 0 is read without a check here and in
            // every test.
            created = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim" + n);
            ((BPDPoolImpl) created.getPools().get(0)).createLane("Clerk", 150);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, created);
            // Canvas, opened only by the canvas-tools test, which needs a new diagram's pool and
            // lane untouched.
            BPDBusinessProcessDiagramImpl canvas = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Canvas" + n);
            ((BPDPoolImpl) canvas.getPools().get(0)).createLane("Clerk", 150);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, canvas);
            // Events, into whose first lane the start and end event tools draw.
            BPDBusinessProcessDiagramImpl events = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Events" + n);
            ((BPDPoolImpl) events.getPools().get(0)).createLane("Clerk", 150);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, events);
            // Activity, into whose lane the palette's event, activity and gateway are dropped and
            // connected.
            BPDBusinessProcessDiagramImpl withActivity = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Activity" + n);
            ((BPDPoolImpl) withActivity.getPools().get(0)).createLane("Clerk", 150);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, withActivity);
            // Rules: one lane Only holding two events joined by one sequence flow. The commands
            // test depends on exactly one lane, two flow objects and one flow.
            BPDBusinessProcessDiagramImpl rules = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Rules" + n);
            BPDLaneImpl only = (BPDLaneImpl) ((BPDPoolImpl) rules.getPools().get(0)).createLane("Only", 150);
            rules.createFlow("SequenceFlow", only.createFlowObject("Event"), only.createFlowObject("Event"));
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, rules);
            // Sheet: a Review activity with a task implementation as the first flow object of the
            // first lane. taskOf and select(editor) read it at that place.
            BPDBusinessProcessDiagramImpl sheet = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Sheet" + n);
            ((BPDActivityImpl) ((BPDLaneImpl) ((BPDPoolImpl) sheet.getPools().get(0)).createLane("Clerk", 150))
                .createFlowObject("Activity", "Review").getComponent()).setImplementation(new BPDTaskActivityImpl());
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, sheet);
            // Open: built the same way as Sheet, but only the Activity-tool test opens it, so the
            // Sheet test's saved values do not show up there.
            BPDBusinessProcessDiagramImpl open = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Open" + n);
            ((BPDActivityImpl) ((BPDLaneImpl) ((BPDPoolImpl) open.getPools().get(0)).createLane("Clerk", 150))
                .createFlowObject("Activity", "Review").getComponent()).setImplementation(new BPDTaskActivityImpl());
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, open);
            // Assign gets a pool input parameter count. The pre-assignment test fills it with 41
            // when starting an instance and reads back 42.
            BPDBusinessProcessDiagramImpl assign = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Assign" + n);
            ((BPDPoolImpl) assign.getPools().get(0)).createInputParameter("count", null);
            BPDLaneImpl clerk = (BPDLaneImpl) ((BPDPoolImpl) assign.getPools().get(0)).createLane("Clerk", 150);
            // Review is created before Begin, so it is the lane's first flow object, where taskOf
            // and select(editor) look.
            BPDFlowObjectImpl review = (BPDFlowObjectImpl) clerk.createFlowObject("Activity", "Review");
            ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
            review.setPosition(150, 20);
            // A start event leads to Review, so a started instance reaches the task and runs its
            // pre assignment.
            BPDFlowObjectImpl begin = (BPDFlowObjectImpl) clerk.createFlowObject("Event", "Begin");
            ((BPDEvent) begin.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
            assign.createFlow("SequenceFlow", begin, review);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, assign);
            // Reviewers lists the reviewer user as its one standard member. The definition type is
            // passed as the number shown.
            Participant reviewers = ParticipantFactory.getInstance().create();
            reviewers.setName("Reviewers" + n);
            reviewers.setDefinitionType(3);
            reviewers.getStandardMembers().add("USER:reviewer" + n);
            ParticipantFactory.getInstance().save(tip, reviewers);
            // Lanes: start event, Review task and end event in lane Clerk, joined in that order.
            // An instance of it creates the task whose owners the lanes test checks.
            BPDBusinessProcessDiagramImpl lanes = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Lanes" + n);
            BPDLaneImpl reviewLane = (BPDLaneImpl) ((BPDPoolImpl) lanes.getPools().get(0)).createLane("Clerk", 150);
            BPDFlowObject reviewTask = reviewLane.createFlowObject("Activity", "Review");
            ((BPDActivityImpl) reviewTask.getComponent()).setImplementation(new BPDTaskActivityImpl());
            lanes.createFlow("SequenceFlow", BPDEventsTest.event(reviewLane, BPDEvent.EVENT_TYPE_START), reviewTask);
            lanes.createFlow("SequenceFlow", reviewTask, BPDEventsTest.event(reviewLane, BPDEvent.EVENT_TYPE_END));
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, lanes);
            // Stack: two lanes, First then Second, which the Undo/Redo test moves and restores.
            BPDBusinessProcessDiagramImpl stack = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Stack" + n);
            ((BPDPoolImpl) stack.getPools().get(0)).createLane("First", 150);
            ((BPDPoolImpl) stack.getPools().get(0)).createLane("Second", 150);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, stack);
            // NoLane is saved straight from createDiagram with no lane added.
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, BPDBusinessProcessDiagramFactory.getInstance().createDiagram("NoLane" + n));
            {
                // Decide: a gateway in a system lane, reached from a start event. It is created
                // before the events, so it is the lane's first flow object, where the condition
                // test reads it.
                BPDBusinessProcessDiagramImpl decide = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Decide" + n);
                BPDLaneImpl system = BPDEventsTest.systemLane(decide);
                BPDFlowObject gateway = system.createFlowObject("Gateway", "Amount?");
                BPDFlowObject start = BPDEventsTest.event(system, BPDEvent.EVENT_TYPE_START);
                ((BPDFlowObjectImpl) start).setName("Start");
                decide.createFlow("SequenceFlow", start, gateway);
                BPDFlowObject end = BPDEventsTest.event(system, BPDEvent.EVENT_TYPE_END);
                ((BPDFlowObjectImpl) end).setName("End");
                // Creating small before large puts the gateway's outgoing flows in that order. The
                // condition test takes index 0 as the line to small and index 1 as the line to
                // large.
                for (String route : new String[] { "small", "large" })
                {
                    // The quotes make the route a script string literal. The instance tests read
                    // it back from the route variable ("large", "after the timer").
                    BPDFlowObject activity = BPDEventsTest.setRoute(system, "'" + route + "'");
                    ((BPDFlowObjectImpl) activity).setName(route);
                    decide.createFlow("SequenceFlow", gateway, activity);
                    decide.createFlow("SequenceFlow", activity, end);
                }
                BPDBusinessProcessDiagramFactory.getInstance().save(tip, decide);
            }
            // Timer: start, then an intermediate event, then Route, then end. Because start is
            // created first, the intermediate event is the lane's flow object 1, which the timer
            // test selects and reads.
            BPDBusinessProcessDiagramImpl timer = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Timer" + n);
            BPDLaneImpl system = BPDEventsTest.systemLane(timer);
            BPDFlowObject start = BPDEventsTest.event(system, BPDEvent.EVENT_TYPE_START);
            BPDFlowObject wait = BPDEventsTest.event(system, BPDEvent.EVENT_TYPE_INTERMEDIATE);
            BPDFlowObject after = BPDEventsTest.setRoute(system, "'after the timer'");
            ((BPDFlowObjectImpl) after).setName("Route");
            timer.createFlow("SequenceFlow", start, wait);
            timer.createFlow("SequenceFlow", wait, after);
            timer.createFlow("SequenceFlow", after, BPDEventsTest.event(system, BPDEvent.EVENT_TYPE_END));
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, timer);
            // Human service Review with parameters customer and approved. The Sheet test attaches
            // it and expects customer among the input mappings and approved among the output
            // mappings.
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Review" + n);
            service.setProcessType("Human Service");
            parameter(service, "customer", ParameterIface.PARAMETER_TYPE_INPUT);
            parameter(service, "approved", Integer.valueOf(2));
            TWProcessFactory.getInstance().save(tip, service);
            // Recheck shares customer but has decision instead of approved. Attaching it shows
            // that a mapping of the same name keeps its value and the other is made anew.
            TWProcess recheck = TWProcessFactory.getInstance().createProcess();
            recheck.setName("Recheck" + n);
            recheck.setProcessType("Human Service");
            parameter(recheck, "customer", ParameterIface.PARAMETER_TYPE_INPUT);
            parameter(recheck, "decision", Integer.valueOf(2));
            TWProcessFactory.getInstance().save(tip, recheck);
        });
        // Opens the designer and logs in with the user created above, keeping the display for
        // every later UI call.
        display = DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        // view() returns null until the workbench has an active window, and the callback passes
        // that null back, so waiting lasts until the library view is found.
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() ? view() : null));
    }

    /**
     * Jobs: open a BPD; add a pool, a lane, a milestone, an event, a gateway and a sequence flow;
     * move a pool up and a lane down; delete a flow object and undo it; save; read it back.
     */
    @Test
    public void aDiagramOpenedChangedUndoneAndSavedReadsBackTheSame() throws Exception
    {
        // Each test opens its diagram through the library view, the way a user would, and gets the
        // multi-page editor back.
        final MPBPDEditor editor = open("Claim" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            GraphicalViewer viewer = page.getGraphicalViewer();
            // A freshly opened editor has nothing to save.
            assertFalse(editor.isDirty());
            EditPart diagramPart = viewer.getContents();
            // With a class as the type and a null location, create drops at the content pane's
            // origin. The diagram part answers with a second pool, which the assertion after the
            // connection counts.
            create(page, diagramPart, BPDPoolImpl.class, null);
            EditPart firstPool = child(diagramPart, 0);
            // The new lane is appended last and named Untitled, as the next assertion reads it.
            create(page, firstPool, BPDLaneImpl.class, null);
            List lanes = ((BPDPoolImpl) firstPool.getModel()).getLanes();
            assertEquals("Untitled", ((BPDLaneImpl) lanes.get(lanes.size() - 1)).getName());
            create(page, firstPool, BPDMilestoneImpl.class, null);
            // The event and the gateway are dropped into this child of the first pool, at (20,20)
            // and (200,20). The lookups below find them again as its children 0 and 1.
            EditPart clerk = child(firstPool, 1);
            create(page, clerk, "Event", new Point(20, 20));
            create(page, clerk, "Gateway", new Point(200, 20));
            return null;
        });
        // validation marks the flow objects no flow connects, and clears the marks once one does
        final EditPart start = ui(() -> child(child(child(editor.getBPDEditor().getGraphicalViewer().getContents(), 0), 1), 0));
        final EditPart gateway = ui(() -> child(start.getParent(), 1));
        // Both parts are flagged while no flow connects them. The snapshot records how the marks
        // look.
        waitFor("the marks of validation", () -> ui(() -> ((FlowObjectEditPart) start).hasValidationErrors() && ((FlowObjectEditPart) gateway).hasValidationErrors()));
        snapshot(editor, "target/bpd-editor-validation.png");
        final BPDBusinessProcessDiagramImpl diagram = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            GraphicalViewer viewer = page.getGraphicalViewer();
            EditPart diagramPart = viewer.getContents();
            // GEF's two-phase connection: first the source answers REQ_CONNECTION_START, and that
            // start command is stored in the request. Then the type is switched to
            // REQ_CONNECTION_END and the target returns the complete command.
            CreateConnectionRequest connect = new CreateConnectionRequest();
            connect.setType(RequestConstants.REQ_CONNECTION_START);
            connect.setTargetEditPart(start);
            connect.setStartCommand(start.getCommand(connect));
            connect.setType(RequestConstants.REQ_CONNECTION_END);
            connect.setTargetEditPart(gateway);
            page.executeCommand(gateway.getCommand(connect));
            // The editor turns dirty once a command has run on its stack.
            assertTrue(editor.isDirty());
            BPDBusinessProcessDiagramImpl model = page.getModel().getDiagram();
            assertEquals(2, model.getPools().size());
            assertEquals(1, model.getFlows().size());
            // Exactly one sequence-flow edit part in the registry shows the view added a part for
            // the new flow, alongside the model's single flow.
            assertEquals(1, viewer.getEditPartRegistry().values().stream().filter(p -> p instanceof SequenceFlowEditPart).count());

            // The second pool is selected and moved up with no workbench part given. Both the
            // model list and the diagram part's children must then have it first.
            BPDPoolImpl second = (BPDPoolImpl) model.getPools().get(1);
            viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(second)));
            new MoveUpPoolAction(null, viewer).run();
            assertEquals(second, model.getPools().get(0));
            assertEquals(viewer.getEditPartRegistry().get(second), child(diagramPart, 0));
            // After the move, the original pool (with Clerk) sits at index 1.
            BPDPoolImpl first = (BPDPoolImpl) model.getPools().get(1);
            // Its first lane is moved down. The model then has it at index 1, and its edit part is
            // expected as the pool part's child 2; the two orders are checked separately.
            BPDLaneImpl clerkLane = (BPDLaneImpl) first.getLanes().get(0);
            viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(clerkLane)));
            new MoveDownLaneAction(null, viewer).run();
            assertEquals(clerkLane, first.getLanes().get(1));
            assertEquals(viewer.getEditPartRegistry().get(clerkLane), child((EditPart) viewer.getEditPartRegistry().get(first), 2));

            BPDFlowObjectImpl gatewayObject = (BPDFlowObjectImpl) gateway.getModel();
            // Deleting the gateway also removes the flow that ends in it, so no flow is left, and
            // the gateway leaves its lane.
            page.executeCommand(gateway.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
            assertEquals(0, model.getFlows().size());
            assertFalse(clerkLane.getFlowObjects().contains(gatewayObject));
            // Undo is run from the context menu, using the undo action's current label, so the
            // menu must show that exact text.
            menu(viewer, page.getUndoAction().getText());
            // Undo puts the gateway back at its former index 1 and restores the flow.
            assertEquals(gatewayObject, clerkLane.getFlowObjects().get(1));
            assertEquals(1, model.getFlows().size());
            // a lane and a milestone deleted, each confirmed
            EditPart emptyLane = child((EditPart) viewer.getEditPartRegistry().get(first), 1);
            BPDLaneImpl removedLane = (BPDLaneImpl) emptyLane.getModel();
            // The lane's deletion asks for confirmation in a modal dialog, which would block
            // executeCommand. The timer is scheduled first, so it closes the dialog from inside
            // the dialog's own event loop.
            answerYes(1);
            page.executeCommand(emptyLane.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
            assertFalse(first.getLanes().contains(removedLane));
            // A milestone's deletion is confirmed the same way; the flow between the event and the
            // gateway is not affected.
            BPDMilestoneImpl milestone = (BPDMilestoneImpl) first.getMilestones().get(0);
            answerYes(1);
            page.executeCommand(((EditPart) viewer.getEditPartRegistry().get(milestone)).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
            assertTrue(first.getMilestones().isEmpty());
            assertEquals(1, model.getFlows().size());
            // the event and the gateway copied from the context menu and pasted into the other
            // pool's lane with the flow between them; a pasted one cut, then the cut undone
            viewer.setSelection(new StructuredSelection(clerk(viewer, first).getChildren()));
            menu(viewer, Messages.Action_name_copy);
            BPDLaneImpl target = (BPDLaneImpl) second.getLanes().get(0);
            // With the other pool's lane selected, the paste creates two new flow objects and a
            // second flow. The pasted objects are copies, not the originals.
            viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(target)));
            menu(viewer, Messages.Action_name_paste);
            assertEquals(2, target.getFlowObjects().size());
            assertEquals(2, model.getFlows().size());
            assertFalse(clerkLane.getFlowObjects().contains(target.getFlowObjects().get(0)));
            // Cutting the second pasted object, the gateway copy, also takes its flow. Undo brings
            // both back.
            viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(target.getFlowObjects().get(1))));
            menu(viewer, Messages.Action_name_cut);
            assertEquals(1, target.getFlowObjects().size());
            assertEquals(1, model.getFlows().size());
            menu(viewer, page.getUndoAction().getText());
            assertEquals(2, target.getFlowObjects().size());
            assertEquals(2, model.getFlows().size());
            // Saved with a null progress monitor.
            editor.doSave(null);
            return model;
        });
        // After the pool move, Clerk is the first child of the pool at index 1. Its two children
        // lose their marks once validation sees the flow.
        waitFor("validation cleared", () -> ui(() -> {
            EditPart clerk = child(child(editor.getBPDEditor().getGraphicalViewer().getContents(), 1), 0);
            return !((FlowObjectEditPart) child(clerk, 0)).hasValidationErrors() && !((FlowObjectEditPart) child(clerk, 1)).hasValidationErrors();
        }));
        snapshot(editor, "target/bpd-editor.png");
        // The editor's model is serialized on the UI thread, so it can be compared with the
        // server's copy outside it.
        String drawn = ui(() -> new XMLOutputter().outputString(diagram.toXML()));
        // Polls the server for Claim by its setup id until the stored XML equals what the editor
        // drew. That equal string is then what the assertion compares.
        assertEquals(drawn, waitFor("the saved BPD", () -> {
            String stored = new XMLOutputter().outputString(BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, created.getId(), false).toXML());
            return stored.equals(drawn) ? stored : null;
        }));
        // A completed save leaves the editor clean.
        assertFalse(ui(() -> editor.isDirty()));
    }

    /** Job: an activity from the palette, between an event and a gateway by sequence flows, saved and read back. */
    @Test
    public void anActivityConnectedBySequenceFlowsIsSavedAndReadBack() throws Exception
    {
        final MPBPDEditor editor = open("Activity" + n);
        final BPDBusinessProcessDiagramImpl diagram = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            // The first child of the first pool's part is the lane the tools drop into.
            EditPart lane = child(child(page.getGraphicalViewer().getContents(), 0), 0);
            create(page, lane, "Event", new Point(20, 20));
            create(page, lane, "Activity", new Point(100, 10));
            create(page, lane, "Gateway", new Point(260, 20));
            // The drop order puts the event at 0, the activity at 1 and the gateway at 2 among the
            // lane's children. The connects below rely on those indices.
            EditPart activity = child(lane, 1);
            assertTrue(activity instanceof ActivityAE);
            // The activity gets its own edit part and figure types, not a generic flow-object
            // part.
            assertTrue(((GraphicalEditPart) activity).getFigure() instanceof ActivityWidget);
            connect(page, child(lane, 0), activity);
            connect(page, activity, child(lane, 2));
            BPDBusinessProcessDiagramImpl model = page.getModel().getDiagram();
            assertEquals(2, model.getFlows().size());
            // The palette's Activity becomes a flow object whose component is of type Activity,
            // with the default name Untitled.
            assertEquals("Activity", ((BPDFlowObjectImpl) activity.getModel()).getComponent().getComponentType());
            assertEquals("Untitled", ((BPDFlowObjectImpl) activity.getModel()).getName());
            editor.doSave(null);
            return model;
        });
        snapshot(editor, "target/bpd-editor-activity.png");
        String drawn = ui(() -> new XMLOutputter().outputString(diagram.toXML()));
        // Waits until both the XML matches and the stored diagram has its two flows.
        assertEquals(drawn, waitFor("the saved BPD", () -> {
            BPDBusinessProcessDiagramImpl stored = BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, diagram.getId(), false);
            return new XMLOutputter().outputString(stored.toXML()).equals(drawn) && stored.getFlows().size() == 2 ? drawn : null;
        }));
    }

    /** Job: the palette's Start Event and End Event make events of their type; a run begins at the start event. */
    @Test
    public void theStartAndEndEventToolsMakeTheEventARunBeginsAt() throws Exception
    {
        final MPBPDEditor editor = open("Events" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            EditPart lane = child(child(page.getGraphicalViewer().getContents(), 0), 0);
            create(page, lane, "Start Event", new Point(20, 20));
            create(page, lane, "End Event", new Point(200, 20));
            // The start event tool's event is the one the diagram returns as the start event of a
            // run.
            assertEquals(child(lane, 0).getModel(), page.getModel().getDiagram().findTheEmptyStartEvent());
            // The end event tool sets the event type to the END constant.
            assertEquals(Integer.valueOf(BPDEvent.EVENT_TYPE_END), ((BPDEvent) ((BPDFlowObjectImpl) child(lane, 1).getModel()).getComponent()).getEventType());
            return null;
        });
    }

    /**
     * Jobs of the activity's property sheet: the activity selected shows its sheet; its service
     * attached through the implementation's Select, which maps the service's parameters; its due
     * date and an input mapping set in the sheet; saved, the editor closed and the BPD opened again:
     * the sheet and the server read back the values. Then the rule attaching rests on: attached
     * again, a mapping keeps the value it had under its parameter's name, and undo gives back the
     * attachment and the mappings before.
     */
    @Test
    public void anActivitysSheetSetsItsImplementationDueDateAndMappingWhichReadBackAfterSave() throws Exception
    {
        MPBPDEditor editor = open("Sheet" + n);
        // Selecting the Sheet diagram's activity returns its property view.
        ActivityPropertyView view = select(editor);
        ui(() -> {
            // Eight tabs are expected. Each one but the measures tab, compared by identity, is
            // selected in turn; then tab 2 is selected, and its task header must be visible.
            assertEquals(8, view.getTabFolder().size());
            for (int tab = 0; tab < 8; tab++)
            {
                if (view.getTabFolder().getItem(tab) != view.getMeasuresTab())
                {
                    view.getTabFolder().setSelection(tab);
                }
            }
            view.getTabFolder().setSelection(2);
            assertTrue(view.getTaskHeader().isVisible());
            return null;
        });
        // choose runs outside ui, because it has to wait for the library's dialog while the UI
        // thread keeps running.
        choose(view.getAttachImplementation(), "Review" + n);
        BPDTaskActivityImpl task = ui(() -> taskOf(editor.getBPDAEModel().getDiagram()));
        // The attached service's reference is kept, to compare with the server's copy and with the
        // state after undo.
        Reference attachedService = ui(() -> task.getAttachedActivityId());
        ActivityPropertyView attached = ui(() -> {
            // Attaching maps the service's parameters: customer as the one input mapping and
            // approved as the one output mapping. mapping() fails unless exactly one of each
            // exists.
            assertEquals("customer", mapping(task.getInputActivityParameterMapping()).getName());
            assertEquals("approved", mapping(task.getOutputActivityParameterMapping()).getName());
            ActivityPropertyView sheet = editor.getBPDEditor().getPropertySheet().getView();
            // The sheet stays on the tab the attachment was made from.
            assertEquals(2, sheet.getTabFolder().getSelectionIndex());
            // due in 5 hours (a new task is due in 2 days)
            Composite dueDate = (Composite) sheet.getDueDateData().getControl();
            // The three children of the due-date control are a combo, a text and a combo. The
            // assertions below read them back as time based, "5" and hours.
            select((Combo) dueDate.getChildren()[0], 1);
            type((Text) dueDate.getChildren()[1], "5");
            select((Combo) dueDate.getChildren()[2], 1);
            // the first priority of the server's list
            select(DesignerWorkbenchTest.find((Composite) sheet.getPriority().getControl(), Combo.class, null), 0);
            // routed by the routing policy, load balanced
            sheet.getTabFolder().setSelection(3);
            // Both routing combos are set to index 1, which the assertions below read back as
            // send-to type 1 and task routing 1.
            select((Combo) sheet.getSendToType().getControl(), 1);
            select((Combo) sheet.getUserDistribution().getControl(), 1);
            // The shell is snapshotted directly, since this code already runs on the UI thread,
            // which snapshot() would enter again.
            DesignerWorkbenchTest.snapshot(editor.getSite().getShell(), "target/bpd-activity-sheet-routing.png");
            sheet.getTabFolder().setSelection(4);
            // On tab 4 the first text in the input-mapping section holds the value for customer.
            type(DesignerWorkbenchTest.find(sheet.getTaskInputMappingSection(), Text.class, null), "tw.local.customerName");
            return sheet;
        });
        ui(() -> {
            assertEquals(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED, task.getDueDateType());
            assertEquals("5", task.getDueDateTime());
            assertEquals(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS, task.getDueDateTimeResolution());
            assertEquals("tw.local.customerName", mapping(task.getInputActivityParameterMapping()).getValue());
            // Only a priority's presence is checked here; its value is compared later with the
            // server's copy.
            assertTrue(task.getPriority() != null);
            assertEquals(Integer.valueOf(0), task.getPriorityType());
            assertEquals(Integer.valueOf(1), task.getSendToType());
            assertEquals(Integer.valueOf(1), task.getTaskRouting());
            // Tab 2 is shown again before the snapshot.
            attached.getTabFolder().setSelection(2);
            return null;
        });
        snapshot(editor, "target/bpd-activity-sheet.png");
        ui(() -> {
            editor.doSave(null);
            return null;
        });
        // Polls until the stored task carries an attachment, a sign the save has reached the
        // server.
        BPDBusinessProcessDiagramImpl stored = waitFor("the saved BPD", () -> {
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(tip,
                editor.getBPDAEModel().getDiagram().getId(), false);
            return taskOf(diagram).getAttachedActivityId() != null ? diagram : null;
        });
        BPDTaskActivityImpl storedTask = taskOf(stored);
        assertEquals(attachedService, storedTask.getAttachedActivityId());
        assertEquals(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS, storedTask.getDueDateTimeResolution());
        assertEquals("tw.local.customerName", mapping(storedTask.getInputActivityParameterMapping()).getValue());
        assertEquals("approved", mapping(storedTask.getOutputActivityParameterMapping()).getName());
        assertEquals(Integer.valueOf(1), storedTask.getSendToType());
        assertEquals(Integer.valueOf(1), storedTask.getTaskRouting());
        // The priority chosen in the sheet is read on the UI thread and compared with the stored
        // one.
        assertEquals(ui(() -> task.getPriority()), storedTask.getPriority());

        ui(() -> {
            // Closed without saving, since the save above is done; a dirty prompt would otherwise
            // block.
            editor.getSite().getPage().closeEditor(editor, false);
            return null;
        });
        // Reopened from the library, so the sheet is built from the stored diagram.
        ActivityPropertyView reopened = select(open("Sheet" + n));
        ui(() -> {
            reopened.getTabFolder().setSelection(2);
            // The implementation control's first child is a text showing the attached service's
            // name.
            assertEquals("Review" + n, ((Text) ((Composite) reopened.getAttachImplementation().getControl()).getChildren()[0]).getText());
            assertEquals("5", ((Text) ((Composite) reopened.getDueDateData().getControl()).getChildren()[1]).getText());
            return null;
        });
        // another service attached: a parameter of the same name keeps its mapped value, the others
        // are mapped anew; undo gives back the service and the mappings before
        MPBPDEditor again = ui(() -> (MPBPDEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
        BPDTaskActivityImpl reopenedTask = ui(() -> taskOf(again.getBPDAEModel().getDiagram()));
        // The output mappings before reattaching are kept, so undo can be checked to restore that
        // same array.
        BPDActivityParameterMapping[] before = ui(() -> reopenedTask.getOutputActivityParameterMapping());
        choose(reopened.getAttachImplementation(), "Recheck" + n);
        ui(() -> {
            // customer keeps its mapped value across the services; decision is new, with no value.
            assertEquals("tw.local.customerName", mapping(reopenedTask.getInputActivityParameterMapping()).getValue());
            assertEquals("decision", mapping(reopenedTask.getOutputActivityParameterMapping()).getName());
            assertEquals(null, mapping(reopenedTask.getOutputActivityParameterMapping()).getValue());
            again.getBPDEditor().getCommandStack().undo();
            // Undo restores the very array held before, not an equal copy, and with it the first
            // service's attachment.
            assertTrue(before == reopenedTask.getOutputActivityParameterMapping());
            assertEquals(attachedService, reopenedTask.getAttachedActivityId());
            return null;
        });
    }

    /**
     * Job of the event's property sheet: the event selected shows its sheet; Timer chosen as its
     * implementation (undone and redone), its trigger the custom date of a variable; saved, the BPD's
     * instance waits for the timer, which fires and takes the path after it.
     */
    @Test
    public void aTimerSetInTheEventsSheetIsSavedAndFiresOnItsInstance() throws Exception
    {
        MPBPDEditor editor = open("Timer" + n);
        EventPropertyView sheet = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            // The lane's child 1 is the intermediate event between start and Route.
            EditPart event = child(child(child(page.getGraphicalViewer().getContents(), 0), 0), 1);
            page.getGraphicalViewer().setSelection(new StructuredSelection(event));
            EventPropertyView view = page.getEventSheet().getView();
            // The implementation combo's index 1 is Timer. The undo then leaves the event without
            // event actions, and the redo restores the timer.
            select((Combo) view.getPropertyEditor("implementation").getControl(), 1);
            page.getCommandStack().undo();
            assertTrue(view.getEvent().getEventActions().isEmpty());
            page.getCommandStack().redo();
            // The view is fetched from the event sheet again after the redo.
            return page.getEventSheet().getView();
        });
        ui(() -> {
            // Trigger index 3 is read back from the stored timer as the custom date type, with the
            // variable tw.local.when.
            select((Combo) sheet.getPropertyEditor("triggerOn").getControl(), 3);
            type((Text) sheet.getPropertyEditor("customDate").getControl(), "tw.local.when");
            // a field of the time period left empty counts as none of its unit
            type((Text) ((Composite) sheet.getPropertyEditor("relativeTime").getControl()).getChildren()[2], "");
            editor.doSave(null);
            return null;
        });
        // Waits until the stored intermediate event has a timer action.
        BPDBusinessProcessDiagramImpl stored = waitFor("the saved BPD", () -> {
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(tip,
                editor.getBPDAEModel().getDiagram().getId(), false);
            BPDFlowObjectImpl wait = (BPDFlowObjectImpl) ((BPDLaneImpl) ((BPDPoolImpl) diagram.getPools().get(0)).getLanes().get(0)).getFlowObjects().get(1);
            return ((BPDEvent) wait.getComponent()).hasTimerEventAction() ? diagram : null;
        });
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) stored.getPools().get(0)).getLanes().get(0);
        BPDTimerEventActionImpl timer = (BPDTimerEventActionImpl) ((BPDEvent) ((BPDFlowObjectImpl) lane.getFlowObjects().get(1)).getComponent())
            .getEventActions().get(0).getImplementation();
        assertEquals(Integer.valueOf(BPDTimerEventActionImpl.DATE_TYPE_CUSTOM), timer.getDateType());
        assertEquals("tw.local.when", timer.getCustomDate());
        assertEquals("0", timer.getRelativeTime());
        // Starts the stored diagram at its start event with the variable when set two seconds
        // ahead. The instance reports status 1 while it waits for the timer, then status 2 after
        // running on, with route set by the activity after the timer.
        BigDecimal id = BPDEventsTest.start(tip, UserCore.getOrCreateUserId("bpdeditor" + n), stored, (BPDFlowObject) lane.getFlowObjects().get(0),
            "when", new Date(System.currentTimeMillis() + 2000));
        assertEquals(Integer.valueOf(1), BPDEventsTest.instance(id).getExecutionStatus());
        BPDEventsTest.waitWhileRunning(id);
        assertEquals(Integer.valueOf(2), BPDEventsTest.instance(id).getExecutionStatus());
        assertEquals("after the timer", BPDEventsTest.variables(id).get("route"));
    }

    /**
     * Job of the Pre and post tab: a pre assignment added and set in the activity's sheet is saved
     * with the BPD, shown again after reopening, and runs before its activity (a started instance
     * waits in the activity's task with the value assigned). The rule: a row removed through its
     * delete column comes back at its place on undo.
     */
    @Test
    public void aPreAssignmentSetInTheSheetIsSavedAndRunsBeforeItsActivity() throws Exception
    {
        MPBPDEditor editor = open("Assign" + n);
        ActivityPropertyView view = select(editor);
        BPDFlowObjectImpl review = ui(() -> {
            // The Pre and post tab is looked up by its index.
            view.getTabFolder().setSelection(view.getTabFolder().indexOf(view.getPrePostTab()));
            // Enter pressed twice on the add control adds two pre-assignment rows, which is why
            // rows 0 and 1 both exist below.
            Event enter = new Event();
            enter.character = '\r';
            view.getAddPreSelection().getControl().notifyListeners(SWT.KeyDown, enter);
            view.getAddPreSelection().getControl().notifyListeners(SWT.KeyDown, enter);
            // Row 0 gets the variable in preFrom and the expression in preTo. The instance check
            // below shows it adds one to count.
            type(text(view.getPreAssignmentsEditor(0, "preFrom")), "tw.local.count");
            type(text(view.getPreAssignmentsEditor(0, "preTo")), "tw.local.count + 1");
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) taskOf(editor.getBPDAEModel().getDiagram()).getActivity().getFlowObject();
            List pre = flowObject.getPreAssignments();
            // Removing row 0 through its delete column leaves one row; undo puts the same object
            // back at index 0.
            Object first = pre.get(0);
            view.getPreAssignmentsRemoveButton(0).notifyListeners(SWT.Selection, new Event());
            assertEquals(1, pre.size());
            editor.getBPDEditor().getCommandStack().undo();
            assertEquals(first, pre.get(0));
            // Removing row 1 instead leaves row 0 holding its value, both in the model and in the
            // sheet's editor.
            view.getPreAssignmentsRemoveButton(1).notifyListeners(SWT.Selection, new Event());
            assertEquals("tw.local.count + 1", ((BPDAssignmentImpl) pre.get(0)).getTo());
            assertEquals("tw.local.count + 1", text(view.getPreAssignmentsEditor(0, "preTo")).getText());
            DesignerWorkbenchTest.snapshot(editor.getSite().getShell(), "target/bpd-activity-prepost.png");
            editor.doSave(null);
            return flowObject;
        });
        // Polls the stored copy of Review, found by its BPMN id, until it has exactly one pre
        // assignment.
        waitFor("the saved BPD", () -> ((BPDFlowObjectImpl) BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(tip,
            editor.getBPDAEModel().getDiagram().getId(), false).findFlowObjectById(review.getBpmnId())).getPreAssignments().size() == 1 ? Boolean.TRUE : null);
        ui(() -> {
            editor.getSite().getPage().closeEditor(editor, false);
            return null;
        });
        ActivityPropertyView reopened = select(open("Assign" + n));
        ui(() -> {
            reopened.getTabFolder().setSelection(reopened.getTabFolder().indexOf(reopened.getPrePostTab()));
            // After reopening, the row's preFrom editor shows the saved variable.
            assertEquals("tw.local.count", text(reopened.getPreAssignmentsEditor(0, "preFrom")).getText());
            return null;
        });

        // started by the test's user, whose task it then is (not a task of all users that other tests' inboxes list)
        BPDInstanceId[] instance = new BPDInstanceId[1];
        // Starts the stored Assign diagram with count 41. The one-element array lets the lambda
        // hand the instance id out.
        TestPackages.asUser(user, () -> instance[0] = BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(tip,
            Reference.getLocalReference(editor.getBPDAEModel().getDiagram().getId()), java.util.Collections.singletonMap("count", (Object) Integer.valueOf(41))));
        // The instance waits in Review's task. Its root symbol table then holds 42, that is 41
        // plus 1 from the pre assignment that runs before the activity.
        Map variables = BPDInstanceDAO.getBPDExecutionContext(BPDInstanceFactory.getInstance().findByPrimaryKey(
            ID.get(POType.BPDInstance, instance[0].getData()))).getExecutionTree().getRoot().getLocalSymbolTable().getValues();
        assertEquals(42, ((Number) variables.get("count")).intValue());
    }

    /**
     * Property editors wrap their text either directly or inside a composite. This returns the
     * text in both cases, taking the first Text found in the composite.
     */
    private static Text text(TWPropertyEditor editor)
    {
        return editor.getControl() instanceof Text ? (Text) editor.getControl() : DesignerWorkbenchTest.find((Composite) editor.getControl(), Text.class, null);
    }

    /**
     * Job of the line's sheet: the line to "small" gets a condition that fails and the line to
     * "large" is made the default; saved, an instance takes the default line. The gateway's sheet
     * lists both lines' conditions and sets its type, undone; the pool's sheet turns its auto-tracking on, the Overview the BPD's tracking.
     */
    @Test
    public void aConditionSetOnALineInItsSheetIsSavedAndAnInstanceTakesTheLineItChooses() throws Exception
    {
        MPBPDEditor editor = open("Decide" + n);
        BPDBusinessProcessDiagramImpl diagram = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            // The gateway is the first flow object of the first lane, as the setup created it.
            BPDFlowObjectImpl gateway = (BPDFlowObjectImpl) ((BPDLaneImpl) ((BPDPoolImpl) page.getModel().getDiagram().getPools().get(0))
                .getLanes().get(0)).getFlowObjects().get(0);
            // Outgoing flows in creation order: 0 leads to small, 1 to large.
            List lines = gateway.getOutgoingFlows();
            page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(lines.get(0))));
            TWPropertyEditor condition = page.getElementSheet().getView().getPropertyEditor("condition");
            JavaScriptExpressionField left = DesignerWorkbenchTest.find((Composite) condition.getControl(), JavaScriptExpressionField.class, null);
            // The condition is typed into the expression field, then committed by a focus-out on
            // its inner text widget, as type() does for plain texts.
            left.setText("1 > 2");
            left.getExpressionWidget().getTextWidget().notifyListeners(SWT.FocusOut, new Event());
            page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(lines.get(1))));
            // Line type index 1 makes the line to large the default, as the assertion shows.
            select((Combo) page.getElementSheet().getView().getPropertyEditor("lineType").getControl(), 1);
            assertEquals("1 > 2", ((BPDFlowImpl) lines.get(0)).getSequenceFlow().getCondition().getExpression());
            assertTrue(((BPDFlowImpl) lines.get(1)).getSequenceFlow().getIsDefault());
            page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(gateway)));
            // Split type index 2 sets the parallel constant, and undo returns it to exclusive, so
            // the saved gateway stays exclusive.
            select((Combo) page.getElementSheet().getView().getPropertyEditor("splitType").getControl(), 2);
            assertEquals(BPDGateway.SPLIT_TYPE_PARALLEL, ((BPDGateway) gateway.getComponent()).getSplitType());
            page.getCommandStack().undo();
            assertEquals(BPDGateway.SPLIT_TYPE_EXCLUSIVE, ((BPDGateway) gateway.getComponent()).getSplitType());
            BPDPoolImpl pool = (BPDPoolImpl) page.getModel().getDiagram().getPools().get(0);
            page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(pool)));
            Button tracking = (Button) page.getElementSheet().getView().getPropertyEditor("autoTrackingEnabled").getControl();
            // SWT's setSelection sends no Selection event, so the listener that records the change
            // is notified by hand; the same holds for the overview's tracking box.
            tracking.setSelection(true);
            tracking.notifyListeners(SWT.Selection, new Event());
            assertEquals(Boolean.TRUE, pool.getAutoTrackingEnabled());
            Button tracked = (Button) editor.getOverviewPage().getTracking().getControl();
            tracked.setSelection(true);
            tracked.notifyListeners(SWT.Selection, new Event());
            editor.doSave(null);
            return page.getModel().getDiagram();
        });
        snapshot(editor, "target/bpd-gateway-sheet.png");
        // XMLOutputter escapes > as &gt;, so the stored condition is matched in that form,
        // together with both tracking flags set to true.
        waitFor("the saved BPD", () -> {
            BPDBusinessProcessDiagramImpl stored = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(tip, diagram.getId(), false);
            String xml = new XMLOutputter().outputString(stored.toXML());
            return xml.contains("1 &gt; 2") && xml.contains("<autoTrackingEnabled>true") && xml.contains("<isTrackingEnabled>true") ? stored : null;
        });
        BPDInstanceId[] instance = new BPDInstanceId[1];
        TestPackages.asUser(user, () -> instance[0] = BPDEngineServicesDelegateFactory.getInstance().newInstance()
            .startBPD(tip, Reference.getLocalReference(diagram.getId())));
        // The condition 1 > 2 fails, so the instance takes the default line to large and its route
        // variable ends up "large".
        assertEquals("large", waitFor("the instance's route", () -> BPDEventsTest.variables(instance[0].getData()).get("route")));
    }

    /**
     * Job of the lane's sheet: the lane of the task is given the participant Reviewers, a lane the
     * Lane tool adds is made a system lane (its name typed, then undone); saved, both read back, and
     * an instance's task goes to the Reviewers' members only.
     */
    @Test
    public void aParticipantSetOnALaneInItsSheetIsSavedAndItsTaskGoesToTheParticipantsMembers() throws Exception
    {
        MPBPDEditor editor = open("Lanes" + n);
        TWPropertyEditor participant = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            // The Clerk lane is selected and its participant editor taken; choose then runs
            // outside ui.
            page.getGraphicalViewer().setSelection(new StructuredSelection(clerk(page.getGraphicalViewer(), (BPDPoolImpl) page.getModel().getDiagram().getPools().get(0))));
            return page.getElementSheet().getView().getPropertyEditor("attachedParticipant");
        });
        choose(participant, "Reviewers" + n);
        BPDBusinessProcessDiagramImpl diagram = ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            BPDPoolImpl pool = (BPDPoolImpl) page.getModel().getDiagram().getPools().get(0);
            // The Lane tool over Clerk at (100,20) adds a second lane to the pool.
            create(page, clerk(page.getGraphicalViewer(), pool), BPDLaneImpl.class, new Point(100, 20));
            // The added lane is whichever of index 0 or 1 is not Clerk. For example, with Clerk at
            // 0 the new lane is at 1.
            BPDLaneImpl added = (BPDLaneImpl) pool.getLanes().get(pool.getLanes().get(0) == pool.getLaneByName("Clerk") ? 1 : 0);
            page.getGraphicalViewer().setSelection(new StructuredSelection(page.getGraphicalViewer().getEditPartRegistry().get(added)));
            Button system = (Button) page.getElementSheet().getView().getPropertyEditor("systemLane").getControl();
            system.setSelection(true);
            system.notifyListeners(SWT.Selection, new Event());
            // The name is typed and then undone. Undo takes back only that last command, so the
            // name returns and the system-lane flag stays set.
            String name = added.getName();
            type(text(page.getElementSheet().getView().getPropertyEditor("name")), "Robot");
            assertEquals("Robot", added.getName());
            page.getCommandStack().undo();
            assertEquals(name, added.getName());
            assertTrue(added.getSystemLane());
            editor.doSave(null);
            return page.getModel().getDiagram();
        });
        snapshot(editor, "target/bpd-lane-sheet.png");
        // Polls until the stored pool has both lanes and Clerk's participant is set.
        BPDPoolImpl stored = waitFor("the saved BPD", () -> {
            BPDPoolImpl pool = (BPDPoolImpl) BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(tip, diagram.getId(), false).getPools().get(0);
            return pool.getLanes().size() == 2 && pool.getLaneByName("Clerk").getAttachedParticipant() != null ? pool : null;
        });
        assertTrue(((BPDLaneImpl) stored.getLanes().get(stored.getLanes().get(0) == stored.getLaneByName("Clerk") ? 1 : 0)).getSystemLane());
        BPDInstanceId[] instance = new BPDInstanceId[1];
        TestPackages.asUser(user, () -> instance[0] = BPDEngineServicesDelegateFactory.getInstance().newInstance()
            .startBPD(tip, Reference.getLocalReference(diagram.getId())));
        // Polls until the instance has created its task, then takes the first one.
        Task task = waitFor("the task", () -> {
            List<Task> tasks = TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance[0].getData()));
            return tasks.isEmpty() ? null : tasks.get(0);
        });
        // The task's group is Reviewers. The reviewer owns it, and the login does not, since it is
        // not a member.
        assertEquals("Reviewers" + n, GroupCore.getGroup(task.getGroupId()).getDisplayName());
        assertTrue(TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), UserCore.getOrCreateUserId("reviewer" + n)));
        assertFalse(TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), UserCore.getOrCreateUserId(user)));
    }

    /**
     * Job: with an activity's property sheet open, the palette's Activity tool makes a whole activity (a task) where
     * it is dropped, which undo takes back.
     */
    @Test
    public void theActivityToolMakesAWholeActivityWithTheSheetOpen() throws Exception
    {
        final MPBPDEditor editor = open("Open" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            EditPart lane = child(child(page.getGraphicalViewer().getContents(), 0), 0);
            // Selecting the diagram's activity opens the activity sheet before the tool is used.
            page.getGraphicalViewer().setSelection(new StructuredSelection(child(lane, 0)));
            assertTrue(page.getPropertySheet().getView() != null);
            create(page, lane, "Activity", new Point(300, 30));
            List flowObjects = ((BPDLaneImpl) lane.getModel()).getFlowObjects();
            // The dropped activity follows the existing one at index 1 of the lane's flow objects.
            BPDFlowObjectImpl added = (BPDFlowObjectImpl) flowObjects.get(1);
            // The drop point gives the new flow object a position inside the lane, with both
            // coordinates positive.
            assertTrue(added.getPosition().getX() > 0 && added.getPosition().getY() > 0);
            // The tool makes a complete activity, with a task implementation already attached.
            assertTrue(((BPDActivityImpl) added.getComponent()).getImplementation() instanceof BPDTaskActivityImpl);
            page.getCommandStack().undo();
            // Undo takes back the whole creation, leaving only the original activity.
            assertEquals(1, flowObjects.size());
            return null;
        });
    }

    /** Job: the diagram menu's Undo and Redo name the command they take back or do again, and do it, as their keys do. */
    @Test
    public void theMenusUndoAndRedoFollowTheCommandStack() throws Exception
    {
        final MPBPDEditor editor = open("Stack" + n);
        ui(() -> {
            GraphicalViewer viewer = editor.getBPDEditor().getGraphicalViewer();
            BPDPoolImpl pool = (BPDPoolImpl) editor.getBPDEditor().getModel().getDiagram().getPools().get(0);
            BPDLaneImpl first = (BPDLaneImpl) pool.getLanes().get(0);
            viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(first)));
            // The context menu names the command plainly; after it, its Undo and Redo items carry
            // the mnemonic & and the command's label.
            menu(viewer, "Move Lane Down");
            assertEquals(first, pool.getLanes().get(1));
            menu(viewer, "&Undo Move Lane Down");
            assertEquals(first, pool.getLanes().get(0));
            menu(viewer, "&Redo Move Lane Down");
            assertEquals(first, pool.getLanes().get(1));
            // the commands of the keys Ctrl+Z and Ctrl+Y take it back and do it again too
            IHandlerService keys = (IHandlerService) editor.getSite().getWorkbenchWindow().getService(IHandlerService.class);
            keys.executeCommand("org.eclipse.ui.edit.undo", null);
            assertEquals(first, pool.getLanes().get(0));
            keys.executeCommand("org.eclipse.ui.edit.redo", null);
            assertEquals(first, pool.getLanes().get(1));
            return null;
        });
    }

    /**
     * Job: a BPD made through the API, whose pool has no lane, opens with a lane; the Activity, Lane and Pool tools
     * over it draw an activity, a lane and a pool.
     */
    @Test
    public void aPoolWithoutALaneOpensWithALaneToDrawIn() throws Exception
    {
        final MPBPDEditor editor = open("NoLane" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            // Although the pool was saved with no lane, the opened diagram has one as the first
            // pool's first child.
            EditPart lane = child(child(page.getGraphicalViewer().getContents(), 0), 0);
            create(page, lane, "Activity", new Point(100, 20));
            assertEquals(1, ((BPDLaneImpl) lane.getModel()).getFlowObjects().size());
            // Lane and Pool tools dropped over the lane add a second lane to the first pool and a
            // second pool to the diagram.
            create(page, lane, BPDLaneImpl.class, new Point(300, 20));
            create(page, lane, BPDPoolImpl.class, new Point(300, 20));
            BPDBusinessProcessDiagramImpl model = page.getModel().getDiagram();
            assertEquals(2, ((BPDPoolImpl) model.getPools().get(0)).getLanes().size());
            assertEquals(2, model.getPools().size());
            return null;
        });
    }

    /** Presses the library selector's Select and picks the item of that name in the list it opens. */
    private static void choose(TWPropertyEditor selector, String name) throws Exception
    {
        // The Select button is the second child of the selector's composite.
        Button select = ui(() -> (Button) ((Composite) selector.getControl()).getChildren()[1]);
        // Pressing Select opens a modal dialog, so the press is posted with asyncExec; a direct
        // call would not return until the dialog closes.
        display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
        // Polls until the library's selection dialog is open.
        ElementListSelectionDialog dialog = waitFor("the library's list", () -> ui(() -> window(ElementListSelectionDialog.class)));
        // The list may fill after the dialog opens, so the table is searched again on each poll.
        // When the name appears, the row is selected and the default button pressed.
        waitFor("the item " + name, () -> ui(() -> {
            Table table = DesignerWorkbenchTest.find(dialog.getShell(), Table.class, null);
            for (int i = 0; i < table.getItemCount(); i++)
            {
                if (name.equals(table.getItem(i).getText()))
                {
                    table.setSelection(i);
                    table.notifyListeners(SWT.Selection, new Event());
                    ((Button) dialog.getShell().getDefaultButton()).notifyListeners(SWT.Selection, new Event());
                    return Boolean.TRUE;
                }
            }
            return null;
        }));
        // Waits for the dialog to close, so the attachment is made before the caller goes on.
        waitFor("the list closed", () -> ui(() -> window(ElementListSelectionDialog.class) == null ? Boolean.TRUE : null));
    }

    /**
     * Combo.select fires no Selection event, so the listeners that write the model are notified by
     * hand.
     */
    private static void select(Combo combo, int index)
    {
        combo.select(index);
        combo.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * The sheet's text editors are notified with a focus-out after the text is set, and the
     * assertions show the value reaching the model.
     */
    private static void type(Text text, String value)
    {
        text.setText(value);
        text.notifyListeners(SWT.FocusOut, new Event());
    }

    /**
     * Fails unless there is exactly one mapping, then returns it as the implementation class.
     */
    private static BPDActivityParameterMappingImpl mapping(BPDActivityParameterMapping[] mappings)
    {
        assertEquals(1, mappings.length);
        return (BPDActivityParameterMappingImpl) mappings[0];
    }

    /**
     * Reads the first flow object of the first pool's first lane, and casts its activity's
     * implementation to a task. A diagram laid out differently fails with a cast or index
     * exception.
     */
    private static BPDTaskActivityImpl taskOf(BPDBusinessProcessDiagramImpl diagram)
    {
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getPools().get(0)).getLanes().get(0);
        return (BPDTaskActivityImpl) ((BPDActivityImpl) ((BPDFlowObjectImpl) lane.getFlowObjects().get(0)).getComponent()).getImplementation();
    }

    private static TWLibraryItem service() throws Exception
    {
        for (Object item : AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TWProcess))
        {
            if (("Review" + n).equals(((TWLibraryItem) item).getName()))
            {
                return (TWLibraryItem) item;
            }
        }
        return null;
    }

    /** Selects the activity of the Sheet BPD in the diagram: its sheet. */
    private static ActivityPropertyView select(MPBPDEditor editor) throws Exception
    {
        // Takes the first child of the first pool part's first child. Sheet and Assign both keep
        // their Review activity there.
        return ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            EditPart activity = child(child(child(page.getGraphicalViewer().getContents(), 0), 0), 0);
            page.getGraphicalViewer().setSelection(new StructuredSelection(activity));
            return page.getPropertySheet().getView();
        });
    }

    private static void parameter(TWProcess service, String name, Integer type)
    {
        // Builds a parameter element with name and parameterType children, and overlays it onto a
        // newly added process parameter.
        service.addProcessParameter().overlay(new Element("parameter").addContent(new Element("name").setText(name))
            .addContent(new Element("parameterType").setText(type.toString())), null);
    }

    /**
     * Same two-phase request as in the first test: the source's start command is stored in the
     * request, then the target builds the full command, which runs on the editor's stack.
     */
    private static void connect(BPDEditor page, EditPart source, EditPart target)
    {
        CreateConnectionRequest connect = new CreateConnectionRequest();
        connect.setType(RequestConstants.REQ_CONNECTION_START);
        connect.setTargetEditPart(source);
        connect.setStartCommand(source.getCommand(connect));
        connect.setType(RequestConstants.REQ_CONNECTION_END);
        connect.setTargetEditPart(target);
        page.executeCommand(target.getCommand(connect));
    }

    /**
     * The rules the commands rest on: a pool's last lane is not deleted; a lane deleted with its
     * flow objects takes their flows, and its undo puts all back in place; a lane dragged to the
     * top goes first; a flow object moved is kept inside its lane, and so is its move undone; no flow leads from a flow
     * object to itself; a flow drawn and deleted, both undone and redone, is deleted again.
     */
    @Test
    public void theDiagramsCommandsKeepTheirRules() throws Exception
    {
        final MPBPDEditor editor = open("Rules" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            GraphicalViewer viewer = page.getGraphicalViewer();
            BPDBusinessProcessDiagramImpl model = page.getModel().getDiagram();
            BPDPoolImpl pool = (BPDPoolImpl) model.getPools().get(0);
            BPDLaneImpl only = (BPDLaneImpl) pool.getLanes().get(0);
            EditPart onlyPart = (EditPart) viewer.getEditPartRegistry().get(only);
            // Deleting the pool's only lane raises two dialogs, and the lane stays as the pool's
            // single lane.
            answerYes(2);
            page.executeCommand(onlyPart.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
            assertEquals(java.util.Collections.singletonList(only), pool.getLanes());

            // With a second lane added, Only can be deleted. Its two events and the flow between
            // them go with it.
            create(page, (EditPart) viewer.getEditPartRegistry().get(pool), BPDLaneImpl.class, null);
            answerYes(1);
            page.executeCommand(onlyPart.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
            assertEquals(1, pool.getLanes().size());
            assertFalse(pool.getLanes().contains(only));
            assertTrue(model.getFlows().isEmpty());
            // One undo restores the lane at index 0, with its two flow objects and its flow.
            page.getCommandStack().undo();
            assertEquals(only, pool.getLanes().get(0));
            assertEquals(2, only.getFlowObjects().size());
            assertEquals(1, model.getFlows().size());

            // the second lane dragged above the first goes first
            BPDLaneImpl added = (BPDLaneImpl) pool.getLanes().get(1);
            // Layout is forced first, so the lane's bounds are current before they are made
            // absolute for the drag point.
            GraphicalEditPart onlyFigurePart = (GraphicalEditPart) viewer.getEditPartRegistry().get(only);
            onlyFigurePart.getFigure().getUpdateManager().performUpdate();
            org.eclipse.draw2d.geometry.Rectangle top = onlyFigurePart.getFigure().getBounds().getCopy();
            onlyFigurePart.getFigure().translateToAbsolute(top);
            // The added lane is dragged to 10 right and 2 down from Only's top-left corner, which
            // puts it first in the pool.
            org.eclipse.gef.requests.ChangeBoundsRequest drag = new org.eclipse.gef.requests.ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
            drag.setEditParts((EditPart) viewer.getEditPartRegistry().get(added));
            drag.setLocation(new Point(top.x + 10, top.y + 2));
            page.executeCommand(((EditPart) viewer.getEditPartRegistry().get(pool)).getCommand(drag));
            assertEquals(added, pool.getLanes().get(0));

            BPDFlowObjectImpl first = (BPDFlowObjectImpl) only.getFlowObjects().get(0);
            GraphicalEditPart firstPart = (GraphicalEditPart) viewer.getEditPartRegistry().get(first);
            org.eclipse.gef.requests.ChangeBoundsRequest move = new org.eclipse.gef.requests.ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
            move.setEditParts(firstPart);
            // The move of (30,500) goes far below the lane. The object's y is clamped to the lane
            // height minus the figure height minus 2; a lane 150 high and a figure 30 high would
            // give 118.
            move.setMoveDelta(new Point(30, 500));
            page.executeCommand(((EditPart) viewer.getEditPartRegistry().get(only)).getCommand(move));
            assertEquals(only.getHeight() - firstPart.getFigure().getSize().height - 2, first.getPosition().getY());
            // undone, it stays in its lane
            page.getCommandStack().undo();
            assertEquals(only, first.getLane());
            page.getCommandStack().redo();

            // A connection from a flow object back to itself yields a command that cannot execute.
            CreateConnectionRequest connect = new CreateConnectionRequest();
            connect.setType(RequestConstants.REQ_CONNECTION_START);
            connect.setTargetEditPart(firstPart);
            connect.setStartCommand(firstPart.getCommand(connect));
            connect.setType(RequestConstants.REQ_CONNECTION_END);
            assertFalse(firstPart.getCommand(connect).canExecute());
            // a flow drawn and then deleted, both undone and redone, is deleted again
            connect(page, firstPart, (EditPart) viewer.getEditPartRegistry().get(only.getFlowObjects().get(1)));
            EditPart drawn = (EditPart) viewer.getEditPartRegistry().get(model.getFlows().get(1));
            page.executeCommand(drawn.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
            // The first undo takes back the deletion and the second the creation; the two redos
            // repeat both, so one flow is left.
            page.getCommandStack().undo();
            page.getCommandStack().undo();
            page.getCommandStack().redo();
            page.getCommandStack().redo();
            assertEquals(1, model.getFlows().size());
            return null;
        });
    }

    /**
     * Rules of a new BPD's canvas: its pool has a width, so its empty lane takes the Activity tool (the pool makes
     * only lanes and milestones); an activity dropped on the lane's name column stands at the lane's left edge; the
     * Lane tool over a lane adds a lane.
     */
    @Test
    public void theCanvasToolsActOnANewDiagramsLane() throws Exception
    {
        final MPBPDEditor editor = open("Canvas" + n);
        ui(() -> {
            BPDEditor page = editor.getBPDEditor();
            GraphicalViewer viewer = page.getGraphicalViewer();
            BPDPoolImpl pool = (BPDPoolImpl) page.getModel().getDiagram().getPools().get(0);
            BPDLaneImpl lane = (BPDLaneImpl) pool.getLanes().get(0);
            // The new diagram's pool has a positive width.
            assertTrue(pool.getDimension().getWidth() > 0);
            // A request whose type is Activity gets no command from the pool part, because the
            // pool makes only lanes and milestones.
            CreateRequest activity = new CreateRequest();
            activity.setFactory(new org.eclipse.gef.requests.SimpleFactory(null) {
                public Object getObjectType()
                {
                    return "Activity";
                }
            });
            assertEquals(null, ((EditPart) viewer.getEditPartRegistry().get(pool)).getCommand(activity));
            // create adds the content pane's origin, so x = -94 lands in the lane's name column,
            // left of its content. The activity is still placed at x 0.
            create(page, (EditPart) viewer.getEditPartRegistry().get(lane), "Activity", new Point(-94, 20));
            assertEquals(1, lane.getFlowObjects().size());
            assertEquals(0, ((BPDFlowObjectImpl) lane.getFlowObjects().get(0)).getPosition().getX());
            // The Lane tool over the lane adds a lane to the pool.
            create(page, (EditPart) viewer.getEditPartRegistry().get(lane), BPDLaneImpl.class, new Point(100, 20));
            assertEquals(2, pool.getLanes().size());
            return null;
        });
    }

    /**
     * Job: the process documentation of the diagram open in the editor is written to the folder the
     * user chooses (its XML, its HTML page and a JPEG of the diagram) and the page opens in the browser.
     */
    @Test
    public void theProcessDocumentationIsGeneratedIntoTheChosenFolder() throws Exception
    {
        final MPBPDEditor editor = open("Rules" + n);
        // A folder not there yet, whose name no other begins with: the dialog completes nothing while the user types it.
        File temp = new File(System.getProperty("java.io.tmpdir"));
        // Every QDoc folder in the temp directory is removed, including one of an earlier run with
        // the same suffix.
        for (File old : temp.listFiles((dir, name) -> name.startsWith("QDoc")))
            FileUtils.deleteDirectory(old);
        File folder = new File(temp, "QDoc" + n);
        // The URL file is deleted first, so its presence later shows that this run opened the page
        // in the browser.
        File urls = new File("target/browser-urls.txt");
        urls.delete();
        GenerateReportActionDelegate generate = new GenerateReportActionDelegate();
        ui(() -> {
            // The action acts on the given editor. Its run opens the system folder dialog, which
            // is modal, so it is posted with asyncExec.
            generate.setActiveEditor(null, editor);
            display.asyncExec(() -> generate.run(null));
            return null;
        });
        // The folder dialog is the system's: the user types the folder's path and Enter (again, if the
        // dialog went into the folder first); Escape closes it if it is still open.
        Thread.sleep(3000);
        Robot robot = new Robot();
        robot.setAutoDelay(150);
        // Each character of the path plus a trailing slash is typed. Shift is held for capitals,
        // and the slash has its own key code.
        for (char c : (folder.getPath() + "/").toCharArray())
        {
            if (Character.isUpperCase(c))
                robot.keyPress(KeyEvent.VK_SHIFT);
            key(robot, c == '/' ? KeyEvent.VK_SLASH : KeyEvent.getExtendedKeyCodeForChar(c));
            if (Character.isUpperCase(c))
                robot.keyRelease(KeyEvent.VK_SHIFT);
        }
        // The stylesheet appears in the folder once generation starts. If it is missing after
        // Enter, Enter is pressed again; if it is still missing, Escape closes the dialog.
        key(robot, KeyEvent.VK_ENTER);
        Thread.sleep(2000);
        if (!new File(folder, "generateProcessReport.xslt").exists())
            key(robot, KeyEvent.VK_ENTER);
        Thread.sleep(2000);
        if (!new File(folder, "generateProcessReport.xslt").exists())
            key(robot, KeyEvent.VK_ESCAPE);
        File page = new File(folder, "bpd_Rules" + n + ".html");
        File picture = new File(folder, "bpd_Rules" + n + ".jpg");
        // Waits for both the JPEG and the URL file, which the generation and the browser call
        // produce.
        waitFor("the documentation", () -> picture.exists() && urls.exists() ? Boolean.TRUE : null);
        String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        // The HTML carries the diagram's name as h1, the lane Only as h2, and a reference to the
        // JPEG.
        assertTrue(html, html.contains("<h1>Rules" + n + "</h1>") && html.contains("<h2>Only</h2>") && html.contains("bpd_Rules" + n + ".jpg"));
        assertTrue(new String(Files.readAllBytes(new File(folder, "bpd_Rules" + n + ".xml").toPath()), "UTF-8").contains("<name>Rules" + n + "</name>"));
        // The diagram's picture must be larger than 100 by 100 pixels.
        ImageData image = new ImageLoader().load(picture.getPath())[0];
        assertTrue(image.width > 100 && image.height > 100);
        // The browser was given the HTML page as a file URL.
        assertEquals("file://" + page.getPath(), Files.readAllLines(urls.toPath()).get(0));
    }

    /**
     * One keystroke: a press followed by a release.
     */
    private static void key(Robot robot, int code)
    {
        robot.keyPress(code);
        robot.keyRelease(code);
    }

    /** Opens the BPD of the name from the library view's Open. */
    private static MPBPDEditor open(final String name) throws Exception
    {
        // The BPD's item is selected and revealed in the library tree. The menu is shown so that
        // its items exist, and Open is fired with asyncExec, since opening the editor runs on the
        // UI thread the ui call holds.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(bpdItem(name)), true);
            Menu menu = view().getViewer().getControl().getMenu();
            menu.notifyListeners(SWT.Show, new Event());
            for (MenuItem entry : menu.getItems())
            {
                if (entry.getText().equals("Open"))
                {
                    display.asyncExec(() -> entry.notifyListeners(SWT.Selection, new Event()));
                }
            }
            return null;
        });
        // Polls until the active editor is a BPD editor whose model has the requested name, then
        // returns it.
        return waitFor("the BPD editor", () -> ui(() -> {
            Object active = view().getSite().getPage().getActiveEditor();
            return active instanceof MPBPDEditor && ((MPBPDEditor) active).getBPDAEModel().getName().equals(name) ? (MPBPDEditor) active : null;
        }));
    }

    /** Asks the part for the command of a palette tool's creation request at the point, and runs it. */
    private static void create(BPDEditor page, EditPart part, final Object type, Point location)
    {
        // The factory returns the given type itself, a string such as "Event" or a model class, as
        // both the new object and the object type. The edit part's policy decides what to make
        // from it.
        CreateRequest request = new CreateRequest();
        request.setFactory(new CreationFactory()
        {
            public Object getNewObject()
            {
                return type;
            }

            public Object getObjectType()
            {
                return type;
            }
        });
        // The location is relative to the part's content pane; null means its origin. It is
        // copied, translated by the pane's origin, then made absolute, since requests carry
        // absolute points.
        Point point = location == null ? new Point(0, 0) : location.getCopy();
        IFigure content = ((GraphicalEditPart) part).getContentPane();
        point.translate(content.getBounds().getLocation());
        content.translateToAbsolute(point);
        request.setLocation(point);
        // After the command runs, the viewer is flushed and the figures validated, so the new edit
        // parts and bounds exist before the caller looks them up.
        page.executeCommand(part.getCommand(request));
        page.getGraphicalViewer().flush();
        ((GraphicalEditPart) page.getGraphicalViewer().getRootEditPart()).getFigure().validate();
    }

    /**
     * The edit part of the pool's lane named Clerk, looked up through the registry.
     */
    private static EditPart clerk(GraphicalViewer viewer, BPDPoolImpl pool)
    {
        return (EditPart) viewer.getEditPartRegistry().get(pool.getLaneByName("Clerk"));
    }

    /**
     * Runs the item of the diagram's context menu. Paste is enabled by what the system clipboard
     * answers, which a busy display can answer late: the menu is shown again, for up to five seconds.
     */
    private static void menu(GraphicalViewer viewer, String label)
    {
        // Each try shows the menu, so its items refresh their text and enablement, then runs the
        // first enabled item with the exact label. Otherwise it pumps the display for a second
        // before trying again.
        Menu menu = viewer.getControl().getMenu();
        for (int tries = 0; tries < 5; tries++)
        {
            menu.notifyListeners(SWT.Show, new Event());
            for (MenuItem item : menu.getItems())
            {
                if (item.getText().equals(label) && item.isEnabled())
                {
                    item.notifyListeners(SWT.Selection, new Event());
                    return;
                }
            }
            long until = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < until)
            {
                display.readAndDispatch();
            }
        }
        // After five tries without an enabled item of that label, the test fails naming it.
        throw new AssertionError("no " + label);
    }

    /** Answers the next dialogs (a confirmation with Yes, a message with OK). */
    private static void answerYes(final int dialogs)
    {
        // Every 200 ms the timer looks for a visible shell whose data is a JFace MessageDialog,
        // closes the first one it finds, and counts it. It reschedules itself until the given
        // number has been closed.
        display.timerExec(200, new Runnable()
        {
            int left = dialogs;

            public void run()
            {
                for (Shell shell : display.getShells())
                {
                    if (shell.isVisible() && shell.getData() instanceof org.eclipse.jface.dialogs.MessageDialog)
                    {
                        ((org.eclipse.jface.dialogs.MessageDialog) shell.getData()).close();
                        left--;
                        break;
                    }
                }
                if (left > 0)
                {
                    display.timerExec(200, this);
                }
            }
        });
    }

    /**
     * Children are read in the order the parent edit part lists them.
     */
    private static EditPart child(EditPart parent, int index)
    {
        return (EditPart) parent.getChildren().get(index);
    }

    private static TWLibraryItem bpdItem(final String name) throws Exception
    {
        // Searches the library tree for the app whose text starts with "BPD App " and n. The app
        // is expanded so that its child items exist; then it matches a BPD item by name, or
        // returns null if none matches.
        return ui(() -> {
            for (TreeItem app : view().getViewer().getTree().getItems())
            {
                if (app.getText().startsWith("BPD App " + n))
                {
                    view().getViewer().setExpandedState(app.getData(), true);
                    for (TreeItem item : app.getItems())
                    {
                        if (item.getData() instanceof TWLibraryItem && ((TWLibraryItem) item.getData()).getType().equals(POType.BPD)
                            && name.equals(((TWLibraryItem) item.getData()).getName()))
                        {
                            return (TWLibraryItem) item.getData();
                        }
                    }
                }
            }
            return null;
        });
    }

    private static RepositoryView view()
    {
        // Returns null while the workbench has no active window, which is how the setup's wait
        // tells the workbench is still starting.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? null
            : (RepositoryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(RepositoryView.ID);
    }

    /**
     * Takes the snapshot of the editor's shell on the UI thread, for callers outside it.
     */
    private static void snapshot(MPBPDEditor editor, String file) throws Exception
    {
        ui(() -> {
            DesignerWorkbenchTest.snapshot(editor.getSite().getShell(), file);
            return null;
        });
    }
}
