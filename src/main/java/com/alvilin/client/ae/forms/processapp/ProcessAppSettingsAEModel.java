/*
 * Editor model that wraps a process app's project defaults object so the settings editor can bind
 * to it. The constructor links the defaults to the project resolved from their own versioning
 * context. For that reason, the wrapped object must be non-null and must carry a context.
 */
package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

public class ProcessAppSettingsAEModel implements AEEditorModel<POType.ProjectDefaults> {

    public static final String PROCESS_APP_SETTINGS_MODEL_TYPE = "ProcessAppDefaults";
    private ProjectDefaults processAppDefaults;

    public ProcessAppSettingsAEModel(ProjectDefaults processAppDefaults) {
        this.processAppDefaults = processAppDefaults;
        this.processAppDefaults.setProject(VersioningUtils.getProject(processAppDefaults.getVersioningContext()));
    }

    /**
     * This model keeps no identifier, so callers always get null.
     */
    public Object getId() {
        return null;
    }

    public TWModelObject getModelObject() {
        return processAppDefaults;
    }

    public String getModelType() {
        return PROCESS_APP_SETTINGS_MODEL_TYPE;
    }

    public String getName() {
        return Messages.ProcessAppSettings_name;
    }

    /**
     * The cast requires a ProjectDefaults instance; any other model object throws
     * ClassCastException.
     */
    public void setModelObject(TWModelObject model) {
        this.processAppDefaults = (ProjectDefaults) model;
    }

    public ProjectDefaults getProcessAppDefaults() {
        return processAppDefaults;
    }

    public void setProcessAppDefaults(ProjectDefaults processAppDefaults) {
        this.processAppDefaults = processAppDefaults;
    }
}
