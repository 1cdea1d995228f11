package com.alvilin.data.twclass;

import java.io.Serializable;

/**
 * The validator of a simple type: its settings and the message shown for a value it refuses.
 */
public class ValidatorData extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private ValidatorConfigData configData = new ValidatorConfigData();
    private String errorMessage;
    private String webWidgetJavaClass;

    public ValidatorConfigData getConfigData()
    {
        return configData;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /** The class of the web widget that shows the type's values; null for the default widget. */
    public String getWebWidgetJavaClass()
    {
        return webWidgetJavaClass;
    }

    public void setWebWidgetJavaClass(String webWidgetJavaClass)
    {
        this.webWidgetJavaClass = webWidgetJavaClass;
    }
}
