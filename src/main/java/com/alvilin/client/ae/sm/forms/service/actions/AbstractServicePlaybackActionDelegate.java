/*
 * Base for actions that play back a service, saving unsaved editor changes first when a preference
 * asks for it. run checks the editor's dirty flag and reads a preference that either skips the
 * save, saves silently, or prompts with a "remember my choice" toggle. A save goes to the
 * repository server node, and playback then continues from that save's postSave callback, so run
 * returns as soon as the save starts. Subclasses supply only performPlaybackOperation.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;

public abstract class AbstractServicePlaybackActionDelegate extends AbstractServiceActionDelegate {
    /**
     * The value "never" skips saving and "always" saves without asking; any other value, including
     * an unset key, shows the prompt. When the dialog's toggle is checked, JFace stores the user's
     * answer under this key.
     */
    public static final String SAVE_SERVICE_PREFKEY = "tw.service.playback.save.bpd";

    @Override
    public void run(IAction action) {
        try {
            if(getEditor().isDirty()) {
                IPreferenceStore store = ServiceModelerPlugin.getServiceModelerPlugin().getPreferenceStore();
                // IPreferenceStore returns an empty string for an unset key, so the equals calls
                // below cannot see null.
                String key = store.getString(SAVE_SERVICE_PREFKEY);
                if(key.equals("never")) {
                    //nop
                } else {
                    boolean dosave = false;
                    if( !key.equals("always")) {
                        //prompt
                        MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(
                            getEditor().getSite().getShell(), 
                            Messages.AbstractServicePlaybackActionDelegate_messageDialogWithToggle_title, 
                            Messages.AbstractServicePlaybackActionDelegate_messageDialogWithToggle_message, 
                            Messages.AbstractServicePlaybackActionDelegate_messageDialogWithToggle_toggleMessage, 
                            false, 
                            store, 
                            SAVE_SERVICE_PREFKEY
                        );
                        
                        // Only the Yes answer leads to a save. Any other code falls through to
                        // playback without saving.
                        if (md.getReturnCode() == IDialogConstants.YES_ID)
                            dosave = true;
                    } else {
                        dosave = true;
                    }
                    
                    if(dosave) {
                        // The coach designer's HTML is regenerated before the save starts, and
                        // only when such an editor exists.
                        if(getEditor().getCoachDesignerEditor() != null)
                            getEditor().getCoachDesignerEditor().regenerateHtml();
                        // the editor marks its service changed (a new version), or refuses the save
                        if (getEditor().getSaveItem() == null)
                            return;
                        // The service is cast to AbstractLibraryPO for the save. The anonymous
                        // subclass clears the dirty flag and starts playback only once postSave is
                        // reached.
                        AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem( (AbstractLibraryPO) getServiceAEModel().getService(), getEditor() ) {
                            @Override
                            protected void postSave(TWLibraryItem item) {
                                super.postSave(item);
                                getEditor().setDirty(false);
                                performPlaybackOperation();
                            }
                        });
                        return;//must end here. will be called during save callback.
                    }
                }
            }
            // Reached when the editor is clean, the preference is "never", or the prompt was
            // answered with anything but Yes.
            performPlaybackOperation();
        } catch(Exception e) {
            // Any failure here, including a failed cast, is passed to the plugin's handler, and
            // playback does not run.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    /**
     * Called either straight from run or later from the save callback. In the callback case,
     * exceptions are not caught by run's try block.
     */
    protected abstract void performPlaybackOperation();

}
