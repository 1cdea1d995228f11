/*
 * Turns a process search query into one SQL statement, runs it through the context's JDBC
 * template, and returns a page of rows along with the total count. Every public query method goes
 * through run. run sorts the conditions into three groups: plain where-clause conditions, task
 * conditions (which in instance mode go into a correlated exists subquery), and business data
 * conditions kept for memory. It then builds the select list, order and bound values in step. When
 * business data is involved, each instance found has its searchable fields read once, and rows are
 * filtered and filled in memory before the page is cut.
 */
package com.alvilin.server.core.pse.impl;

import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWObject;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.BusinessDataUtil;
import com.alvilin.psapi.data.Query;
import com.alvilin.server.core.pse.ProcessSearchEngine;
import com.alvilin.server.core.pse.ProcessSearchEngineContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The search engine of the process search API. A query becomes one SQL statement over the tasks
 * (LSW_TASK with their instance, if any, user, group and priority) or over the process instances
 * (LSW_BPD_INSTANCE; task conditions then ask for a task of the instance that meets them). Statuses
 * are given and returned by name. Filtered by user (the last argument), only the tasks the user
 * holds or that wait in one of the user's groups (the config's tasksAssignedToGroupsByUser), and the
 * instances with such a task, are found. Business data columns and conditions ("name:Type") read the
 * searchable fields of each instance found from its variables, so such a search pages in memory.
 */
public class ProcessSearchEngineImpl implements ProcessSearchEngine
{
    private static final String CLASS_NAME = ProcessSearchEngineImpl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** Task statuses by name; a condition may join names with "_or_" ("New_or_Received"). */
    public static final Map<String, String> TASK_STATUSES = new LinkedHashMap<String, String>();
    /** Process instance statuses by name. */
    public static final Map<String, String> INSTANCE_STATUSES = new LinkedHashMap<String, String>();
    /**
     * Instance status codes are positions counted from one: Active is "1", Completed "2", and so
     * on through Suspended "6".
     */
    static
    {
        TASK_STATUSES.put("New", "11");
        TASK_STATUSES.put("Received", "12");
        TASK_STATUSES.put("Closed", "32");
        String[] names = {"Active", "Completed", "Failed", "Terminated", "DidNotStart", "Suspended"};
        for (int i = 0; i < names.length; i++)
        {
            INSTANCE_STATUSES.put(names[i], String.valueOf(i + 1));
        }
    }

    /**
     * Maps each query column name to the SQL it selects, sorts or filters on. Columns on t, u, g
     * or p exist only when the task table is in scope: in the task form of the query, or inside
     * the instance form's exists subquery.
     */
    private static final Map<String, String> COLUMN_SQL = new HashMap<String, String>();
    static
    {
        String[][] columns = {
            {"taskId", "t.TASK_ID"}, {"taskSubject", "t.SUBJECT"}, {"taskStatus", "t.STATUS"},
            {"taskPriority", "p.PRIORITY_NAME"}, {"taskDueDate", "t.DUE_DATE"}, {"taskReceivedDate", "t.RCVD_DATETIME"},
            {"taskClosedDate", "t.CLOSE_DATETIME"}, {"taskActivityName", "t.ACTIVITY_NAME"}, {"assignedToUser", "u.USER_NAME"},
            {"assignedToRole", "coalesce(g.DISPLAY_NAME, g.GROUP_NAME)"}, {"instanceId", "i.BPD_INSTANCE_ID"}, {"instanceName", "i.INSTANCE_NAME"},
            {"instanceStatus", "i.EXECUTION_STATUS"}, {"instanceDueDate", "i.DUE_DATE"}, {"instanceCreateDate", "i.CREATE_DATETIME"},
            {"instanceSnapshot", "i.SNAPSHOT_ID"}};
        for (String[] c : columns)
        {
            COLUMN_SQL.put(c[0], c[1]);
        }
    }

