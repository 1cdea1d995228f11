/*
 * Gives every report part DAO one table layout. readRow sets the report id from REPORT_ID and
 * hands NAME and DATA to the subclass's readData. addColumnValues writes the report id, getName
 * and getData in the order addColumnNames lists them. All three columns are declared VARCHAR, so
 * setStatementValue and getColumnType need no per-column cases.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ReportPart;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of one kind of report part: a row each (REPORT_ID, NAME, DATA), saved and loaded
 * with its report (ReportDAO). The report's id comes from the part's report on every save.
 */
public abstract class ReportPartDAO<T extends POType.WithUUID<T>, P extends ReportPart<T>> extends VersionedPODAO<T, P>
{
    protected ReportPartDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    /** The part's NAME and DATA. */
    protected abstract void readData(P po, String name, String data) throws AlraNoException;

    /**
     * Produces the DATA string that addColumnValues writes; readData must be able to read back
     * whatever this returns.
     */
    protected abstract String getData(P po) throws AlraNoException;

    @Override
    protected void readRow(P po, ResultSet rs) throws SQLException, AlraNoException
    {
        // REPORT_ID is read as a string and wrapped as a Report id.
        po.setReportId(ID.get(POType.Report, rs.getString("REPORT_ID")));
        readData(po, rs.getString("NAME"), rs.getString("DATA"));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, "REPORT_ID", "NAME", "DATA");
    }

    @Override
    protected void addColumnValues(P po, List<Object> values) throws AlraNoException
    {
        // Same order as addColumnNames: report id, name, data.
        values.add(ID.getDBValue(po.getReportId()));
        values.add(getName(po));
        values.add(getData(po));
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
        for (P po : pos)
        {
            // A part with no parent gets a null report id, which replaces any id it already held.
            po.setReportId(po.getParent() == null ? null : po.getParent().getId());
        }
    }

    public String getPOName()
    {
        return getPOType().getName();
    }

    public ID<T> getIdByName(String name) throws AlraNoException
    {
        return null;
    }
}
