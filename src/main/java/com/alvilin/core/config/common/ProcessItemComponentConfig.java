package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The settings of one kind of service step: its name (e.g. WSConnector) and its parameters.
 */
public class ProcessItemComponentConfig implements Serializable
{
    private String name;
    private ProcessItemComponentParameterConfig[] parameter;
    private ProcessItemComponentConfig webUiFactory;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ProcessItemComponentParameterConfig[] getParameter()
    {
        return parameter;
    }

    public void setParameter(ProcessItemComponentParameterConfig[] parameter)
    {
        this.parameter = parameter;
    }

    /** The factory of the step kind's web screens: its class as name, and its parameters. */
    public ProcessItemComponentConfig getWebUiFactory()
    {
        return webUiFactory;
    }

    public void setWebUiFactory(ProcessItemComponentConfig webUiFactory)
    {
        this.webUiFactory = webUiFactory;
    }

    /** The value of the parameter of that name; null for none. */
    public String getParameterValue(String name)
    {
        if (parameter != null)
        {
            for (ProcessItemComponentParameterConfig each : parameter)
            {
                if (name.equals(each.getName()))
                {
                    return each.getValue();
                }
            }
        }
        return null;
    }
}