    /**
     * Shared by the task query and the exists subquery; both alias the task table as t.
     */
    private static final String TASK_JOINS = " left join LSW_USR_XREF u on u.USER_ID = t.USER_ID"
        + " left join LSW_USR_GRP_XREF g on g.GROUP_ID = t.GROUP_ID left join LSW_PRIORITY p on p.PRIORITY_ID = t.PRIORITY_ID";

    private final ProcessSearchEngineConfig config;
    private final ProcessSearchEngineContext context;

    public ProcessSearchEngineImpl(ProcessSearchEngineConfig config, ProcessSearchEngineContext context)
    {
        this.config = config;
        this.context = context;
    }

    public ProcessSearchEngineContext getContext()
    {
        return context;
    }

    public QueryResultWithCount executeQuery(Query query, ID<POType.User> user, int offset, int count, UserPreference userPref,
                                             boolean distinct) throws AlraNoException
    {
        // Adds no extra constraints. The distinct flag reaches run as its filterByUser switch.
        return executeQuery(query, new ArrayList<Constraint>(), user, offset, count, userPref, distinct);
    }

    /** The rows from offset up to (not including) count, the end index of the page. */
    public QueryResultWithCount executeQuery(Query query, List<Constraint> additionalConstraints, ID<POType.User> user, int offset,
                                             int count, UserPreference userPref, boolean distinct) throws AlraNoException
    {
        // The distinct flag is passed to run as filterByUser, so it decides whether the user
        // filter applies.
        return run(query, additionalConstraints, user, offset, count, distinct);
    }

    public int executeCountQuery(Query query, List<Constraint> additionalConstraints, ID<POType.User> user, int offset, int count,
                                 UserPreference userPref, boolean distinct) throws AlraNoException
    {
        // An end index of zero leaves the page empty, so only the total is used. All matching rows
        // are still fetched and, for business data, filtered in memory.
        return run(query, additionalConstraints, user, 0, 0, distinct).getCount();
    }

