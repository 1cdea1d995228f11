package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.BatchListIterator;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.common.ListResult;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.persistence.AbstractDAO;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByDescriptionFilter;
import com.alvilin.server.ejb.persistence.FindByGuidFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.NotNull;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.QueryUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.core.support.AbstractInterruptibleBatchPreparedStatementSetter;

public abstract class UnversionedPODAO<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO> extends AbstractDAO<T, P>
{
    private static final Logger log = Logger.getLogger(UnversionedPODAO.class);

    protected final SimpleJdbcTemplate jdbc;

    private final ParameterizedRowMapper<P> fullRowMapper = new ParameterizedRowMapper<P>()
    {
        public P mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            P rc = createNewPOInstance();

            try
            {
                ID id = null;
                // The id column is read as a number or as a string depending on whether the PO
                // type uses numeric or UUID ids.
                if (getPOType() instanceof POType.WithNumericID) {
                    BigDecimal dbID = rs.getBigDecimal(getIdColumnName());
                    id = ID.get((POType.WithNumericID)getPOType(), dbID);
                } else {
                    String dbID = rs.getString(getIdColumnName());
                    id = ID.get((POType.WithUUID)getPOType(), dbID);
                }

                rc.setId(id);
                // These objects carry no version history, so each loaded PO gets an empty
                // versioning context.
                rc.setVersioningContext(VersioningContext.none());

                // read the rest of the PO and, potentially, any subpo's.
                //
                readRow(rc, rs);
            }
            catch (AlraNoException e)
            {
                // mapRow may only throw SQLException, so a AlraNoException from readRow is
                // wrapped in an unchecked exception.
                throw new IllegalStateException(e);
            }

            return rc;
        }
    };

    private List<String> columnNames;
    private String selectAll;
    private String selectById;
    public static final int MAX_IN_CLAUSE_LENGTH = 100;
    /**
     * Both caches are indexed by count - 1, which limits IN lists to MAX_IN_CLAUSE_LENGTH
     * placeholders.
     */
    private String[] deletes = new String[MAX_IN_CLAUSE_LENGTH];
    private String[] parameterizedInList = new String[MAX_IN_CLAUSE_LENGTH];
    private String insert;
    private String update;

    protected UnversionedPODAO()
    {
        // The shared JDBC template is taken from the registry. Subclasses can pass one explicitly
        // through the other constructor.
        this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    protected UnversionedPODAO(SimpleJdbcTemplate jdbc)
    {
        this.jdbc = jdbc;
    }

    protected abstract String getTableName();
    protected String getTableAlias()
    {
        // The default alias appears in every query built from getSelectAll(). Join, where and
        // order clauses can qualify this table's columns with it.
        return "t0";
    }
    protected abstract String getIdColumnName();

    protected String getGuidColumnName()
    {
        return "guid";
    }

    protected void postLoad(List<P> pos) throws AlraNoException
    {
        // The default implementation doesn't do anything
    }

    protected void preSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
        // The default implementation doesn't do anything
    }

    protected void postSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
        // The default implementation doesn't do anything
    }

    protected abstract P createNewPOInstance();
    protected abstract void readRow(P po, ResultSet rs) throws SQLException, AlraNoException;

    /**
     * A generic find whose parameters are a <b>Map</b> that maps a String name to an Object value. The
     * where-clause for the query is built by adding a term for each entry in the map. The string is
     * the column name (or the full column name/alias), and the object is the value.
     */
    public List<P> findAll() throws AlraNoException
    {
        return find(Collections.<String,Object>emptyMap());
    }

    public List<P> find(Map<String,?> whereMap, String... additionalWhereClauses) throws AlraNoException
    {
        return findOrdered(whereMap, Collections.<String>emptyList(), additionalWhereClauses);
    }

    public List<P> findOrdered(Map<String,?> whereMap, List<String> orderClauses, String... additionalWhereClauses) throws AlraNoException
    {
        return findOrdered(Collections.<Join>emptyList(), whereMap, orderClauses, true, additionalWhereClauses);
    }

    public ListResult<P> findOrdered(Map<String,?> whereMap, List<String> orderClauses, int maxRows, String... additionalWhereClauses) throws AlraNoException
    {
        return findOrdered(Collections.<Join>emptyList(), whereMap, orderClauses, true, maxRows, additionalWhereClauses);
    }

    public List<P> findOrdered(List<Join> joins, Map<String,?> whereMap, List<String> orderClauses, boolean prependAnd, String... additionalWhereClauses) throws AlraNoException
    {
        StringBuilder buffer = new StringBuilder(getSelectAll());

        // add the join SQL
        if (joins != null && !joins.isEmpty())
        {
            for (Join join : joins)
            {
                buffer.append(" ");
                buffer.append(join.getExpression());
            }
        }

        List<Object> args = CollectionsFactory.newArrayList();
        appendWhereClause(buffer, whereMap, args, prependAnd, additionalWhereClauses);

        // add the order-by SQL
        if (orderClauses != null && !orderClauses.isEmpty())
        {
            buffer.append(" order by ");
            for (Iterator<String> it = orderClauses.iterator(); it.hasNext();)
            {
                String clause = it.next();
                buffer.append(clause);
                if (it.hasNext())
                    buffer.append(',');
            }
        }

        List<P> pos = jdbc.query(buffer.toString(), fullRowMapper, args.toArray());
        postLoad(pos);
        return pos;
    }

    public ListResult<P> findOrdered(List<Join> joins, Map<String,?> whereMap, List<String> orderClauses, boolean prependAnd, int maxRows, String... additionalWhereClauses) throws AlraNoException
    {
        // A negative maxRows skips paging entirely. All matching rows are returned and the result
        // is flagged as having no further rows.
        if (maxRows < 0)
        {
            return new ListResult<P>(findOrdered(joins, whereMap, orderClauses, prependAnd, additionalWhereClauses), false);
        }
        DatabaseType dbType = QueryUtil.getDatabaseType();
        StringBuilder buffer = new StringBuilder(1000);
        // add the initial SQL text for the supported paging variants against the database
        if (dbType.equals(DatabaseType.MSSQL))
        {
            // Fetches one row more than requested so the extractor can tell whether further rows
            // exist. With maxRows 20 the query asks for 21 rows, 20 are mapped and the 21st only
            // sets the "more available" flag. The same maxRows + 1 is used in the Oracle and DB2
            // suffixes below.
            buffer.append(getSelectTop(maxRows + 1));
        }
        else if (dbType.equals(DatabaseType.ORACLE))
        {
            // Oracle applies rownum before order by within a single select, so the ordered query
            // is wrapped in a subquery and the row limit is applied to its already sorted output.
            buffer.append("select * from ( ");
            buffer.append(getSelectAll());
        }
        else if (dbType.equals(DatabaseType.DB2) || dbType.equals(DatabaseType.POSTGRES))
        {
            buffer.append(getSelectAll());
        }

        // add the join SQL
        if (joins != null && !joins.isEmpty())
        {
            for (Join join : joins)
            {
                buffer.append(" ");
                buffer.append(join.getExpression());
            }
        }

        List<Object> args = CollectionsFactory.newArrayList();
        appendWhereClause(buffer, whereMap, args, prependAnd, additionalWhereClauses);

        // add the order-by SQL
        if (orderClauses != null && !orderClauses.isEmpty())
        {
            buffer.append(" order by ");
            for (Iterator<String> it = orderClauses.iterator(); it.hasNext();)
            {
                String clause = it.next();
                buffer.append(clause);
                if (it.hasNext())
                    buffer.append(',');
            }
        }
        // add the final SQL text for the supported paging variants against the database
        if (dbType.equals(DatabaseType.ORACLE))
        {
            buffer.append(String.format(" ) where rownum <= %s", Integer.toString(maxRows + 1)));
        }
        else if (dbType.equals(DatabaseType.DB2))
        {
            // DB2 limits the rows with "fetch first" and uses the same count as an optimizer hint.
            buffer.append(String.format(" fetch first %s rows only optimize for %s rows", Integer.toString(maxRows + 1), Integer.toString(maxRows + 1)));
        }
        else if (dbType.equals(DatabaseType.POSTGRES))
        {
            buffer.append(String.format(" limit %s", Integer.toString(maxRows + 1)));
        }

        PagingResultSetExtractor<P> rse = new PagingResultSetExtractor<P>(fullRowMapper, maxRows);
        ListResult<P> pos = (ListResult<P>)jdbc.getJdbcOperations().query(buffer.toString(), args.toArray(), rse);
        postLoad(pos.getList());
        return pos;
    }

    private Collection<Object> unwrapIds(Collection<? extends Object> values) {
        if (values.isEmpty()) {
            return Collections.emptyList();
        }

        List<Object> unwrapped = CollectionsFactory.newArrayList(values.size());
        for (Object value : values) {
            // IDs become their database values so they can be bound as plain JDBC parameters. Any
            // other value is passed through unchanged.
            if (value instanceof ID) {
                unwrapped.add(ID.getDBValue((ID<T>)value));
            } else {
                unwrapped.add(value);
            }
        }

        return unwrapped;
    }

    public List<P> findByFilter(Filter filter) throws AlraNoException
    {
        if (filter instanceof FindByNameFilter)
        {
            // The column names are hard-coded, so a subclass table must have NAME, GUID and
            // DESCRIPTION columns for these filters to work. A SortedFilter of any type other than
            // All is rejected below.
            return find(Collections.singletonMap("NAME", ((FindByNameFilter)filter).getName()));
        }
        else if (filter instanceof FindByGuidFilter)
        {
            return find(Collections.singletonMap("GUID", ((FindByGuidFilter)filter).getGuid()));
        }
        else if (filter instanceof FindByDescriptionFilter)
        {
            return find(Collections.singletonMap("DESCRIPTION", ((FindByDescriptionFilter)filter).getDescription()));
        }
        else if (filter instanceof SortedFilter && ((SortedFilter)filter).getFilterType() == SortedFilter.FilterType.All)
        {
            Map<String,Object> map = Collections.emptyMap();
            return find(map);
        }
        else
        {
            throw new AlraNoException("Unknown filter in findByFilter. daoClass = " + getClass().getName() + ", filter = " + filter);
        }
    }

    /**
     * An extension of JdbcTemplate's RowMapperResultSetExtractor to limit the number of
     * rows collected in the result output. Returns a ListResult object which wraps the
     * (limited length) result and reports if additional rows were available.
     */

    protected static class PagingResultSetExtractor<T> implements ResultSetExtractor
    {
        private ParameterizedRowMapper<T> rowMapper;
        private int maxRows;

        public PagingResultSetExtractor(ParameterizedRowMapper<T> rowMapper, int maxRows)
        {
            this.rowMapper = rowMapper;
            this.maxRows = maxRows;
        }

        public Object extractData(ResultSet rs) throws SQLException, DataAccessException
        {
            // A negative maxRows means no limit. The capacity then falls back to 10 and the row
            // cap becomes Integer.MAX_VALUE.
            List<T> results = new ArrayList<T>(maxRows < 0 ? 10 : maxRows);
            int maxRow = maxRows < 0 ? Integer.MAX_VALUE : maxRows;
            int rowIdx = 0;
            boolean readDone = false;
            boolean hasNextRow = false;
            // When the limit is reached, rs.next() has already been called one more time, so
            // hasNextRow reports whether a row beyond the limit exists. That extra row is never
            // mapped. With maxRows 0 nothing is mapped and the flag only shows whether any row
            // matched.
            while (!readDone) {
                hasNextRow = rs.next();
                if (hasNextRow && rowIdx < maxRow) {
                    results.add(rowMapper.mapRow(rs, rowIdx));
                    ++rowIdx;
                } else {
                    readDone = true;
                }
            }
            return new ListResult<T>(results, hasNextRow);
        }
    }

    /**
     * A generic remove POs whos parameters are a <b>Map</b> that maps a String name to an Object value. The
     * delete-statement for the query is built by adding a term for each entry in the map. The string is
     * the column name (or the full column name?), and the object is the value.
     */

    public void removeByQuery(Map<String,?> whereMap, String... extraConstraints) throws AlraNoException
    {
        StringBuilder deleteQuery = new StringBuilder(256);

        deleteQuery.append("delete from " + getTableName());

        List<Object> args = CollectionsFactory.newArrayList();
        appendWhereClause(deleteQuery, whereMap, args, true, extraConstraints);

        jdbc.update(deleteQuery.toString(), args.toArray());
    }

    private void appendWhereClause(StringBuilder query, Map<String,?> whereMap, List<Object> args, boolean prependAnd, String... additionalWhereClauses) throws AlraNoException
    {
        // No "where" is added when the map is empty and there are no extra clauses, or only a
        // single null clause. The whole table then matches.
        if ((whereMap == null || whereMap.isEmpty()) &&
            (additionalWhereClauses == null || additionalWhereClauses.length == 0 || (additionalWhereClauses.length == 1 && additionalWhereClauses[0] == null)))
        {
            return;
        }

        query.append(" where ");
        boolean first = true;
        if (whereMap != null && !whereMap.isEmpty())
        {
            for (Map.Entry<String,?> entry : whereMap.entrySet())
            {
                if (!first)
                {
                    query.append(" and ");
                }
                first = false;

                // Map keys are appended to the SQL as-is, so they must be column names or
                // alias-qualified names. Only the values are bound as parameters.
                query.append(entry.getKey());

                // here we match on equality
                Object value = entry.getValue();
                if (value instanceof ID)
                {
                    args.add(ID.getDBValue((ID<T>)value));
                    query.append(" = ?");
                }
                else if (value instanceof Collection)
                {
                    Collection values = (Collection)value;
                    if (values.isEmpty())
                    {
                        // An empty collection becomes "in (null)". Nothing compares equal to null
                        // in SQL, so no row matches and no argument is bound.
                        query.append(" in (null)");
                    }
                    else
                    {
                        // Collections are bound one placeholder per element, and the cached
                        // placeholder lists only go up to this size. Callers with more values use
                        // findChunked, which splits them into chunks of this size.
                        if (values.size() > MAX_IN_CLAUSE_LENGTH)
                            throw new AlraNoException("Collection passed as value of " + entry.getKey() + " is too large (" + values.size() + ", limit is " + MAX_IN_CLAUSE_LENGTH + ")");
                        args.addAll(unwrapIds(values));
                        query.append(" in ").append(getParameterizedInList(values.size()));
                    }
                }
                else if (value instanceof NotNull)
                {
                    // A NotNull value adds no bind argument, only the predicate.
                    query.append(" is not null");
                }
                else
                {
                    args.add(value);
                    query.append(" = ?");
                }
            }
        }

        if (additionalWhereClauses != null)
        {
            for (String clause : additionalWhereClauses)
            {
                if (clause != null && clause.trim().length() > 0)
                {
                    // With prependAnd false, extra clauses are appended with no connector. The
                    // caller must then supply its own "and"/"or" or join text in each clause. Null
                    // and blank clauses are skipped.
                    if (!first && prependAnd)
                    {
                        query.append(" and ");
                    }
                    first = false;

                    query.append(clause);
                }
            }
        }
    }

    protected <V> List<P> findChunked(Map<String,Object> whereMap, String columnName, Collection<V> values) throws AlraNoException
    {
        List<P> results = CollectionsFactory.newArrayList(values.size());

        Iterator<List<V>> itChunks = BatchListIterator.wrapIterator(values.iterator(), MAX_IN_CLAUSE_LENGTH);
        while (itChunks.hasNext())
        {
            List<V> chunk = itChunks.next();

            // This overwrites the caller's whereMap entry for columnName on every chunk, and the
            // last chunk stays in the map after return. An empty values collection issues no query
            // and returns an empty list.
            whereMap.put(columnName, chunk);

            List<P> chunkResults = find(whereMap);
            results.addAll(chunkResults);
        }

        return results;
    }

    /**
     * Generic method which queries the DAO table's ID columns if there are rows with corresponding column values.
     * The extraConstraints strings, if provided, are interpreted as SQL statements of the form
     *
     * &lt;table_column&gt; &lt;i&gt;relation&lt;/i&gt; &lt;value&gt;
     */

    protected List<ID<T>> findIds(Map<String,?> whereMap, String... extraConstraints) throws AlraNoException
    {

        StringBuilder query = new StringBuilder(256);

        query.append("select " + getIdColumnName() + " from " + getTableName());

        List<Object> args = CollectionsFactory.newArrayList();
        appendWhereClause(query, whereMap, args, true, extraConstraints);

        return jdbc.query(query.toString(), RowMappers.typedIdExtractor(getPOType(), 1), args.toArray());
    }

    /**
     * Generic remove of the rows corresponding to the passed collection of ids.
     *
     * @param ids collection of row ids.
     * @throws AlraNoException if the query could not be processed
     */
    public void removePOs(List<ID<T>> ids) throws AlraNoException
    {
        Iterator<List<ID<T>>> chunks = BatchListIterator.wrapIterator(ids.iterator(), MAX_IN_CLAUSE_LENGTH);
        while (chunks.hasNext())
        {
            List<ID<T>> chunk = chunks.next();
            Collection<Object> unwrappedChunk = unwrapIds(chunk);
            int affected = jdbc.update(getDelete(chunk.size()), unwrappedChunk.toArray());
            // check that the number of affected rows matches the requested number
            if (affected != chunk.size())
            {
                log.warn(Messages.getMessage("server.ejb.persistence.dao.removePO", new Object[]{Integer.valueOf(affected), Integer.valueOf(chunk.size())}));
            }

        }
    }

    /**
     * Generic find whose parameter is the primary key of the desired row. If several rows are present,
     * the first one is returned.
     *
     * @param id row key
     * @throws AlraNoException if the query could not be processed or no row was found
     */
    public P findByPrimaryKey(ID<T> id) throws AlraNoException
    {
        assertIdNotNull(id);

        P rc = null;

        // Only the first row is used if the id is not unique.
        List<P> results = jdbc.query(getSelectById(), fullRowMapper, ID.getDBValue(id));
        if (results.size() > 0)
        {
            rc = results.get(0);
        }
        assertMapNotNull(rc, id);

        postLoad(Collections.singletonList(rc));
        return rc;
    }

    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException
    {
        assertIdNotNull(id);

        P rc = null;

        List<P> results = jdbc.query(getSelectById(), fullRowMapper, ID.getDBValue(id));

        if (results.size() > 0)
        {
            rc = results.get(0);
        }

        // When no row matched, rc is null and postLoad receives a one-element list holding null.
        // Overrides of postLoad must tolerate that.
        postLoad(Collections.singletonList(rc));
        return rc;
    }

    public Map<ID<T>,P> findByPrimaryKeys(Collection<ID<T>> ids) throws AlraNoException
    {
        Map<ID<T>,P> result = CollectionsFactory.newHashMapToFit(ids.size());

        Iterator<List<ID<T>>> itChunks = BatchListIterator.wrapIterator(ids.iterator(), MAX_IN_CLAUSE_LENGTH);
        while (itChunks.hasNext())
        {
            List<ID<T>> chunk = itChunks.next();

            // Ids are inlined as a literal group instead of bound parameters. Ids with no row are
            // simply absent from the map, and a duplicate id maps once. An empty ids collection
            // returns an empty map without querying.
            List<P> chunkResults = find(null, getIdColumnName() + " IN " + QueryUtil.safeLiteralGroup(chunk));

            for (P po : chunkResults)
            {
                result.put(po.getId(), po);
            }
        }

        return result;
    }

    public Collection<PODependency> whereUsed(ID<T> id) throws AlraNoException
    {
        // The default reports no dependents.
        return Collections.emptySet();
    }

    protected List<ID<T>> getNewIds(int countNeededIds) throws AlraNoException
    {
        return getNewIds(countNeededIds, getPOType());
    }

    /**
     * Generic save method. Segregates the passed collection of persistence object into inserts,
     * updates, and removes. It processes the records (potentially mixed with subpo's) by calling
     * appropriate record-type operations (finally row-modifying operations) for the classes:
     * <ol>
     * <li>doInserts()
     * <li>doUpdates()
     * <li>doRemoves()
     * </ol>
     *
     * @param userId the id of the user committing the changes
     * @param persistentObjects collection of POs to process.
     * @param results map updated with results of save operations.
     * @throws AlraNoException if the query could not be processed.
     */
    protected void saveInternal(ID<POType.User> userId, Timestamp saveTimestamp, Collection<P> persistentObjects, List<Map> results, Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        // preSave sees all POs before they are split by state. postSave runs only after all three
        // batches have completed without throwing.
        preSave(userId, persistentObjects, results);

        int len = persistentObjects.size();
        List<P> additions = CollectionsFactory.newArrayList(len);
        List<P> updates = CollectionsFactory.newArrayList(len);
        List<P> removes = CollectionsFactory.newArrayList(len);

        // split the passed collection out into corresponding add, update and remove collections
        // (record states: 1 = added, 2 = removed, 3 = updated).
        //
        for (P po : persistentObjects)
        {
            // Any other record state is ignored and the PO is not written.
            switch (po.getRecordState())
            {
                case 1:
                {
                    additions.add(po);
                    break;
                }
                case 2:
                {
                    removes.add(po);
                    break;
                }
                case 3:
                {
                    updates.add(po);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }

        // process the insert statements
        doInserts(additions);

        // process the update statements
        doUpdates(updates);

        // process the delete statements
        doRemoves(removes);

        postSave(userId, persistentObjects, results);
    }

    /**
     * Generic method which constructs an insert transaction for inserting rows into the table associated
     * with the DAO instance. If the collection of PO's is empty, then nothing is done.
     *
     * @param pos collection of po's to insert into the database
     * @throws AlraNoException if an exception occurs while processing the inserts.
     */
    protected void doInserts(Collection<P> pos) throws AlraNoException
    {
        // if the collection of PO's is empty, then nothing is done.
        //
        if (pos.isEmpty())
            return;

        // some internal data references
        //
        final Iterator<P> itPos = pos.iterator();

        // initiate the insert transaction <pre>batchUpdate</pre>
        //
        jdbc.getJdbcOperations().batchUpdate(getInsert(), new AbstractInterruptibleBatchPreparedStatementSetter()
            {
                // The batch runs until this method returns false. Rows come from the shared
                // iterator, not from index i, so the setter relies on being called in sequence
                // exactly once per row.
                protected boolean setValuesIfAvailable(PreparedStatement ps, int i) throws SQLException
                {
                    // we're done if iterator is empty
                    if (itPos.hasNext())
                    {
                        P po = itPos.next();

                        // track column values with values
                        List<Object> values = CollectionsFactory.newArrayList();
                        // The column list and value list must stay parallel because
                        // setPreparedStatementValues looks up the column by the value's index. The
                        // id goes first in both, matching getSelectColumns(), which starts the
                        // insert column list with the id column.
                        List<String> columns = new ArrayList<String>(getColumnNames());

                        // inject the id into the value (and column) list for setting in template
                        values.add(ID.getDBValue(po.getId()));
                        columns.add(0, getIdColumnName());

                        // allow implementors to add column values to the list of values
                        try
                        {
                            // setValuesIfAvailable may only throw SQLException, so a checked
                            // AlraNoException is rethrown as a runtime exception to get it out
                            // of the batch.
                            addColumnValues(po, values);
                        }
                        catch (AlraNoException e)
                        {
                            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                        }

                        // set the prepared statement
                        setPreparedStatementValues(ps, values, columns);
                        return true;
                    }
                    return false;
                }
            });
    }

    public void update(Map<String, ?> setMap, Map<String, ?> whereMap, String... additionalWhereClauses) throws AlraNoException
    {
        List<Object> args = CollectionsFactory.newArrayList();

        // build the update statement
        StringBuilder buffer = buildUpdate(setMap, args);

        // build the where clause
        appendWhereClause(buffer, whereMap, args, true, additionalWhereClauses);

        jdbc.update(buffer.toString(), args.toArray());
    }

    public void updateByPrimaryKey(Map<String, Object> setMap, ID<T> id) throws AlraNoException
    {
        List<Object> args = CollectionsFactory.newArrayList();

        // build the update stament
        StringBuilder buffer = buildUpdate(setMap, args);

        // build the where clause
        buffer.append(" where ");
        buffer.append(getIdColumnName());
        buffer.append(" = ?");

        args.add(ID.getDBValue(id));

        jdbc.update(buffer.toString(), args.toArray());
    }

    private StringBuilder buildUpdate(Map<String, ?> columnMap, List<Object> args)
    {
        StringBuilder sb = new StringBuilder("update ");
        sb.append(getTableName());
        sb.append(" set ");
        boolean first = true;
        for (Map.Entry<String, ?> entry : columnMap.entrySet())
        {
            if (first) first = false;
            else sb.append(',');

            sb.append(entry.getKey());
            sb.append(" = ?");

            Object value = entry.getValue();
            // ID values are converted to their database value. Arguments are collected in the same
            // order as the set columns, so where-clause arguments added afterward bind after them.
            if (value instanceof ID)
            {
                value = ID.getDBValue((ID<T>)value);
            }

            args.add(value);
        }

        return sb;
    }

    /**
     * Generic method which constructs an update transaction for updating rows into the table associated
     * with the DAO instance. If the collection of PO's is empty, then nothing is done.
     *
     * @param pos collection of po's to update in the database
     * @throws AlraNoException if an exception occurs while processing the updates.
     */
    protected void doUpdates(Collection<P> pos) throws AlraNoException
    {
        // if the collection of PO's is empty, then nothing is done.
        //
        if (pos.isEmpty())
            return;

        // some internal data references
        //
        final Iterator<P> itPos = pos.iterator();

        // initiate the update transaction <pre>batchUpdate</pre>
        //
        jdbc.getJdbcOperations().batchUpdate(getUpdate(), new AbstractInterruptibleBatchPreparedStatementSetter()
            {
                protected boolean setValuesIfAvailable(PreparedStatement ps, int i) throws SQLException
                {
                    // we're done if iterator is empty
                    if (itPos.hasNext())
                    {
                        P po = itPos.next();

                        // track column values with values
                        List<Object> values = CollectionsFactory.newArrayList();
                        List<String> columns = new ArrayList<String>(getColumnNames());

                        // allow implementors to add column values to the list of values
                        try
                        {
                            addColumnValues(po, values);
                        }
                        catch (AlraNoException e)
                        {
                            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                        }

                        // inject the id into the value (and column) list for where clause setting in template
                        values.add(ID.getDBValue(po.getId()));
                        columns.add(getIdColumnName());

                        // set the prepared statement
                        setPreparedStatementValues(ps, values, columns);
                        return true;
                    }
                    return false;
                }
            });
    }

    /**
     * Hook for deleting the rows associated with the passed records. The default implementation
     * does nothing; subclasses override it to perform the deletes.
     *
     * @param pos collection of po's to delete from the database.
     * @throws AlraNoException if an exception occurs while processing the methods.
     */
    protected void doRemoves(Collection<P> pos) throws AlraNoException
    {

    }

    /**
     * The column names come from addColumnNames once and are cached for the DAO's lifetime. They
     * exclude the id column. The insert, update and select statements are all built from this
     * list, so their column order is fixed.
     */
    private synchronized List<String> getColumnNames()
    {
        if (columnNames == null)
        {
            List<String> names = CollectionsFactory.newArrayList();
            addColumnNames(names);

            columnNames = names;
        }
        return columnNames;
    }

    private synchronized String getSelectAll()
    {
        if (selectAll == null)
        {
            // Select-all qualifies every column with the table alias so that join expressions can
            // add other tables without ambiguous column names. The select-by-id and insert
            // statements use unqualified names.
            selectAll = String.format("select %s from %s %s", getSelectColumns(true), getTableName(), getTableAlias());
        }
        return selectAll;
    }

    private String getSelectTop(int maxRows)
    {
        // this is basically a SQLServer-specific mechanism
        String topClause = "";
        // The top clause is only emitted for SQL Server. For other databases the select has no row
        // limit of its own.
        if(QueryUtil.getDatabaseType().equals(DatabaseType.MSSQL))
        {
            topClause = String.format("top %s ", Integer.toString(maxRows));
        }

        String selectTop = String.format("select %s %s from %s %s", topClause, getSelectColumns(true), getTableName(), getTableAlias());

        return selectTop;
    }

    private synchronized String getSelectById()
    {
        if (selectById == null)
        {
            selectById = String.format("select %s from %s where %s = ?", getSelectColumns(), getTableName(), getIdColumnName());
        }
        return selectById;
    }

    private synchronized String getDelete(int count)
    {
        // The count must be between 1 and MAX_IN_CLAUSE_LENGTH. Zero or a larger value falls
        // outside the cache array and throws ArrayIndexOutOfBoundsException. Each distinct chunk
        // size is built once and then reused.
        if (deletes[count-1] == null)
        {
            deletes[count-1] = String.format("delete from %s where %s in %s", getTableName(), getIdColumnName(), getParameterizedInList(count));
        }
        return deletes[count-1];
    }

    private synchronized String getParameterizedInList(int count)
    {
        // The result is cached per size in the same 1..MAX_IN_CLAUSE_LENGTH range as getDelete.
        // For example, count 3 gives "(?,?,?)", which is 7 characters and equals the count * 2 + 1
        // capacity.
        if (parameterizedInList[count-1] == null)
        {
            StringBuilder buf = new StringBuilder(count * 2 + 1);
            buf.append("(?");
            for (int i = 1; i < count; i++)
            {
                buf.append(",?");
            }
            buf.append(')');

            parameterizedInList[count-1] = buf.toString();
        }
        return parameterizedInList[count-1];
    }

    private synchronized String getInsert()
    {
        if (insert == null)
        {
            StringBuilder sb = new StringBuilder();

            // add the column id
            sb.append("?");
            // build a placeholder for each column
            for (int i = 0; i < getColumnNames().size(); i++)
            {
                sb.append(',');
                sb.append('?');
            }

            insert = String.format("insert into %s (%s) values (%s)", getTableName(), getSelectColumns(), sb.toString());
        }
        return insert;
    }

    private synchronized String getUpdate()
    {
        if (update == null)
        {
            update = String.format("update %s set %s where %s = ?", getTableName(), getUpdateColumns(), getIdColumnName());
        }
        return update;
    }

    private synchronized String getSelectColumns()
    {
        return getSelectColumns(false);
    }

    private synchronized String getSelectColumns(boolean addTableAlias)
    {
        StringBuilder sb = new StringBuilder();
        if (addTableAlias)
        {
            sb.append(getTableAlias()).append(".");
        }
        sb.append(getIdColumnName());
        for (String name : getColumnNames())
        {
            sb.append(',');
            if (addTableAlias)
            {
                sb.append(getTableAlias()).append(".");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private synchronized String getUpdateColumns()
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String name : getColumnNames())
        {
            if (first) first = false;
            else sb.append(',');

            sb.append(name);
            sb.append(" = ?");
        }

        return sb.toString();
    }

    SimpleJdbcTemplate getJdbc()
    {
        return jdbc;
    }

    protected ParameterizedRowMapper<P> getFullRowMapper()
    {
        return fullRowMapper;
    }

    public Map<ID<T>, BigDecimal> getVersionNumbers(Collection<ID<T>> ids) throws AlraNoException
    {
        // This always throws. Subclasses that support version numbers must override it.
        throw new AlraNoException("getVersionNumbers() is not implemented. class = " + getClass().getName());
    }

    /**
     * Generic method to set of prepared statement for an existing PreparedStatement instance
     * @param ps Prepared statement to work on
     * @param values list of values to be applied to the prepared statement
     * @param columns parallel list of columns for the values that we set
     * @throws SQLException thrown by setStatementValue or setObject if it occurs
     */
    protected void setPreparedStatementValues(PreparedStatement ps, List<Object> values, List<String> columns) throws SQLException
    {
        for (int i = 0; i < values.size(); i++)
        {
            // handle NULL values specially to make sure the proper null code is set
            // otherwise, let the implementor set the object
            if (values.get(i) == null)
            {
                setStatementValue(ps, values.get(i), columns.get(i), i + 1);
            }
            else
            {
                ps.setObject(i + 1, values.get(i));
            }
        }
    }

    /**
     * Implemented by individual DAOs to set a single parameter value in the prepared statement.
     */
    protected abstract void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException;

    protected abstract int getColumnType(String columnName);

    /**
     * Adds the column names for this DAO's table, excluding the id column
     * @param names list to add column names to.
     */
    protected abstract void addColumnNames(List<String> names);

    /**
     * Method that's implemented by sub-classed to provide a list of values corresponding
     * to the names returned by getColumnNames.
     *
     * @param po po from which to get the column values
     * @param values list to add the values into
     */
    protected abstract void addColumnValues(P po, List<Object> values) throws AlraNoException;

    /**
     * This is a non-static inner class, so instances are tied to a DAO instance. The expression is
     * appended verbatim after the select-all text and before the where clause.
     */
    public class Join
    {
        private String expression;
        private String tableAlias;

        public Join(String expression, String tableAlias)
        {
            this.expression = expression;
            this.tableAlias = tableAlias;
        }

        public String getExpression()
        {
            return expression;
        }

        public String getTableAlias()
        {
            return tableAlias;
        }
    }
}
