/*
 * Maps report pages onto LSW_REPORT_PAGE through the report part base. The page script is kept in
 * DATA as one string and copied both ways without parsing, and getName supplies NAME.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.POType;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The pages of the reports (LSW_REPORT_PAGE): name and script.
 */
public class ReportPageDAO extends ReportPartDAO<POType.ReportPage, ReportPage>
{
    public ReportPageDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public POType.ReportPage getPOType()
    {
        return POType.ReportPage;
    }

    @Override
    protected String getTableName()
    {
        return "LSW_REPORT_PAGE";
    }

    @Override
    protected String getIdColumnName()
    {
        return "REPORT_PAGE_ID";
    }

    @Override
    protected ReportPage createNewPOInstance()
    {
        return new ReportPage();
    }

    /**
     * The base passes NAME and DATA straight from the row; null values stay null.
     */
    @Override
    protected void readData(ReportPage po, String name, String data)
    {
        po.setName(name);
        po.setData(data);
    }

    @Override
    protected String getData(ReportPage po)
    {
        return po.getData();
    }

    public String getName(ReportPage po)
    {
        return po.getName();
    }
}
