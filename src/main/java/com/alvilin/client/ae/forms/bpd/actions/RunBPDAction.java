package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.server.job.bpd.StartBPDJob;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.Reference;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Run (the BPD editor's action): the process starts on the debug server from the latest snapshot
 * of the editor's branch (StartBPDJob, which then offers the process inspector). A changed BPD is
 * saved first when the user says so, or always or never as the save preference holds.
 */
public class RunBPDAction extends AbstractBPDAction
{
    public void run(IAction action)
    {
        final TWAbstractMPEditor editor = getEditor().getMainEditor();
        if (editor.isDirty())
        {
            IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
            String key = store.getString(StartBPDJob.SAVE_BPD_PREFKEY);
            boolean save = MessageDialogWithToggle.ALWAYS.equals(key);
            if (!save && !MessageDialogWithToggle.NEVER.equals(key))
            {
                save = MessageDialogWithToggle.openYesNoQuestion(editor.getSite().getShell(), Messages.RunBPDAction_title,
                    Messages.RunBPDAction_message, Messages.RunBPDAction_toggleMessage, false, store,
                    StartBPDJob.SAVE_BPD_PREFKEY).getReturnCode() == IDialogConstants.YES_ID;
            }
            SaveItem item = save ? editor.getSaveItem() : null;
            if (item != null)
            {
                // the process starts once its new version is stored
                AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem(item.getPO(), editor)
                {
                    protected void postSave(TWLibraryItem saved)
                    {
                        super.postSave(saved);
                        start(editor);
                    }
                });
                return;
            }
        }
        start(editor);
    }

    private void start(TWAbstractMPEditor editor)
    {
        new StartBPDJob(editor.getEditorLibraryItem().getVersioningContext().getBranchId(),
            Reference.getLocalReference(getBPDAEModel().getDiagram().getId())).schedule();
    }
}
