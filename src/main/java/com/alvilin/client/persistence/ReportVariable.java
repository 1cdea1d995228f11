package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;

/**
 * A constant of a report (report.getConstant(name)).
 */
public class ReportVariable extends AbstractPO<POType.ReportVariable>
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    @Override
    public POType.ReportVariable getPOType()
    {
        return POType.ReportVariable;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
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
