package com.alvilin.core.script.js;

import com.alvilin.client.persistence.ProjectDefaults;

/**
 * The default settings of a process app snapshot (tw.system.model.processApp...defaultSettings):
 * the script files and style sheet its coaches use by default.
 */
public class TWProcessAppDefaultsScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private ProjectDefaults defaults;

    public TWProcessAppDefaultsScriptable() {
    }

    public TWProcessAppDefaultsScriptable(ProjectDefaults defaults) {
        this.defaults = defaults;
    }

    public String getClassName() {
        return "TWProcessAppSettings";
    }

    public String jsGet_defaultJsRefs() {
        return defaults == null ? null : defaults.getDefaultJsRefs();
    }
}
