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
}
