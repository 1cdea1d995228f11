package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A filter of a report's data source: its name, default value, the layout that shows it and the
 * script that converts the value the user set (report.applyFilter).
 */
public class ReportDatasourceLayoutLink implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String defaultValue;
    private String convertionScript;
    private Layout layout = new Layout();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getConvertionScript()
    {
        return convertionScript;
    }

    public void setConvertionScript(String convertionScript)
    {
        this.convertionScript = convertionScript;
    }

    public Layout getLayout()
    {
        return layout;
    }

    public void setLayout(Layout layout)
    {
        this.layout = layout;
    }
}
