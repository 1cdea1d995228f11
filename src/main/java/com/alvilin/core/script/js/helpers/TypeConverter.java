/*
 * Translates the script search model into a psapi Query and back. toInternalQuery walks a search's
 * columns, conditions and orderings in that order, adding each to an empty Query.
 * fromInternalQueryResult rebuilds column metadata from query.getColumns() and copies each result
 * map into a row. Business data columns need their declared type, which businessDataType finds by
 * fetching every searchable alias from the search facade on each call. Value types of built-in
 * columns are inferred from their names' suffixes, and the static column list is built once when
 * the class loads.
 */
package com.alvilin.core.script.js.helpers;

import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.TWSearchColumnMetaDataScriptable;
import com.alvilin.core.script.js.TWSearchColumnMetaDataScriptable.ValueTypesScriptable;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWOrganizeByTypesScriptable;
import com.alvilin.core.script.js.TWSearchColumnScriptable;
import com.alvilin.core.script.js.TWSearchConditionScriptable;
import com.alvilin.core.script.js.TWSearchOrderingScriptable;
import com.alvilin.core.script.js.TWSearchResultRowScriptable;
import com.alvilin.core.script.js.TWSearchResultsScriptable;
import com.alvilin.core.script.js.TWSearchScriptable;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.BusinessDataUtil;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Scriptable;

/**
 * Converts between the script API's search objects and the search engine's (psapi) data: the
 * task and instance columns a search knows, the business data aliases and their value types.
 */
