/*
 * Holds a named report constant with a description and a string value, typed as a report part of
 * the report-variable kind. Apart from the type tag, it only stores the three strings.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A constant of a report (report.getConstant(name)).
 */
public class ReportVariable extends ReportPart<POType.ReportVariable>
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String value;

    @Override
    public POType.ReportVariable getPOType()
    {
        return POType.ReportVariable;
    }

    /**
     * Stores the id through the inherited setId, so the id typed for this kind is the part's own
     * id.
     */
    public void setReportVariableId(ID<POType.ReportVariable> id)
    {
        setId(id);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
