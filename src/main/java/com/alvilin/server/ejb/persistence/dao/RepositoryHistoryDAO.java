/*
 * Reads and writes repository history rows in LSW_REPOSITORY_HISTORY. readRow maps each row to a
 * RepositoryHistory, addColumnNames and addColumnValues map an object back to columns, and
 * getColumnType gives each column's SQL type. findByFilter turns an ImportExportSortedFilter into
 * where terms, a fixed ACTION_TYPE clause and an order list for findOrdered, and passes any other
 * filter to the parent DAO. getHistoryRange pages through the list the factory returns for a
 * project and runs no query of its own. Entries have no name, so both name lookups return null.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.RepositoryHistoryFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.ImportExportSortedFilter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The history entries of process apps (LSW_REPOSITORY_HISTORY) for the persistence services: the
 * import/export log (ImportExportSortedFilter), and one page of a project's entries, newest first.
 * Entries are written by RepositoryHistoryFactory.
 */
public class RepositoryHistoryDAO extends UnversionedPODAO<POType.RepositoryHistory, RepositoryHistory>
{
    /**
     * Values are added in this order in addColumnValues, one per name. A new column needs an entry
     * in both places, and a type in getColumnType unless it is VARCHAR.
     */
    private static final String[] COLUMNS = { "PROJECT_ID", "ACTION_TYPE", "TARGET_ITEM_ID", "TARGET_ITEM_NAME", "ACTION_RESULT",
        "ERROR_DESCRIPTION", "CREATED_BY_USER_ID", "CREATED_ON" };

    /** At most numberOfEntries entries, skipping the rangeStart newest ones. */
    public List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectId, int numberOfEntries, int rangeStart)
        throws AlraNoException
    {
        // The project's whole history is loaded and then cut in memory, so the cost grows with the
        // size of the history, not with the page size.
        List<RepositoryHistory> all = RepositoryHistoryFactory.getInstance().findByProjectId(projectId);
        // Both bounds are clamped into 0..size. With 10 entries, rangeStart 8 and numberOfEntries
        // 5, from is 8 and to is min(13, 10) = 10, giving 2 entries. A negative rangeStart starts
        // at 0, and a start past the end gives an empty list.
        int from = Math.min(Math.max(rangeStart, 0), all.size());
        int to = Math.min(from + Math.max(numberOfEntries, 0), all.size());
        // subList is a view of the loaded list; copying it gives the caller a list of its own.
        return new ArrayList<RepositoryHistory>(all.subList(from, to));
    }

    /**
     * The import and export entries: all, the calling user's, or the imports or the exports alone,
     * the newest first or by target name.
     */
    @Override
    public List<RepositoryHistory> findByFilter(Filter filter) throws AlraNoException
    {
        if (!(filter instanceof ImportExportSortedFilter))
            return super.findByFilter(filter);
        ImportExportSortedFilter log = (ImportExportSortedFilter) filter;
        Map<String, Object> where = new HashMap<String, Object>();
        // This clause is passed for every filter type, so even the default case returns only
        // import and export entries. IMPORTS and EXPORTS narrow it further with an equality term.
        String actions = "ACTION_TYPE in (" + RepositoryHistoryAction.ActionType.IMPORT.asInt() + ", "
            + RepositoryHistoryAction.ActionType.EXPORT.asInt() + ")";
        switch (log.getFilterType())
        {
            // The user id comes from the security context held in the registry and is stored as a
            // BigDecimal to match the DECIMAL column CREATED_BY_USER_ID.
            case MY_ACTIVITY:
                where.put("CREATED_BY_USER_ID", ID.getBigDecimal(
                    ((SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT)).getCurrentUserId()));
                break;
            case IMPORTS:
                where.put("ACTION_TYPE", RepositoryHistoryAction.ActionType.IMPORT.asInt());
                break;
            case EXPORTS:
                where.put("ACTION_TYPE", RepositoryHistoryAction.ActionType.EXPORT.asInt());
                break;
            // Any other filter type adds no where term, which leaves only the action clause.
            default:
        }
        List<String> order = new ArrayList<String>();
        // Name sorting puts TARGET_ITEM_NAME first, so entries with the same target name still
        // come newest first.
        if (log.getSortType() == ImportExportSortedFilter.SortType.NAME)
            order.add("TARGET_ITEM_NAME");
        order.add("CREATED_ON desc");
        // HISTORY_ID breaks ties between entries with the same CREATED_ON, so their order stays
        // the same from one call to the next.
        order.add("HISTORY_ID desc");
        return findOrdered(where, order, actions);
    }

    @Override
    public POType.RepositoryHistory getPOType()
    {
        return POType.RepositoryHistory;
    }

    public String getPOName()
    {
        return "RepositoryHistory";
    }

    protected String getTableName()
    {
        return "LSW_REPOSITORY_HISTORY";
    }

    protected String getIdColumnName()
    {
        return "HISTORY_ID";
    }

    @Override
    protected RepositoryHistory createNewPOInstance()
    {
        return new RepositoryHistory();
    }

    @Override
    protected void readRow(RepositoryHistory po, ResultSet rs) throws SQLException
    {
        po.setProjectId(ID.get(POType.Project, rs.getString("PROJECT_ID")));
        po.setActionType(rs.getInt("ACTION_TYPE"));
        String target = rs.getString("TARGET_ITEM_ID");
        po.setTargetItemId(target == null ? null : ID.fromExternalString(target));
        po.setTargetItemName(rs.getString("TARGET_ITEM_NAME"));
        // Only 'T' reads as true. 'F', null or any other value reads as false, matching the T/F
        // that addColumnValues writes.
        po.setActionResult("T".equals(rs.getString("ACTION_RESULT")));
        po.setErrorDescription(rs.getString("ERROR_DESCRIPTION"));
        // A null user column gives a null user rather than an ID built from null.
        po.setCreatedByUserId(rs.getBigDecimal("CREATED_BY_USER_ID") == null ? null : ID.get(POType.User, rs.getBigDecimal("CREATED_BY_USER_ID")));
        po.setCreatedOn(rs.getTimestamp("CREATED_ON"));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        // Only these three columns are bound with a non-text type; PROJECT_ID, TARGET_ITEM_ID and
        // the other columns go as VARCHAR.
        if ("ACTION_TYPE".equals(column) || "CREATED_BY_USER_ID".equals(column))
            return java.sql.Types.DECIMAL;
        if ("CREATED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        return java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(RepositoryHistory po, List<Object> values)
    {
        // The project id is written as its UUID and the target id in its external string form.
        // readRow turns these back with ID.get and ID.fromExternalString.
        values.add(ID.getUUID(po.getProjectId()));
        values.add(po.getActionType());
        values.add(po.getTargetItemId() == null ? null : ID.toExternalString(po.getTargetItemId()));
        values.add(po.getTargetItemName());
        values.add(po.getActionResult() ? "T" : "F");
        values.add(po.getErrorDescription());
        values.add(ID.getDBValue(po.getCreatedByUserId()));
        values.add(po.getCreatedOn());
    }

    /** History entries have no name. */
    public ID<POType.RepositoryHistory> getIdByName(String name)
    {
        return null;
    }

    public String getName(RepositoryHistory po)
    {
        return null;
    }
}
