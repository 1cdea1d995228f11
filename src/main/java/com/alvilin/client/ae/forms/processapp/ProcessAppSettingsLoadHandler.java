/*
 * Load handler that turns a loaded ProjectDefaults object into the settings editor model by
 * wrapping it in a new ProcessAppSettingsAEModel, which also links it to its project.
 */
package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class ProcessAppSettingsLoadHandler extends LoadHandler<POType.ProjectDefaults, ProjectDefaults, ProcessAppSettingsAEModel> {
    @Override
    protected ProcessAppSettingsAEModel getModel(ProjectDefaults po) throws AlraNoException {
        return new ProcessAppSettingsAEModel(po);
    }
}
