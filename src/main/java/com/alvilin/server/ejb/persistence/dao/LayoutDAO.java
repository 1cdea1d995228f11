/*
 * Stores each version of a layout in LSW_LAYOUT, one column per field. readRow parses the
 * PARAMETERS XML through setPropertiesXML, and addColumnValues writes it back as text with
 * getPropertiesXML. The default constructor relies on VersionedRootPODAO's no-argument constructor
 * for its template.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.JDOMException;

/**
 * The versions of the layouts (LSW_LAYOUT): name, the layout's script (DATA), description, and a
 * scoreboard layout's report count and image address, a coach layout's page address and parameters.
 */
public class LayoutDAO extends VersionedRootPODAO<POType.Layout, Layout>
{
    @Override
    public POType.Layout getPOType()
    {
        return POType.Layout;
    }

    public String getPOName()
    {
        return "Layout";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_LAYOUT";
    }

    @Override
    protected String getIdColumnName()
    {
        return "LAYOUT_ID";
    }

    @Override
    protected Layout createNewPOInstance()
    {
        return new Layout();
    }

    @Override
    protected void readRow(Layout po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setLayoutData(rs.getString("DATA"));
        po.setDescription(rs.getString("DESCRIPTION"));
        // getObject is used to detect SQL NULL, because getInt would give 0 for it; a stored count
        // of 0 stays 0 and NULL stays null.
        po.setReportCount(rs.getObject("REPORT_COUNT") == null ? null : rs.getInt("REPORT_COUNT"));
        po.setImageUrl(rs.getString("IMAGE_URL"));
        po.setUrl(rs.getString("URL"));
        try
        {
            // The parameters XML is parsed here, and a parse error is rethrown as SQLException
            // with the JDOM error as its cause.
            po.setPropertiesXML(rs.getString("PARAMETERS"));
        }
        catch (JDOMException e)
        {
            throw new SQLException(e);
        }
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // REPORT_COUNT is numeric; the rest, the DATA script and the PARAMETERS XML included, bind
        // as VARCHAR.
        return "REPORT_COUNT".equals(colName) ? Types.NUMERIC : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        // This order must match addColumnValues, because names and values are paired by position.
        Collections.addAll(columnNames, "NAME", "DATA", "DESCRIPTION", "REPORT_COUNT", "IMAGE_URL", "URL", "PARAMETERS");
    }

    @Override
    protected void addColumnValues(Layout po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getLayoutData());
        values.add(po.getDescription());
        values.add(po.getReportCount());
        values.add(po.getImageUrl());
        values.add(po.getUrl());
        // The parameters go out as XML text, the form that readRow parses back.
        values.add(po.getPropertiesXML());
    }

    @Override
    public String getName(Layout po)
    {
        return po.getName();
    }

    public ID<POType.Layout> getIdByName(String name)
    {
        return null;
    }
}