    private QueryResultWithCount run(Query query, List<Constraint> additionalConstraints, ID<POType.User> user, int offset, int end,
                                     boolean filterByUser) throws AlraNoException
    {
        boolean byInstance = query.isOrganizedByInstance();
        List<Constraint> constraints = new ArrayList<Constraint>(query.getConstraints());
        constraints.addAll(additionalConstraints);
        List<Constraint> businessDataConstraints = new ArrayList<Constraint>();
        List<Constraint> taskConstraints = new ArrayList<Constraint>();
        // Values must be added in the same order as their placeholders appear in the final SQL.
        // The select and order by parts hold none, and the task part is appended after the plain
        // conditions, which matches the order the values are added.
        List<Object> params = new ArrayList<Object>();
        // "1 = 1" lets every condition start with " and ".
        StringBuilder where = new StringBuilder(" where 1 = 1");
        // Each condition goes to one of three places: a typed business data condition goes to the
        // in-memory list; a task condition in instance mode goes to the subquery; anything else
        // goes straight into the where clause, with its values added to params.
        for (Constraint c : constraints)
        {
            if (c.getBusinessDataType() != null)
            {
                businessDataConstraints.add(c);
            }
            else if (byInstance && Query.isTaskColumn(c.getColumn()))
            {
                taskConstraints.add(c);
            }
            else
            {
                where.append(" and ").append(condition(c, params));
            }
        }
        // In task mode taskConstraints is always empty, so this block runs only for the user
        // filter and appends it directly, since t is already in the from clause.
        if (filterByUser || !taskConstraints.isEmpty())
        {
            StringBuilder taskWhere = new StringBuilder();
            for (Constraint c : taskConstraints)
            {
                taskWhere.append(" and ").append(condition(c, params));
            }
            if (filterByUser)
            {
                BigDecimal userId = ID.getBigDecimal(user);
                // The user ID is added twice. The first fills t.USER_ID = ?, and the second fills
                // the next placeholder, so the config's group fragment must contain exactly one.
                taskWhere.append(" and (t.USER_ID = ? or t.GROUP_ID in (").append(config.getTasksAssignedToGroupsByUser()).append("))");
                params.add(userId);
                params.add(userId);
            }
            where.append(byInstance
                ? " and exists (select 1 from LSW_TASK t" + TASK_JOINS + " where t.BPD_INSTANCE_ID = i.BPD_INSTANCE_ID" + taskWhere + ")"
                : taskWhere);
        }

        List<String[]> columns = new ArrayList<String[]>();
        boolean businessDataColumns = false;
        // INSTANCE_KEY comes first in every row. It keys the business data lookup and is removed
        // before rows are returned; in the task form it is null for a task without an instance.
        StringBuilder select = new StringBuilder("select i.BPD_INSTANCE_ID as INSTANCE_KEY");
        for (String[] col : query.getColumns())
        {
            if ("businessData".equals(col[0]))
            {
                businessDataColumns = true;
                columns.add(col);
                continue;
            }
            String sql = COLUMN_SQL.get(col[1]);
            // Unknown names are refused, and so are task columns in the instance form, whose from
            // clause has no task table.
            if (sql == null || (byInstance && Query.isTaskColumn(col[1])))
            {
                throw new AlraNoException("server.core.pse.UnknownColumn", new Object[] {col[1]});
            }
            // The alias is C plus the column's index in columns, and business data columns take an
            // index too. So for taskId, a business data column and taskSubject, the aliases are C0
            // and C2, which is how toRow finds them.
            select.append(", ").append(sql).append(" as C").append(columns.size());
            columns.add(col);
        }
        String from = byInstance ? " from LSW_BPD_INSTANCE i"
            : " from LSW_TASK t left join LSW_BPD_INSTANCE i on i.BPD_INSTANCE_ID = t.BPD_INSTANCE_ID" + TASK_JOINS;
        StringBuilder order = new StringBuilder();
        // Each sort is "column" or "column desc". Any other second word sorts ascending:
        // "taskDueDate DESC" gives t.DUE_DATE desc, while "taskDueDate up" gives t.DUE_DATE asc.
        for (String sort : new String[] {query.getFirstSortColumn(), query.getSecondSortColumn()})
        {
            if (sort != null && sort.trim().length() > 0)
            {
                String[] parts = sort.trim().split("\\s+");
                String sql = COLUMN_SQL.get(parts[0]);
                if (sql == null || (byInstance && Query.isTaskColumn(parts[0])))
                {
                    throw new AlraNoException("server.core.pse.UnknownColumn", new Object[] {parts[0]});
                }
                order.append(order.length() == 0 ? " order by " : ", ").append(sql);
                order.append(parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? " desc" : " asc");
            }
        }
        // The primary key is always the last sort key. This keeps rows with equal sort values in a
        // fixed order from call to call, which paging by index relies on.
        order.append(order.length() == 0 ? " order by " : ", ").append(byInstance ? "i.BPD_INSTANCE_ID" : "t.TASK_ID");

        boolean inMemory = businessDataColumns || !businessDataConstraints.isEmpty();
        String sql = select + from + where + order;
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, "run", sql + " " + params);
        }
        final List<String[]> resultColumns = columns;
        // Each result row becomes an ordered map through toRow.
        List<Map<String, Object>> rows = context.getJdbcTemplate().query(sql, (rs, rowNum) -> toRow(rs, resultColumns), params.toArray());
        if (inMemory)
        {
            // Each instance's fields are read once and reused, since a task query returns one row
            // per task and an instance may have several. Rows without an instance get an empty
            // map, so any business data condition drops them.
            Map<BigDecimal, Map<String, Object>> dataByInstance = new HashMap<BigDecimal, Map<String, Object>>();
            List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : rows)
            {
                BigDecimal instanceId = (BigDecimal) row.get("INSTANCE_KEY");
                Map<String, Object> data = dataByInstance.get(instanceId);
                if (data == null)
                {
                    data = instanceId == null ? new HashMap<String, Object>() : businessData(instanceId);
                    dataByInstance.put(instanceId, data);
                }
                if (matches(data, businessDataConstraints))
                {
                    for (String[] col : resultColumns)
                    {
                        if ("businessData".equals(col[0]))
                        {
                            // col[1] holds the field as "name:Type" and is stripped to the name
                            // the data is keyed by. col[2] is the row key the value goes under.
                            row.put(col[2], data.get(BusinessDataUtil.extractPureName(col[1])));
                        }
                    }
                    kept.add(row);
                }
            }
            rows = kept;
        }
        // The total counts rows after in-memory filtering, so it matches the rows the page is cut
        // from.
        int total = rows.size();
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        // Offset is raised to zero and end is cut to the total. With offset 20 and end 40 over 35
        // rows, the page holds rows 20 to 34; an offset past the total gives an empty page.
        for (int i = Math.max(offset, 0); i < Math.min(end, total); i++)
        {
            Map<String, Object> row = rows.get(i);
            row.remove("INSTANCE_KEY");
            page.add(row);
        }
        return new QueryResultWithCount(page, total);
    }

    /**
     * Reads INSTANCE_KEY and each SQL column, by its C alias, into an ordered map keyed by col[2].
     * Business data columns are skipped here and filled in later by run.
     */
    private static Map<String, Object> toRow(ResultSet rs, List<String[]> columns) throws SQLException
    {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("INSTANCE_KEY", rs.getBigDecimal("INSTANCE_KEY"));
        for (int i = 0; i < columns.size(); i++)
        {
            String[] col = columns.get(i);
            if ("businessData".equals(col[0]))
            {
                continue;
            }
            Object value = rs.getObject("C" + i);
            if ("taskStatus".equals(col[1]))
            {
                value = nameOf(TASK_STATUSES, value);
            }
            else if ("instanceStatus".equals(col[1]))
            {
                value = nameOf(INSTANCE_STATUSES, value);
            }
            row.put(col[2], value);
        }
        return row;
    }

    /**
     * Compares the code's text with each stored code, so a numeric 2 read for an instance status
     * becomes "Completed". A null or unknown code is returned as read.
     */
    private static Object nameOf(Map<String, String> statuses, Object code)
    {
        for (Map.Entry<String, String> e : statuses.entrySet())
        {
            if (code != null && e.getValue().equals(code.toString()))
            {
                return e.getKey();
            }
        }
        return code;
    }

    /** The SQL of a task or instance condition, its values added to params. */
    private String condition(Constraint c, List<Object> params) throws AlraNoException
    {
        String column = COLUMN_SQL.get(c.getColumn());
        Query.Operator op = Query.Operator.findByName(c.getOperator());
        if (column == null || op == null)
        {
            throw new AlraNoException("server.core.pse.InvalidCondition", new Object[] {c});
        }
        // Status values are names, which may be joined with "_or_". With EQUALS, "New_or_Received"
        // gives "t.STATUS in (?, ?)" bound to "11" and "12"; NOT_EQUALS gives "not in", and any
        // other operator also gives "in". An unknown name throws.
        Map<String, String> statuses = "taskStatus".equals(c.getColumn()) ? TASK_STATUSES
            : "instanceStatus".equals(c.getColumn()) ? INSTANCE_STATUSES : null;
        if (statuses != null)
        {
            StringBuilder in = new StringBuilder();
            for (String name : c.getValue().split("_or_"))
            {
                String code = statuses.get(name);
                if (code == null)
                {
                    throw new AlraNoException("server.core.pse.InvalidCondition", new Object[] {c});
                }
                in.append(in.length() == 0 ? "?" : ", ?");
                // Instance status codes are bound as numbers, task status codes as text.
                params.add("instanceStatus".equals(c.getColumn()) ? (Object) new BigDecimal(code) : code);
            }
            return column + (op == Query.Operator.NOT_EQUALS ? " not in (" : " in (") + in + ")";
        }
        // CONTAINS binds "%value%" and STARTS_WITH binds "value%". Both sides go through
        // caseConvert, so with a pattern such as upper({0}) the test reads upper(t.SUBJECT) like
        // upper(?).
        if (op == Query.Operator.CONTAINS || op == Query.Operator.STARTS_WITH)
        {
            params.add((op == Query.Operator.CONTAINS ? "%" : "") + c.getValue() + "%");
            return caseConvert(column) + " like " + caseConvert("?");
        }
        params.add(sqlValue(c));
        return column + " " + SQL_OPERATORS.get(op) + " ?";
    }

    /**
     * Pairs operators and SQL symbols by position in the two arrays: EQUALS with "=" through
     * GREATER_THAN_OR_EQUALS with ">=".
     */
    private static final Map<Query.Operator, String> SQL_OPERATORS = new HashMap<Query.Operator, String>();
    static
    {
        Query.Operator[] ops = {Query.Operator.EQUALS, Query.Operator.NOT_EQUALS, Query.Operator.LESS_THAN,
            Query.Operator.LESS_THAN_OR_EQUALS, Query.Operator.GREATER_THAN, Query.Operator.GREATER_THAN_OR_EQUALS};
        String[] sql = {"=", "<>", "<", "<=", ">", ">="};
        for (int i = 0; i < ops.length; i++)
        {
            SQL_OPERATORS.put(ops[i], sql[i]);
        }
    }

    /**
     * The config value is a MessageFormat pattern with {0} standing for the expression. With none
     * set, the like test keeps the database's own case rules.
     */
    private String caseConvert(String expression)
    {
        String convert = config.getCaseConvertExpression();
        return convert == null ? expression : MessageFormat.format(convert, expression);
    }

    /**
     * The bound type follows the column name. Names ending in Id, such as taskId and instanceId,
     * become numbers; names ending in Date become timestamps; the rest stay text. A non-numeric ID
     * throws NumberFormatException from BigDecimal.
     */
    private static Object sqlValue(Constraint c) throws AlraNoException
    {
        String column = c.getColumn();
        if (column.endsWith("Id"))
        {
            return new BigDecimal(c.getValue());
        }
        if (column.endsWith("Date"))
        {
            return new Timestamp(parseDate(c.getValue()).getTime());
        }
        return c.getValue();
    }

    /** A date as yyyy-MM-dd'T'HH:mm:ss or yyyy-MM-dd. */
    private static Date parseDate(String value) throws AlraNoException
    {
        try
        {
            // The pattern is chosen by length alone. A ten-character value is read as the start of
            // that day in the default time zone; a longer value must carry the time part after T.
            String pattern = value.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern).parse(value);
        }
        catch (ParseException e)
        {
            // A bad date fails the whole search with the platform's exception.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** The values of the searchable fields of the instance's process, by alias name. */
    private Map<String, Object> businessData(BigDecimal instanceId) throws AlraNoException
    {
        Map<String, Object> data = new HashMap<String, Object>();
        // Loads the instance and takes the root of its execution tree, whose diagram gives the
        // pools and whose local symbol table holds the variable values.
        BPDExecutionTreeNode root = BPDInstanceDAO.getBPDExecutionContext(
            BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId))).getExecutionTree().getRoot();
        for (Object pool : root.getDiagram().getPools())
        {
            for (Object field : ((BPDPool) pool).getSearchableFields())
            {
                BPDSearchableFieldImpl searchable = (BPDSearchableFieldImpl) field;
                String expression = searchable.getExpression().getExpression();
                // Only expressions starting with tw.local. are read; fields with other expressions
                // are left out of the map.
                if (expression == null || !expression.startsWith("tw.local."))
                {
                    continue;
                }
                // The path is walked one property at a time: for tw.local.order.total, the local
                // order is read and then its total property. The walk stops at the first value
                // that is not a TWObject, and that value is kept.
                String[] path = expression.substring("tw.local.".length()).split("\\.");
                Object value = root.getLocalSymbolTable().get(path[0]);
                for (int i = 1; i < path.length && value instanceof TWObject; i++)
                {
                    value = ((TWObject) value).getPropertyValue(path[i]);
                }
                // Fields are keyed by name, so when two pools have a field with the same name, the
                // later one's value is kept.
                data.put(searchable.getName(), value);
            }
        }
        return data;
    }

    private static boolean matches(Map<String, Object> data, List<Constraint> constraints) throws AlraNoException
    {
        // Every condition must hold. A missing or null field value, or an unknown operator, fails
        // the row.
        for (Constraint c : constraints)
        {
            Object value = data.get(c.getColumn());
            Query.Operator op = Query.Operator.findByName(c.getOperator());
            if (value == null || op == null)
            {
                return false;
            }
            BusinessDataType type = BusinessDataType.getSupportedType(c.getBusinessDataType());
            int cmp;
            // Integers and decimals compare as BigDecimal, so 10 is above 9. Dates and times
            // compare as Date, so the field's value must be a Date. Anything else compares as
            // text, where "10" sorts below "9".
            if (BusinessDataType.INTEGER.equals(type) || BusinessDataType.DECIMAL.equals(type))
            {
                cmp = new BigDecimal(value.toString()).compareTo(new BigDecimal(c.getValue()));
            }
            else if (BusinessDataType.DATE.equals(type) || BusinessDataType.TIME.equals(type))
            {
                cmp = ((Date) value).compareTo(parseDate(c.getValue()));
            }
            else if (op == Query.Operator.CONTAINS || op == Query.Operator.STARTS_WITH)
            {
                String text = value.toString().toUpperCase();
                String wanted = c.getValue().toUpperCase();
                if (op == Query.Operator.CONTAINS ? !text.contains(wanted) : !text.startsWith(wanted))
                {
                    return false;
                }
                continue;
            }
            else
            {
                cmp = value.toString().compareTo(c.getValue());
            }
            // The comparison's sign must be one the operator accepts. For example, 5 against 7
            // gives -1, which LESS_THAN and NOT_EQUALS accept and EQUALS refuses.
            if (!Arrays.asList(OPERATOR_RESULTS.get(op)).contains(Integer.signum(cmp)))
            {
                return false;
            }
        }
        return true;
    }

    /** The signs of a comparison each operator accepts. */
    private static final Map<Query.Operator, Integer[]> OPERATOR_RESULTS = new HashMap<Query.Operator, Integer[]>();
    static
    {
        OPERATOR_RESULTS.put(Query.Operator.EQUALS, new Integer[] {0});
        OPERATOR_RESULTS.put(Query.Operator.NOT_EQUALS, new Integer[] {-1, 1});
        OPERATOR_RESULTS.put(Query.Operator.LESS_THAN, new Integer[] {-1});
        OPERATOR_RESULTS.put(Query.Operator.LESS_THAN_OR_EQUALS, new Integer[] {-1, 0});
        OPERATOR_RESULTS.put(Query.Operator.GREATER_THAN, new Integer[] {1});
        OPERATOR_RESULTS.put(Query.Operator.GREATER_THAN_OR_EQUALS, new Integer[] {0, 1});
        // These empty lists accept no sign, so a CONTAINS or STARTS_WITH condition on a numeric or
        // date field never matches.
        OPERATOR_RESULTS.put(Query.Operator.CONTAINS, new Integer[] {});
        OPERATOR_RESULTS.put(Query.Operator.STARTS_WITH, new Integer[] {});
    }
}
