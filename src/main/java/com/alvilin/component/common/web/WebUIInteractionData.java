package com.alvilin.component.common.web;

import java.io.Serializable;

/**
 * What a step that waits for a person hands to the client: the component kind and the step whose
 * screen is shown. The workflow manager returns it as the data of its result.
 */
public class WebUIInteractionData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String componentName;
    private final Object twComponentId;

    public WebUIInteractionData(String componentName, Object twComponentId)
    {
        this.componentName = componentName;
        this.twComponentId = twComponentId;
    }

    public String getComponentName()
    {
        return componentName;
    }

    public Object getTWComponentId()
    {
        return twComponentId;
    }
}
