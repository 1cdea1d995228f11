package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The settings of the kinds of service steps (common/processItemComponents/component).
 */
public class ProcessItemComponentsConfig implements Serializable
{
    private ProcessItemComponentConfig[] component;

    public ProcessItemComponentConfig[] getComponent()
    {
        return component;
    }

    public void setComponent(ProcessItemComponentConfig[] component)
    {
        this.component = component;
    }

    /** The settings of the kind of step of that name; null for none. */
    public ProcessItemComponentConfig getComponentByName(String name)
    {
        if (component != null)
        {
            for (ProcessItemComponentConfig each : component)
            {
                if (name.equals(each.getName()))
                {
                    return each;
                }
            }
        }
        return null;
    }
}
