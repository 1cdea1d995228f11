package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One exportable type: its export name (POType.getExportName) and the class of its export handler.
 */
public class ExportImportHandlerConfig implements Serializable
{
    private String type;
    private String className;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }
}
