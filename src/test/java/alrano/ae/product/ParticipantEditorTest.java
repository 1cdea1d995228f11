/*
 * Exercises the participant editor end to end as a fresh user. Setup creates a process app with
 * one participant, and the designer opens it from the library view. The members list is then
 * edited through the editor view's buttons, a type-ahead popup and a groups popup. After the save
 * the server is checked on the participant's stored members and on the direct members of the group
 * its reference resolves to. The later undo and group edits are checked only in the editor's
 * in-memory model. Actions that open popups are posted with asyncExec so the test thread stays
 * free to wait for the popup.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.find;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.key;
import static alrano.ae.product.DesignerWorkbenchTest.popupTree;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.shownRows;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.type;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.forms.participant.ParticipantEditor;
import com.alvilin.client.ae.forms.participant.ParticipantEditorView;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.junit.Assume;
import org.junit.Test;

/**
 * The participant editor in the designer's workbench (under Xvfb): a user picked through the
 * members tree's Add User is saved as a member of the participant, and so of its group on the
 * server; a member removed comes back with Undo (Ctrl+Z); a member becomes a group picked through
 * the member field's Select....
 */
public class ParticipantEditorTest
{
    @Test
    public void memberAddedInTheEditorIsAMemberOfTheParticipantGroup() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "partic" + n;
        final String clerk = "clerk" + n + "x";
        final String appName = "Participant App " + n;
        final VersioningContext[] tip = new VersioningContext[1];
        // One-element holder so the participant created in the lambda can be read after it.
        final Participant[] clerks = new Participant[1];
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.userWithPassword(clerk, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject(appName, "PEA" + n, false));
            clerks[0] = ParticipantFactory.getInstance().createParticipant(true);
            clerks[0].setName("Clerks" + n);
            ParticipantFactory.getInstance().save(tip[0], clerks[0]);
        });
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() && item(appName, "Clerks" + n) != null));

        runMenu(() -> item(appName, "Clerks" + n), "Open");
        ParticipantEditor editor = waitFor("the participant editor", () -> ui(() -> editor(ParticipantEditor.class)));
        // The editor's property view holds the members tree and its Add User and Remove buttons.
        ParticipantEditorView view = ui(() -> (ParticipantEditorView) DesignerWorkbenchTest.propertyView(editor));
        // Posted rather than run through ui, because Add User opens a popup the test must then
        // find and type into.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> view.getMembers().getAddUserButton().getControl().notifyListeners(SWT.Selection, new Event()));
        TypeAheadControl users = waitFor("the users popup", () -> ui(() -> popupTree()));
        ui(() -> {
            type(users, clerk);
            return null;
        });
        // The typed name must narrow the list to exactly that user before Enter picks it.
        waitFor("the user listed alone", () -> ui(() -> shownRows(users).equals(Collections.singletonList(clerk))));
        ui(() -> {
            // Enter, as keyCode SWT.CR with character '\r', picks the only listed user.
            users.notifyListeners(SWT.KeyDown, key(SWT.CR, '\r'));
            return null;
        });
        // The pick counts only once the editor is dirty and the members tree has exactly one row.
        waitFor("the member added", () -> ui(() -> editor.isDirty() && view.getMembers().getTreeViewer().getTree().getItemCount() == 1));
        ui(() -> {
            snapshot(editor.getSite().getShell(), "target/workbench-participantEditor.png");
            editor.doSave(null);
            return null;
        });
        waitFor("the participant saved", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser(user, () -> {
            Participant stored = ParticipantFactory.getInstance().findByPrimaryKey(tip[0], clerks[0].getId());
            // Members are stored as "USER:" plus the login name; here the list holds just the
            // clerk.
            assertEquals(Collections.singletonList("USER:" + clerk), stored.getStandardMembers());
            // The participant's local reference resolves to a group by name; that group's direct
            // members must be just the clerk's user id.
            String group = ParticipantGroupsDelegateFactory.getInstance().newInstance()
                .resolveAddress(tip[0], Reference.getLocalReference(clerks[0].getId())).getName();
            ID<POType.UserGroup> groupId = GroupCore.getOrCreateGroup(group).getGroupId();
            assertEquals(Collections.singletonList(UserCore.getOrCreateUserId(clerk)), GroupCore.getDirectUserGroupMemberIds(groupId));
        });

        // removed, then put back by Undo
        ui(() -> {
            // The tree's elements are the member strings themselves, so selection uses the same
            // "USER:" string.
            view.getMembers().getTreeViewer().setSelection(new StructuredSelection("USER:" + clerk));
            view.getMembers().getRemoveButton().getControl().notifyListeners(SWT.Selection, new Event());
            assertEquals(0, view.getMembers().getTreeViewer().getTree().getItemCount());
            // Focus goes to the members tree before the undo key is sent.
            view.getMembers().getTreeViewer().getTree().setFocus();
            return null;
        });
        // SWT.MOD1 is Ctrl on this platform, so this sends Ctrl+Z.
        DesignerWorkbenchTest.keys(SWT.MOD1, 'z');
        ui(() -> {
            // Undo restores both the model's member list and the tree row.
            assertEquals(Arrays.asList("USER:" + clerk), ((Participant) editor.getAEEditorModel().getModelObject()).getStandardMembers());
            assertEquals(1, view.getMembers().getTreeViewer().getTree().getItemCount());
            return null;
        });

        // the selected member becomes a group picked through the member field's Select...
        final Display display = PlatformUI.getWorkbench().getDisplay();
        final Shell window = ui(() -> editor.getSite().getShell());
        ui(() -> {
            view.getMembers().getTreeViewer().setSelection(new StructuredSelection("USER:" + clerk));
            return null;
        });
        // Posted for the same reason as Add User: Select... opens a popup.
        display.asyncExec(() -> find(window, Button.class, "Select...").notifyListeners(SWT.Selection, new Event()));
        // The groups popup is the first visible shell other than the editor's window that contains
        // a tree.
        Shell groups = waitFor("the groups popup", () -> ui(() -> Arrays.stream(display.getShells())
            .filter(shell -> shell != window && shell.isVisible() && find(shell, Tree.class, null) != null).findFirst().orElse(null)));
        ui(() -> {
            // The filter text is a prefix of the group name, and the wait below expects exactly
            // one selected row after it.
            find(groups, Text.class, null).setText("tw_allu");
            return null;
        });
        waitFor("tw_allusers chosen", () -> ui(() -> find(groups, Tree.class, null).getSelectionCount() == 1));
        ui(() -> {
            find(groups, Text.class, null).notifyListeners(SWT.KeyDown, key(SWT.CR, '\r'));
            return null;
        });
        // The member is replaced, not added: the list must hold only the group entry.
        waitFor("the member changed", () -> ui(() -> ((Participant) editor.getAEEditorModel().getModelObject()).getStandardMembers()
            .equals(Arrays.asList("GROUP:tw_allusers"))));
    }
}