public final class TypeConverter
{
    /** The task and instance columns (Query's), each usable in a search condition. */
    public static final List<TWSearchColumnMetaDataScriptable> ALL_COLUMNS_LIST;
    /**
     * Runs once at class load; the list is wrapped as unmodifiable, so callers that share it
     * cannot add or remove columns.
     */
    static
    {
        List<TWSearchColumnMetaDataScriptable> columns = new ArrayList<TWSearchColumnMetaDataScriptable>();
        // Task columns come first, then instance columns, each in Query's own order.
        for (String column : Query.TASK_COLUMNS)
            columns.add(new TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type.Task, column, valueTypeOf(column), true));
        for (String column : Query.INSTANCE_COLUMNS)
            columns.add(new TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type.ProcessInstance, column, valueTypeOf(column), true));
        ALL_COLUMNS_LIST = Collections.unmodifiableList(columns);
    }

    private TypeConverter()
    {
    }

    /**
     * Decides by suffix alone, checking "Id" before "Date" and case-sensitively. For example,
     * "taskId" gives Integer, a name ending in "Date" gives DateTime, and "assignedToRole" falls
     * through to String.
     */
    private static ValueTypesScriptable.Type valueTypeOf(String column)
    {
        if (column.endsWith("Id"))
            return ValueTypesScriptable.Type.Integer;
        return column.endsWith("Date") ? ValueTypesScriptable.Type.DateTime : ValueTypesScriptable.Type.String;
    }

    /** The searchable business data aliases of every process. */
    public static List<BusinessDataAlias> getBusinessDataAliases() throws AlraNoException
    {
        // Queries the facade afresh on every call; nothing is cached here.
        return SearchAPIFacadeDelegateFactory.getInstance().newInstance().findSearchableBusinessDataAliases("%", 1073741823);
    }

    /**
     * DATE and TIME both map to DateTime. Any other type, including null, maps to String, because
     * each check calls equals on a constant.
     */
    public static ValueTypesScriptable.Type businessDataTypeToValueType(BusinessDataType type)
    {
        if (BusinessDataType.BOOLEAN.equals(type))
            return ValueTypesScriptable.Type.Boolean;
        if (BusinessDataType.INTEGER.equals(type))
            return ValueTypesScriptable.Type.Integer;
        if (BusinessDataType.DECIMAL.equals(type))
            return ValueTypesScriptable.Type.Decimal;
        if (BusinessDataType.DATE.equals(type) || BusinessDataType.TIME.equals(type))
            return ValueTypesScriptable.Type.DateTime;
        return ValueTypesScriptable.Type.String;
    }

    /**
     * The search engine's query of a script's search: organized by process instance or else by
     * task, its columns, its conditions and up to two sort columns. A column is a task or instance
     * column of Query or a searchable business data alias.
     */
    public static Query toInternalQuery(TWSearchScriptable search) throws AlraNoException
    {
        Query query = Query.createEmpty();
        // Any other organizeBy value, including null, keeps the organization that
        // Query.createEmpty set.
        if (search.getOrganizeBy() == TWOrganizeByTypesScriptable.Type.ProcessInstance)
            query.setOrganization(Query.ORGANIZATION_BY_INSTANCE);
        for (TWSearchColumnScriptable column : search.getColumns())
        {
            // Business data columns are added under their type-qualified name, with the plain name
            // as the second argument. Task and instance columns must also be names that Query
            // recognizes for that kind, so a task column carrying an instance column's name fails.
            // A column with a null type falls through to the exception.
            if (column.getType() == TWSearchColumnScriptable.Types.Type.BusinessData)
                query.addBusinessDataResult(BusinessDataUtil.qualify(column.getName(), businessDataType(column)), column.getName());
            else if (column.getType() == TWSearchColumnScriptable.Types.Type.ProcessInstance && Query.isInstanceColumn(column.getName()))
                query.addInstanceResult(column.getName());
            else if (column.getType() == TWSearchColumnScriptable.Types.Type.Task && Query.isTaskColumn(column.getName()))
                query.addTaskResult(column.getName());
            else
                throw new AlraNoException("Unknown search column: " + column.getType() + " " + column.getName());
        }
        for (TWSearchConditionScriptable condition : search.getConditions())
        {
            TWSearchColumnScriptable column = condition.getColumn();
            // Maps the operator by its string value; a null operator is caught here before the
            // lookup.
            Query.Operator op = condition.getOperator() == null ? null : Query.Operator.findByName(condition.getOperator().getValue());
            // A missing column or an unresolved operator aborts the whole conversion rather than
            // skipping that one condition.
            if (column == null || op == null)
                throw new AlraNoException("Incomplete search condition");
            // Each business data constraint carries the alias type, which is looked up again for
            // every condition.
            if (column.getType() == TWSearchColumnScriptable.Types.Type.BusinessData)
                query.addBusinessDataConstraint(column.getName(), businessDataType(column), op, condition.getValue());
            else
                query.addConstraint(column.getName(), op, condition.getValue());
        }
        List<TWSearchOrderingScriptable> orderBy = search.getOrderBy();
        // More than two orderings throw; with none, no sort column is set.
        if (orderBy.size() > 2)
            throw new AlraNoException("A search sorts by two columns at most");
        for (int i = 0; i < orderBy.size(); i++)
        {
            // The sort string is the column name, with " desc" appended when descending, e.g.
            // "taskId desc"; ascending adds no suffix. Only the name is used, not the column's
            // type, and an ordering without a column throws NullPointerException here.
            String sort = orderBy.get(i).getColumn().getName() + (orderBy.get(i).isDescending() ? " desc" : "");
            if (i == 0)
                query.setFirstSortColumn(sort);
            else
                query.setSecondSortColumn(sort);
        }
        return query;
    }

    /**
     * Matches names exactly across all aliases and returns the first match's type. Because each
     * call refetches the alias list, the facade is queried once per business data column and once
     * per business data condition.
     */
    private static BusinessDataType businessDataType(TWSearchColumnScriptable column) throws AlraNoException
    {
        for (BusinessDataAlias alias : getBusinessDataAliases())
            if (alias.getName().equals(column.getName()))
                return alias.getType();
        throw new AlraNoException("Unknown business data: " + column.getName());
    }

    /**
     * The script view of the rows the query found: one column per query column and, in each row,
     * the values in column order, ids as Long.
     */
    public static TWSearchResultsScriptable fromInternalQueryResult(QueryResult result, Query query, Scriptable scope)
    {
        List<TWSearchColumnMetaDataScriptable> columns = new ArrayList<TWSearchColumnMetaDataScriptable>();
        for (String[] column : query.getColumns())
        {
            // Each query column is an array: the first element names the kind ("task" or
            // "instance", anything else meaning business data), the second is the internal name,
            // and the third is the name used both as the column's name and as the key into each
            // result map.
            TWSearchColumnScriptable.Types.Type type = "task".equals(column[0]) ? TWSearchColumnScriptable.Types.Type.Task
                : "instance".equals(column[0]) ? TWSearchColumnScriptable.Types.Type.ProcessInstance
                : TWSearchColumnScriptable.Types.Type.BusinessData;
            // A business data column's value type is read back from its internal name via
            // extractBDTypeFromName; built-in columns use the suffix rule instead.
            ValueTypesScriptable.Type valueType = type == TWSearchColumnScriptable.Types.Type.BusinessData
                ? businessDataTypeToValueType(BusinessDataUtil.extractBDTypeFromName(column[1])) : valueTypeOf(column[1]);
            columns.add(new TWSearchColumnMetaDataScriptable(type, column[2], valueType, true));
        }
        List<TWSearchResultRowScriptable> rows = new ArrayList<TWSearchResultRowScriptable>();
        for (Map<String, Object> found : result.getResults())
        {
            List<Object> values = new ArrayList<Object>();
            for (TWSearchColumnMetaDataScriptable column : columns)
            {
                Object value = found.get(column.getName());
                // Numeric values of columns whose name ends in "Id" become Long, e.g. a BigDecimal
                // 42 becomes 42L, with any fraction truncated. Other values, and missing keys,
                // which give null, pass through unchanged.
                values.add(value instanceof Number && column.getName().endsWith("Id") ? (Object) ((Number) value).longValue() : value);
            }
            rows.add(new TWSearchResultRowScriptable(values));
        }
        // The results object is initialized in the caller's scope first, because each column and
        // row is then initialized with the results object as its scope.
        TWSearchResultsScriptable results = JSHelper.initJSObject(new TWSearchResultsScriptable(columns, rows), scope);
        for (TWSearchColumnMetaDataScriptable column : columns)
            JSHelper.initJSObject(column, results);
        for (TWSearchResultRowScriptable row : rows)
            JSHelper.initJSObject(row, results);
        return results;
    }
}
