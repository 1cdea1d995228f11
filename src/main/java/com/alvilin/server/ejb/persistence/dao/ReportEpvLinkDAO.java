/*
 * Maps report links to exposed process values onto LSW_REPORT_EPV_LINK through the report part
 * base. The whole link is one reference: getData writes it to DATA in external form, and readData
 * parses it back.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The exposed process values the reports read (LSW_REPORT_EPV_LINK): DATA is the value's reference.
 */
public class ReportEpvLinkDAO extends ReportPartDAO<POType.ReportEpvLink, ReportEpvLink>
{
    public ReportEpvLinkDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public POType.ReportEpvLink getPOType()
    {
        return POType.ReportEpvLink;
    }

    @Override
    protected String getTableName()
    {
        return "LSW_REPORT_EPV_LINK";
    }

    @Override
    protected String getIdColumnName()
    {
        return "REPORT_EPV_LINK_ID";
    }

    @Override
    protected ReportEpvLink createNewPOInstance()
    {
        return new ReportEpvLink();
    }

    @Override
    protected void readData(ReportEpvLink po, String name, String data)
    {
        // The NAME value passed in is ignored; the link keeps only the reference.
        po.setEpvRef(Reference.<POType.Epv>fromExternalString(data));
    }

    @Override
    protected String getData(ReportEpvLink po)
    {
        return Reference.toExternalString(po.getEpvRef());
    }

    /**
     * A link has no name, so the base's addColumnValues writes a null NAME value for it.
     */
    public String getName(ReportEpvLink po)
    {
        return null;
    }
}
