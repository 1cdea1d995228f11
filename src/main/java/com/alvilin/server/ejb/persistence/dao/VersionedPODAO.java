/*
 * The type's rows are read through rowMapper, and find, findAll and the primary-key lookups turn
 * ids or matches into the version ids the thread's snapshot summaries name, then fetch those rows
 * in loadVersions. loadVersions copies each library item's last-modified time from its summary and
 * calls postLoad. saveInternal runs preSave, inserts a version row for each added or updated
 * object through insertVersion, then updates the mutable context's summaries, dependencies and
 * description metadata. After that it deletes removed objects, runs postSave and sets every record
 * state to 0. Subclasses supply the table, id column, columns, values, null binding and readRow,
 * and those must agree with one another.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.AbstractDAO;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The store of a versioned type: its table holds one row for each version (VERSION_ID, numbered
 * VERSION from 1 for each object), and the snapshot of the thread's versioning scope says which
 * version of each object it holds. Reads go through the thread's snapshot context; a save adds a
 * new version row and puts its summary into the thread's mutable snapshot context, a removal
 * takes the object out of it. Every call runs inside VersionedAccess read or write access.
 */
public abstract class VersionedPODAO<T extends POType.WithUUID<T>, P extends AbstractPO<T>> extends AbstractDAO<T, P>
{
    /**
     * The one template used for every query and insert here, including those that subclasses run.
     */
    protected final SimpleJdbcTemplate jdbc;

    /**
     * Builds one object per row; the id comes from the id column as a string, and library items
     * also get the row's VERSION_ID.
     */
    private final ParameterizedRowMapper<P> rowMapper = new ParameterizedRowMapper<P>()
    {
        public P mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            P po = createNewPOInstance();
            po.setId(ID.get(getPOType(), rs.getString(getIdColumnName())));
            // The object is tied to the versioning context of the thread that reads it.
            po.setVersioningContext(VersionedAccess.get().getThreadVersioningContext());
            if (po instanceof AbstractLibraryPO)
            {
                ((AbstractLibraryPO) po).setVersionId(TWUUID.fromString(rs.getString("VERSION_ID")));
            }
            try
            {
                readRow(po, rs);
            }
            catch (AlraNoException e)
            {
                // The row mapper cannot throw a checked exception, so readRow's AlraNoException is
                // rethrown as a runtime exception.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            return po;
        }
    };

    protected VersionedPODAO()
    {
        // Takes the template from the Registry under JDBC_TEMPLATE, so that entry must be
        // registered before this constructor runs.
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    protected VersionedPODAO(SimpleJdbcTemplate jdbc)
    {
        this.jdbc = jdbc;
    }

    protected abstract String getTableName();

    protected abstract String getIdColumnName();

    protected abstract P createNewPOInstance();

    protected abstract void readRow(P po, ResultSet rs) throws SQLException, AlraNoException;

    /** Sets a null value of the column. */
    protected abstract void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException;

    protected abstract int getColumnType(String colName);

    /** The table's columns, without the id, VERSION_ID and VERSION. */
    protected abstract void addColumnNames(List<String> columnNames);

    /** The values of the columns addColumnNames names, in that order. */
    protected abstract void addColumnValues(P po, List<Object> values) throws AlraNoException;

    /**
     * Called by loadVersions on each loaded list; does nothing unless overridden.
     */
    public void postLoad(List<P> pos) throws AlraNoException
    {
    }

    /**
     * Runs first in saveInternal, before any row is written, so an override can set ids and record
     * states.
     */
    protected void preSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
    }

