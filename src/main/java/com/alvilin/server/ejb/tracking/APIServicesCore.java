/*
 * Serves the performance server's remote API by handing each call to the tracking loaders, the
 * load trace store, direct JDBC updates or DataTransferCore. A definition or data load first
 * records its receipt under its synchronization id. It then gives LoadRunner a fresh loader
 * strategy and a step that starts it. LoadRunner runs the step in a new transaction and steps the
 * same trace, and on failure it can queue that same strategy. Snapshot archiving and the database
 * limits use the Spring JDBC template and JDBC metadata, and the error methods pass straight
 * through to DataTransferCore.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.APIServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.LoadTraceFactory;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.DataTransferErrors;
import com.alvilin.server.tracking.dataloader.DataLoaderStrategy;
import com.alvilin.server.tracking.definitionloader.DefinitionLoaderStrategy;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;
import com.alvilin.utility.spring.TransactionType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The performance server's API: loads of tracking definitions and data (each traced under its
 * synchronization id, see LoadRunner), their load status, whether schema actions are pending,
 * archiving a snapshot's definitions, the database's limits, and the data transfer's errors
 * (DataTransferCore).
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.APIServicesBean")
public class APIServicesCore implements APIServicesDelegate
{
    /** RepresentationManager.STATUS_PENDING. */
    private static final int STATUS_PENDING = 1;

    /** The columns of a tracking group's table that hold no field (see the createTrackingGroupTable template). */
    private static final int STANDARD_COLUMNS = 6;

    /**
     * Spring's NOT_SUPPORTED suspends any caller transaction, so LoadRunner's new transaction for
     * the step commits or rolls back on its own.
     */
    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public LoadResult loadTrackingDefinition(final TrackingDefinition trackingDefinition) throws AlraNoException
    {
        // The receipt is traced first, and LoadRunner then steps the trace under the same
        // synchronization id.
        LoadTraceFactory.getInstance().received(LoadTrace.DEFINITION_LOAD_TYPE, trackingDefinition.getSynchronizationId());
        // One strategy per load: the same object runs the step and, on failure, holds the failure
        // and is what goes to the error queue.
        final DefinitionLoaderStrategy strategy = new DefinitionLoaderStrategy();
        return LoadRunner.run(strategy, trackingDefinition.getSynchronizationId(), new AlraNoCallable<LoadResult, AlraNoException>() {
            public LoadResult call() throws AlraNoException
            {
                // Whether the result is completed decides whether LoadRunner also traces the load
                // as loaded or only as validated.
                return strategy.startLoad(trackingDefinition);
            }
        });
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public LoadResult loadTrackingData(TrackingData trackingData) throws AlraNoException
    {
        // Remote callers always have failures queued on the error queue; in this code only the
        // data transfer passes false.
        return loadTrackingData(trackingData, true);
    }

    /** Loads the data; a failed load goes to the error queue when queueFailure (the data transfer keeps its own failures). */
    static LoadResult loadTrackingData(final TrackingData trackingData, boolean queueFailure) throws AlraNoException
    {
        LoadTraceFactory.getInstance().received(LoadTrace.DATA_LOAD_TYPE, trackingData.getSynchronizationId());
        final DataLoaderStrategy strategy = new DataLoaderStrategy();
        // Passes queueFailure through, so a failure from the data transfer is not also queued.
        return LoadRunner.run(strategy, trackingData.getSynchronizationId(), new AlraNoCallable<LoadResult, AlraNoException>() {
            public LoadResult call() throws AlraNoException
            {
                // The first argument is passed as null; the tracking data is the only input given.
                return strategy.startLoad(null, trackingData);
            }
        }, queueFailure);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public LoadTrace getLoadStatus(ID euid) throws AlraNoException
    {
        // Casts the id to the load-trace type before the primary-key lookup.
        return LoadTraceFactory.getInstance().findByPrimaryKey(POType.Perf.LoadTrace.cast(euid));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public LoadTrace getLoadStatus(String synchronizationId) throws AlraNoException
    {
        return LoadTraceFactory.getInstance().findBySynchronizationEuid(synchronizationId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean areRepresentationActionsPending() throws AlraNoException
    {
        // True as soon as any representation table is still in the pending status.
        return !TableFactory.getInstance().findByStatus(STATUS_PENDING).isEmpty();
    }

    /** Archives the tracking groups, points and fields of the snapshot (a process server's snapshot id). */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void archiveSnapshot(ID id) throws AlraNoException
    {
        // Archiving stamps the current time; restoreSnapshot clears the same column to null.
        setArchived(id, new Timestamp(System.currentTimeMillis()));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void restoreSnapshot(ID id) throws AlraNoException
    {
        setArchived(id, null);
    }

    private static void setArchived(ID id, Timestamp archived)
    {
        // Converts the snapshot id to the value held in the SNAPSHOT_ID columns.
        Object snapshotId = ID.getDBValue(POType.Snapshot.cast(id));
        // The three tables are updated in turn within the one transaction the public methods
        // require.
        for (String table : new String[] {"PFS_TRACKING_GROUP", "PFS_TRACKING_POINT", "PFS_TRACKED_FIELD"}) {
            jdbc().update("update " + table + " set ARCHIVED = ? where SNAPSHOT_ID = ?", archived, snapshotId);
        }
    }

    /** The words the database reserves (JDBC's SQL keywords), upper case. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Set getDatabaseReservedWords() throws AlraNoException
    {
        return DbUtils.executeInTransaction(new SpringConnectionFactory(), new DbUtils.ConnectionExecuteFunction<Set>() {
            public Set execute(Connection c) throws SQLException
            {
                Set<String> words = new TreeSet<String>();
                // getSQLKeywords gives a comma-separated list; each entry is trimmed and
                // upper-cased, and the TreeSet sorts and drops duplicates, so " limit,Limit ,
                // OFFSET" becomes {LIMIT, OFFSET}.
                for (String word : c.getMetaData().getSQLKeywords().split(",")) {
                    words.add(word.trim().toUpperCase());
                }
                return words;
            }
        });
    }

    /**
     * How many tracked fields a tracking group's table holds: the database's columns in a table
     * less the table's standard columns; the type takes no more room than another.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public int getMaxColumnsForType(String typeSignature) throws AlraNoException
    {
        int maxColumns = DbUtils.executeInTransaction(new SpringConnectionFactory(), new DbUtils.ConnectionExecuteFunction<Integer>() {
            public Integer execute(Connection c) throws SQLException
            {
                // JDBC's getMaxColumnsInTable returns 0 when there is no limit or it is unknown.
                return Integer.valueOf(c.getMetaData().getMaxColumnsInTable());
            }
        }).intValue();
        // With no limit any count fits; otherwise the standard columns are taken off, so 1000
        // columns leave 994 for fields.
        return maxColumns == 0 ? Integer.MAX_VALUE : maxColumns - STANDARD_COLUMNS;
    }

    /** The performance server keeps no task records; see the README. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map loadTasksByEuid(ID euid, Collection eventTrackingRepresentationEuids) throws AlraNoException
    {
        throw new AlraNoException("The performance server keeps no task records");
    }

    /** The performance server keeps no task records, so no user mappings of theirs; see the README. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public void saveUserMappings(Set users, ID euid) throws AlraNoException
    {
        throw new AlraNoException("The performance server keeps no task records");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public DataTransferErrors getDataTransferErrors(int startIndex, int endIndex) throws AlraNoException
    {
        return DataTransferCore.getErrors(startIndex, endIndex);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int deleteErrors(List list) throws AlraNoException
    {
        // Deletes the listed errors without queueing their records again; the count is of rows
        // deleted.
        return DataTransferCore.takeErrors(list, false);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int deleteAllErrors() throws AlraNoException
    {
        // A null list makes DataTransferCore take every error in its table.
        return DataTransferCore.takeErrors(null, false);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int scheduleErrorsForReprocessing(List list) throws AlraNoException
    {
        // Queues each listed error's record for transfer again, then deletes the error.
        return DataTransferCore.takeErrors(list, true);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int scheduleAllErrorsForReprocessing() throws AlraNoException
    {
        return DataTransferCore.takeErrors(null, true);
    }

    private static SimpleJdbcTemplate jdbc()
    {
        // Looks the shared Spring JDBC template up in the registry on each call.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }
}
