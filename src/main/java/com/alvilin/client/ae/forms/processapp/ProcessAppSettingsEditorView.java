/*
 * Form view for process app settings, extending the generated view base. Its title depends on
 * whether the project of the library's versioning context is a toolkit. After the GUI is built, it
 * listens on the short-name editor. Whenever editing starts, it passes the editor the acronym
 * currently persisted on the project, so the editor knows that value before any change.
 */
package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.processapp.autogen.ProcessAppSettingsEditorViewAG;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.common.ProjectAcronymPropertyEditor;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class ProcessAppSettingsEditorView extends ProcessAppSettingsEditorViewAG implements PropertyView {


    public ProcessAppSettingsEditorView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName() {
        // The project comes from the repository server node's library context, not from the bound
        // defaults.
        VersioningContext versioningCtx = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        boolean isToolkit = VersioningUtils.getProject(versioningCtx).getIsToolkit();
        if (isToolkit) {
            return Messages.ToolkitSettings_name; 
        }
        return Messages.ProcessAppSettings_name;
    }

    @Override
    protected Image getEditorImage() {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_PROCESS_APP_32);
    }

    @Override
    public void postInitGUI(Composite parent) {
        getShortName().addPropertyEditorEventListener(
                new PropertyEditorEventListener() {

                    // Only startedEditing reacts; the other callbacks are left empty.
                    public void endedEditing(PropertyEditorEvent event) {
                    }

                    public void inputRejected(InputRejectedPropertyEditorEvent event) {
                    }

                    public void propertyEditorFocusLost(PropertyEditorEvent event) {
                    }

                    public void propertyEditorResized(PropertyEditorEvent event) {
                    }

                    public void startedEditing(PropertyEditorEvent event) {
                        // When no defaults are bound, nothing is passed and the editor keeps its
                        // previous acronym.
                        if (projectDefaults != null) {
                            // The acronym is read from the project resolved through the defaults'
                            // versioning context. This gives the persisted value, not the text
                            // being edited.
                            String persistedAcronym = VersioningUtils.getProject(projectDefaults.getVersioningContext())
                                    .getShortName();
                            ((ProjectAcronymPropertyEditor) getShortName())
                                    .setCurrentProjectAcronym(persistedAcronym);
                        }
                    }

                });        
    }    
}
