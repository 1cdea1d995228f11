/*
 * Workbench action that renames a snapshot on the repository server. A caller sets the target with
 * setSnapshot, and run then opens an InputDialog that accepts names of 1 to 32 characters. On OK,
 * the name goes to updateSnapshot together with the snapshot's id and existing description. The
 * returned snapshot replaces the stored one.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.actions.ISnapshotAction;

public class NameSnapshotAction extends Action implements ActionFactory.IWorkbenchAction, ISnapshotAction {

    /**
     * Target of the rename: null until setSnapshot is called, and replaced by the server's result
     * after each successful update.
     */
    private Snapshot snapshot;

    public void dispose() {

    }

    @Override
    public void run() {

        // Without a snapshot there is nothing to name, so no dialog is shown.
        if (snapshot == null) {
            return;
        }
        AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        InputDialog getNameDialog = new InputDialog(shell, Messages.NameSnapshotAction_dialog_title, Messages.NameSnapshotAction_dialog_message,
                Messages.NameSnapshotAction_dialog_initialValue, new IInputValidator() {

                    public String isValid(String string) {
                        if (string.length() > 32) {
                            return Messages.NameSnapshotAction_message_1;
                        }

                        if (string.length() < 1) {
                            return Messages.NameSnapshotAction_message_2;
                        }

                        return null;
                    }

                }) {
            public void okPressed() {
                try {
                    String name = this.getText().getText();
                    // A null or empty name falls back to NameSnapshotAction_name_text.
                    if (name == null || name.equals("")) {
                        name = Messages.NameSnapshotAction_name_text;
                    }
                    // If updateSnapshot throws an AlraNoException, the stored snapshot is not
                    // replaced and the exception goes to the plugin's handler; either way the
                    // dialog closes in finally.
                    snapshot = RepositoryServicesDelegateFactory.getInstance().newInstance().updateSnapshot(snapshot.getId(), name, snapshot.getDescription());
                } catch (AlraNoException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                } finally {
                    close();
                }
            }
        };
        getNameDialog.open();
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public String getDescription() {
        return Messages.NameSnapshotAction_description;
    }

    public String getId() {
        return "nameSnapshot"; //$NON-NLS-1$
    }

    public String getText() {
        return Messages.NameSnapshotAction_text;
    }

    public String getToolTipText() {
        return Messages.NameSnapshotAction_description;
    }

}
