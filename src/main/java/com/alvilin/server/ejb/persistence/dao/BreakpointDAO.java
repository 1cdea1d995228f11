/*
 * Maps breakpoints to LSW_BREAKPOINT rows: user, service reference, step id and name, condition
 * script, and whether the condition is in use. Unlike the other DAOs here, preSave looks at every
 * object regardless of its state: it gives an id to any object that has none and, unless the state
 * is 2, sets the state to 1 or 3 depending on whether a row with that id exists. doRemoves deletes
 * the given breakpoints by id.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The users' breakpoints on the steps of services (LSW_BREAKPOINT): the user, the service, the
 * step and its name, the condition and whether it is in use.
 */
public class BreakpointDAO extends UnversionedPODAO<POType.Breakpoint, Breakpoint>
{
    @Override
    public POType.Breakpoint getPOType()
    {
        return POType.Breakpoint;
    }

    public String getPOName()
    {
        return "Breakpoint";
    }

    protected String getTableName()
    {
        return "LSW_BREAKPOINT";
    }

    protected String getIdColumnName()
    {
        return "BREAKPOINT_ID";
    }

    @Override
    protected Breakpoint createNewPOInstance()
    {
        return new Breakpoint();
    }

    @Override
    protected void readRow(Breakpoint po, ResultSet rs) throws SQLException
    {
        // User, service reference, step id and step name are set in one call. The user id is read
        // as a number and the other three as strings.
        po.setStep(ID.get(POType.User, rs.getBigDecimal("USER_ID")), Reference.<POType.TWProcess>fromExternalString(rs.getString("PROCESS_REF")),
            ID.<POType.ProcessItem>fromExternalString(rs.getString("PROCESS_ITEM_ID")), rs.getString("PROCESS_ITEM_NAME"));
        po.setCondition(rs.getString("CONDITION_SCRIPT"));
        // getBoolean turns a NULL CONDITION_IN_USE into false.
        po.setIsConditionInUse(rs.getBoolean("CONDITION_IN_USE"));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        // USER_ID is DECIMAL, CONDITION_IN_USE is BOOLEAN and the other four columns are VARCHAR.
        return "USER_ID".equals(column) ? Types.DECIMAL : "CONDITION_IN_USE".equals(column) ? Types.BOOLEAN : Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        // Listed inline, in the same order as the values appended in addColumnValues.
        Collections.addAll(names, "USER_ID", "PROCESS_REF", "PROCESS_ITEM_ID", "PROCESS_ITEM_NAME", "CONDITION_SCRIPT", "CONDITION_IN_USE");
    }

    @Override
    protected void addColumnValues(Breakpoint po, List<Object> values)
    {
        values.add(ID.getBigDecimal(po.getUserId()));
        values.add(Reference.toExternalString(po.getProcessRef()));
        values.add(ID.toExternalString(po.getProcessItemId()));
        values.add(po.getProcessItemName());
        values.add(po.getCondition());
        values.add(po.getIsConditionInUse());
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<Breakpoint> pos, List<Map> results) throws AlraNoException
    {
        // a breakpoint is saved again each time its condition changes: stored before, it is updated;
        // one marked for removal stays so
        for (Breakpoint po : pos)
        {
            // The id is set first because the lookup below needs it.
            if (po.getId() == null)
            {
                po.setId(generateId(POType.Breakpoint));
            }
            // State 2 is left unchanged; any other state is decided again from whether the row
            // exists, e.g. a previously stored breakpoint in state 1 becomes 3.
            if (po.getRecordState() != 2)
            {
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    /** A breakpoint saved marked for removal is deleted. */
    @Override
    protected void doRemoves(Collection<Breakpoint> pos) throws AlraNoException
    {
        // Collects the ids of all the objects passed in and removes them with a single call to
        // removePOs.
        List<ID<POType.Breakpoint>> ids = new ArrayList<ID<POType.Breakpoint>>();
        for (Breakpoint po : pos)
        {
            ids.add(po.getId());
        }
        removePOs(ids);
    }

    /** Breakpoints have no name of their own. */
    public ID<POType.Breakpoint> getIdByName(String name)
    {
        return null;
    }

    public String getName(Breakpoint po)
    {
        return null;
    }
}