    /**
     * Runs after the context is updated and before saveInternal resets record states to 0.
     */
    protected void postSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
    }

    /** The XML a saved version's summary carries (what a snapshot lists of the object without loading it); none by default. */
    protected String getXMLStringForPOVersionSummary(P po)
    {
        return null;
    }

    private SnapshotContext snapshot()
    {
        // Looked up on each call, so one DAO instance serves whatever snapshot the calling thread
        // has.
        return VersionedAccess.get().getThreadSnapshotContext();
    }

    /** The objects of the rows that match and are the versions the thread's snapshot holds. */
    public List<P> find(Map<String, ?> whereMap, String... extraConstraints) throws AlraNoException
    {
        // "where 1 = 1" lets every condition, including the first, be appended with " and ".
        StringBuilder sql = new StringBuilder("select * from ").append(getTableName()).append(" where 1 = 1");
        List<Object> args = CollectionsFactory.newArrayList();
        for (Map.Entry<String, ?> entry : whereMap.entrySet())
        {
            Object value = entry.getValue();
            if (value instanceof Collection)
            {
                // A collection becomes "in (null, ?, ...)", and the leading null keeps the SQL
                // valid when the collection is empty; such a list matches no row. For example,
                // {NAME: [a, b]} gives "NAME in (null, ?, ?)" with arguments a and b.
                sql.append(" and ").append(entry.getKey()).append(" in (null");
                for (Object element : (Collection) value)
                {
                    sql.append(", ?");
                    // IDs are bound by their database value; other values are bound as they are.
                    args.add(element instanceof ID ? ID.getDBValue((ID) element) : element);
                }
                sql.append(')');
            }
            else
            {
                sql.append(" and ").append(entry.getKey()).append(" = ?");
                args.add(value instanceof ID ? ID.getDBValue((ID) value) : value);
            }
        }
        for (String constraint : extraConstraints)
        {
            // Extra constraints are appended as raw SQL text, with no parameters.
            sql.append(" and ").append(constraint);
        }
        // These rows can be versions from any snapshot; they serve here only for their ids.
        List<P> rows = jdbc.query(sql.toString(), rowMapper, args.toArray());
        // Reruns the same query for VERSION_ID alone by replacing "select *": "select * from T
        // where 1 = 1 and X = ?" becomes "select VERSION_ID from T where 1 = 1 and X = ?".
        List<String> matchedVersionIds = jdbc.getJdbcOperations().queryForList("select VERSION_ID" + sql.substring("select *".length()),
            String.class, args.toArray());
        Map<ID, POVersionSummary> summaries = snapshot().getPOVersionSummaries(CollectionsFactory.transformCollection(rows, AbstractPO.<T, P>getPoToIdFunction()));
        List<String> versionIds = CollectionsFactory.newArrayList();
        for (POVersionSummary summary : summaries.values())
        {
            String versionId = summary.getVersionId().toString();
            // Keeps only the version the snapshot holds, and only if that version itself matched,
            // with no duplicates. An object whose older version matched but whose current one does
            // not is left out.
            if (matchedVersionIds.contains(versionId) && !versionIds.contains(versionId))
            {
                versionIds.add(versionId);
            }
        }
        // The kept versions are loaded again, so the result holds exactly the snapshot's versions.
        return loadVersions(versionIds);
    }

    private List<P> loadVersions(Collection<String> versionIds) throws AlraNoException
    {
        // With no ids, no query runs, since "in ()" would not be valid SQL.
        if (versionIds.isEmpty())
        {
            return Collections.emptyList();
        }
        StringBuilder sql = new StringBuilder("select * from ").append(getTableName()).append(" where VERSION_ID in (");
        for (int i = 0; i < versionIds.size(); i++)
        {
            sql.append(i == 0 ? "?" : ", ?");
        }
        List<P> pos = jdbc.query(sql.append(')').toString(), rowMapper, versionIds.toArray());
        for (P po : pos)
        {
            // Only library items take lastModified, and only when the snapshot has a summary for
            // them.
            POVersionSummary<T> summary = po instanceof AbstractLibraryPO ? snapshot().getPOVersionSummary(po.getId()) : null;
            if (summary != null)
            {
                ((AbstractLibraryPO) po).setLastModified(summary.getLastModified());
            }
        }
        postLoad(pos);
        return pos;
    }

    public List<P> findAll() throws AlraNoException
    {
        List<String> versionIds = CollectionsFactory.newArrayList();
        // Every summary of this type in the snapshot gives one version to load.
        for (POVersionSummary summary : snapshot().getPOVersionSummaries(getPOType()))
        {
            versionIds.add(summary.getVersionId().toString());
        }
        return loadVersions(versionIds);
    }

    public P findByPrimaryKey(ID<T> id) throws AlraNoException
    {
        P po = findQuietlyByPrimaryKey(id);
        if (po == null)
        {
            // An object missing from the snapshot is an error here, while findQuietlyByPrimaryKey
            // returns null instead.
            throw new AlraNoException(getNotFoundMessage(id));
        }
        return po;
    }

    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException
    {
        POVersionSummary<T> summary = snapshot().getPOVersionSummary(id);
        if (summary == null)
        {
            // The object is not in this snapshot.
            return null;
        }
        List<P> pos = loadVersions(Collections.singleton(summary.getVersionId().toString()));
        // Null also when the summary names a version that has no row.
        return pos.isEmpty() ? null : pos.get(0);
    }

    public Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids) throws AlraNoException
    {
        Map<ID<T>, P> result = CollectionsFactory.newHashMap();
        List<String> versionIds = CollectionsFactory.newArrayList();
        // The raw casts match the summaries API; ids missing from the snapshot are absent from the
        // result.
        Map<ID, POVersionSummary> summaries = snapshot().getPOVersionSummaries((Collection<ID>) (Collection) ids);
        for (POVersionSummary summary : summaries.values())
        {
            versionIds.add(summary.getVersionId().toString());
        }
        for (P po : loadVersions(versionIds))
        {
            result.put(po.getId(), po);
        }
        return result;
    }

    /** A FindByNameFilter, or a SortedFilter for all objects. */
    public List<P> findByFilter(Filter filter) throws AlraNoException
    {
        // Loads every object and keeps those whose getName equals the filter name exactly,
        // including case.
        if (filter instanceof FindByNameFilter)
        {
            List<P> result = CollectionsFactory.newArrayList();
            for (P po : findAll())
            {
                if (((FindByNameFilter) filter).getName().equals(getName(po)))
                {
                    result.add(po);
                }
            }
            return result;
        }
        // Only a SortedFilter of type All is accepted; its sorting is not applied here.
        if (filter instanceof SortedFilter && ((SortedFilter) filter).getFilterType() == SortedFilter.FilterType.All)
        {
            return findAll();
        }
        // Any other filter, or another SortedFilter type, fails.
        throw new AlraNoException("Unknown filter in findByFilter. daoClass = " + getClass().getName() + ", filter = " + filter);
    }

    public List<ID<T>> findIds(Map<String, ?> whereMap, String... extraConstraints) throws AlraNoException
    {
        // The ids of what find returns, so the same snapshot rules apply.
        return CollectionsFactory.transformCollection(find(whereMap, extraConstraints), AbstractPO.<T, P>getPoToIdFunction());
    }

    public void removeByQuery(Map<String, ?> whereMap, String... extraConstraints) throws AlraNoException
    {
        removePOs(findIds(whereMap, extraConstraints));
    }

    /** Takes the objects out of the snapshot being written; their version rows stay for older snapshots. */
    public void removePOs(List<ID<T>> ids) throws AlraNoException
    {
        // Removes the objects only from the thread's mutable snapshot; their rows are not deleted.
        VersionedAccess.get().getThreadMutableSnapshotContext().delete((List) ids);
    }

    public Map<ID<T>, BigDecimal> getVersionNumbers(Collection<ID<T>> ids) throws AlraNoException
    {
        Map<ID<T>, BigDecimal> result = CollectionsFactory.newHashMap();
        for (ID<T> id : ids)
        {
            BigDecimal version = getVersionNumber(id);
            // Ids with no version in the snapshot are left out of the map.
            if (version != null)
            {
                result.put(id, version);
            }
        }
        return result;
    }

    public BigDecimal getVersionNumber(ID<T> id) throws AlraNoException
    {
        POVersionSummary<T> summary = snapshot().getPOVersionSummary(id);
        if (summary == null)
        {
            return null;
        }
        // The VERSION number of the row that the snapshot's summary points to.
        List<BigDecimal> versions = jdbc.getJdbcOperations().queryForList("select VERSION from " + getTableName() + " where VERSION_ID = ?",
            BigDecimal.class, summary.getVersionId().toString());
        return versions.isEmpty() ? null : versions.get(0);
    }

    public Collection<PODependency> whereUsed(ID<T> id) throws AlraNoException
    {
        // Dependents as recorded in the snapshot; no table is read.
        return snapshot().getDependents(id);
    }

    /**
     * Record state 1 (added) or 3 (updated), or 0 for an object with no id yet: a new version row;
     * 2 (removed): out of the snapshot. Objects saved under a root carry its id as their root id.
     * Each object written puts its id in its result map under its type, for a caller that saved a copy.
     */
    protected void saveInternal(ID<POType.User> userId, Timestamp saveTimestamp, Collection<P> pos, List<Map> results,
        Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        // preSave can still change ids and states, so the loop below reads them only afterwards.
        preSave(userId, pos, results);
        MutableSnapshotContext context = VersionedAccess.get().getThreadMutableSnapshotContext();
        List<POVersionSummary> summaries = CollectionsFactory.newArrayList();
        List<ID> removed = CollectionsFactory.newArrayList();
        List<AbstractLibraryPO> libraryItems = CollectionsFactory.newArrayList();
        // results must hold one map per object in the same order; if it has fewer, Iterator.next
        // throws NoSuchElementException.
        Iterator<Map> result = results.iterator();
        for (P po : pos)
        {
            Map poResult = result.next();
            int state = po.getRecordState();
            if (state == 2)
            {
                // Removals are collected and applied after all updates.
                removed.add(po.getId());
                continue;
            }
            if (state == 0 && po.getId() != null)
            {
                // State 0 with an id means the object is unchanged and writes nothing; state 0
                // without an id is saved as new.
                continue;
            }
            if (po.getId() == null)
            {
                po.setId(TWUUID.newID(getPOType()));
            }
            // A previous number is looked up only when the mutable context already holds the
            // object. A new object starts at INITIAL_VERSION, and an existing one gets its
            // previous number plus VERSION_INCREMENT.
            BigDecimal previous = context.getPOVersionSummary(po.getId()) == null ? null : getVersionNumber(po.getId());
            // A new version id on every save, so every save adds a row and no row is ever updated.
            TWUUID versionId = TWUUID.newUUID();
            insertVersion(po, versionId, previous == null ? INITIAL_VERSION : previous.add(VERSION_INCREMENT));
            // An object saved under a root records that root's id; otherwise it records its own
            // id.
            ID rootId = rootIds == null ? null : rootIds.get(po);
            String name = po instanceof NamedPO ? ((NamedPO) po).getName() : null;
            // The name is given only for NamedPO objects and the description only for library
            // items; the summary also carries the save time, the user, the XML from the hook and
            // STATE_UNVALIDATED.
            summaries.add(new POVersionSummary<T>(po.getId(), ID.getTWUUID(rootId == null ? po.getId() : rootId), versionId, TWUUID.newUUID(),
                name, po instanceof AbstractLibraryPO ? ((AbstractLibraryPO) po).getDescription() : null, null, saveTimestamp, userId, getXMLStringForPOVersionSummary(po), POVersionSummary.STATE_UNVALIDATED, null));
            po.setVersioningContext(VersionedAccess.get().getThreadVersioningContext());
            // The result map records the id under the type, which matters for objects that got a
            // new id here.
            poResult.put(getPOType(), po.getId());
            if (po instanceof AbstractLibraryPO)
            {
                ((AbstractLibraryPO) po).setVersionId(versionId);
                libraryItems.add((AbstractLibraryPO) po);
            }
        }
        if (!summaries.isEmpty())
        {
            // All summaries are sent in one update, and only when at least one object was written.
            context.update(summaries);
        }
        // A library item's references are its dependencies in the snapshot (whereUsed, copy, move), and
        for (AbstractLibraryPO po : libraryItems)
        {
            context.updateDependsOn(po.getId(), po.getExternalDependencies());
            // its description, which the library lists with it (its summary's, read from the metadata)
            Map<String, String> metadata = context.getAllPOMetadata(po.getId());
            // The old DESCRIPTION is removed first, so a null description leaves none in the
            // metadata.
            metadata.remove("DESCRIPTION");
            if (po.getDescription() != null)
            {
                metadata.put("DESCRIPTION", po.getDescription());
            }
            context.setAllPOMetadata(po.getId(), metadata);
        }
        if (!removed.isEmpty())
        {
            // Removals come after the updates, so removing an object is the last change made to it
            // in this save.
            context.delete(removed);
        }
        postSave(userId, pos, results);
        for (P po : pos)
        {
            // Every object, removed ones included, ends in state 0.
            po.setRecordState(0);
        }
    }

    private void insertVersion(P po, TWUUID versionId, BigDecimal version) throws AlraNoException
    {
        // The column order is the id, VERSION_ID, VERSION and then the subclass's columns, and the
        // values are added in that same order.
        final List<String> columns = CollectionsFactory.newArrayList();
        columns.add(getIdColumnName());
        columns.add("VERSION_ID");
        columns.add("VERSION");
        addColumnNames(columns);
        final List<Object> values = CollectionsFactory.newArrayList();
        values.add(ID.getDBValue(po.getId()));
        values.add(versionId.toString());
        values.add(version);
        addColumnValues(po, values);
        StringBuilder sql = new StringBuilder("insert into ").append(getTableName()).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++)
        {
            // For example, columns [ID, VERSION_ID, VERSION, NAME] give "insert into T (ID,
            // VERSION_ID, VERSION, NAME) values (?, ?, ?, ?)".
            sql.append(i == 0 ? "" : ", ").append(columns.get(i));
            marks.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") values (").append(marks).append(')');
        jdbc.getJdbcOperations().update(sql.toString(), new org.springframework.jdbc.core.PreparedStatementSetter()
        {
            public void setValues(PreparedStatement ps) throws SQLException
            {
                for (int i = 0; i < values.size(); i++)
                {
                    if (values.get(i) == null)
                    {
                        // A null value is passed to setStatementValue with its column name so the
                        // subclass picks the SQL type; JDBC indexes start at 1.
                        setStatementValue(ps, null, columns.get(i), i + 1);
                    }
                    else
                    {
                        ps.setObject(i + 1, values.get(i));
                    }
                }
            }
        });
    }
}
