package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/**
 * How the performance server loads data or definitions: whether its validate and store steps run
 * queued (on the load queue) or inline, and, for definitions, whether the schema is updated
 * automatically after a load.
 */
public class LoaderConfig implements Serializable
{
    private LoaderStepConfig validate = new LoaderStepConfig();
    private LoaderStepConfig store = new LoaderStepConfig();
    private boolean automaticSchemaManagement;

    public LoaderStepConfig getValidate() { return validate; }

    public void setValidate(LoaderStepConfig validate) { this.validate = validate; }

    public LoaderStepConfig getStore() { return store; }

    public void setStore(LoaderStepConfig store) { this.store = store; }

    public boolean isAutomaticSchemaManagement() { return automaticSchemaManagement; }

    public void setAutomaticSchemaManagement(boolean automaticSchemaManagement) { this.automaticSchemaManagement = automaticSchemaManagement; }

    /** One step of a load. */
    public static class LoaderStepConfig implements Serializable
    {
        private boolean queued;

        public boolean isQueued() { return queued; }

        public void setQueued(boolean queued) { this.queued = queued; }
    }
}
