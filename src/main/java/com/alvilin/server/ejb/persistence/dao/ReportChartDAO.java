/*
 * Maps report charts onto LSW_REPORT_CHART through the report part base, which reads REPORT_ID,
 * NAME and DATA and passes NAME and DATA to readData. The chart definition is kept in DATA as it
 * is, and getName supplies NAME when writing.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.common.POType;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The charts of the reports (LSW_REPORT_CHART): name and definition script.
 */
public class ReportChartDAO extends ReportPartDAO<POType.ReportChart, ReportChart>
{
    public ReportChartDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public POType.ReportChart getPOType()
    {
        return POType.ReportChart;
    }

    @Override
    protected String getTableName()
    {
        return "LSW_REPORT_CHART";
    }

    @Override
    protected String getIdColumnName()
    {
        return "REPORT_CHART_ID";
    }

    @Override
    protected ReportChart createNewPOInstance()
    {
        return new ReportChart();
    }

    /**
     * Nothing is parsed: a null DATA gives a null definition, and a null NAME gives a null name.
     */
    @Override
    protected void readData(ReportChart po, String name, String data)
    {
        po.setName(name);
        po.setChartDefinition(data);
    }

    @Override
    protected String getData(ReportChart po)
    {
        return po.getChartDefinition();
    }

    public String getName(ReportChart po)
    {
        return po.getName();
    }
}
