package com.alvilin.component.common.web;

import com.alvilin.component.common.TWComponentException;
import com.alvilin.core.config.common.ProcessItemComponentConfig;

/**
 * Makes the web screens of one kind of service step, configured from the step kind's settings
 * (processItemComponents/component in TWConfiguration.xml).
 */
public abstract class TWComponentWebUIFactory
{
    public abstract void setConfig(ProcessItemComponentConfig config) throws TWComponentException;

    public abstract TWComponentWebUI createWebUI() throws TWComponentException;
}
