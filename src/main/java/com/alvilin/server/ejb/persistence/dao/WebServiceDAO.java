/*
 * Maps web services to rows of LSW_WEB_SERVICE for the versioned store that VersionedPODAO drives:
 * the superclass calls readRow once per row it loads, and for writes it takes the column names
 * from addColumnNames and the values from addColumnValues, matched by position. Name and GUID each
 * have their own column. Everything else is written as the XML of toXML into DATA as text, and on
 * read it is parsed and overlaid onto a fresh instance. Any failure to parse or print that XML is
 * rethrown as an AlraNoException. Lookup by name is a scan over every stored web service.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the web services (LSW_WEB_SERVICE): their name, GUID, and in DATA their
 * description, protection and operations as the web service's webService element
 * (WebService.toXML).
 */
public class WebServiceDAO extends VersionedRootPODAO<POType.WebService, WebService>
{
    /**
     * The order must match addColumnValues, which adds the name, then the GUID, then the XML text.
     */
    private static final String[] COLUMNS = { "NAME", "GUID", "DATA" };

    public WebServiceDAO()
    {
        super();
    }

    public WebServiceDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.WebService getPOType()
    {
        return POType.WebService;
    }

    public String getPOName()
    {
        return "WebService";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_WEB_SERVICE";
    }

    @Override
    protected String getIdColumnName()
    {
        return "WEB_SERVICE_ID";
    }

    @Override
    protected WebService createNewPOInstance()
    {
        return new WebService();
    }

    @Override
    protected void readRow(WebService po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        try
        {
            // DATA is parsed into an element and overlaid on the instance from createNewPOInstance
            // after the name and GUID are set; a parse error reaches the caller as an
            // AlraNoException.
            po.overlay(XMLUtilities.stringToElement(rs.getString("DATA")));
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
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
        // Every column, DATA included, reports VARCHAR whatever name is passed.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(WebService po, List<Object> values) throws AlraNoException
    {
        values.add(po.getName());
        values.add(po.getGuid());
        try
        {
            // The element from toXML becomes the DATA text, which readRow parses back.
            values.add(XMLUtilities.getXMLAsString(po.toXML(), false, false, true));
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @Override
    public String getName(WebService po)
    {
        return po.getName();
    }

    public ID<POType.WebService> getIdByName(String name) throws AlraNoException
    {
        // Loads every web service through findAll and returns the id of the first whose name
        // equals the given one exactly (case matters), or null when none matches; name must be
        // non-null once any row exists.
        for (WebService po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
