/*
 * Maps PFS_TIMING_INTERVAL rows to TimingInterval objects and PFS_TIMING_INTERVAL_BOUND rows to
 * their bounds, all through TrackingStore's shared JDBC template. findAll reads a system's
 * intervals, then runs one extra query per interval to attach its bounds. save updates the
 * interval row if its id exists and inserts it otherwise, then deletes all of that interval's
 * bound rows and inserts one row per bound it holds. createTimingInterval only assigns a generated
 * id, so the interval reaches the database only through save.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** Reads and writes the timing intervals of PFS_TIMING_INTERVAL with their bounds (PFS_TIMING_INTERVAL_BOUND). */
public class TimingIntervalFactory
{
    /**
     * Created eagerly and holding no mutable state, so all callers share this one instance.
     */
    private static final TimingIntervalFactory instance = new TimingIntervalFactory();

    private static final ParameterizedRowMapper<TimingInterval> MAPPER = new ParameterizedRowMapper<TimingInterval>() {
        public TimingInterval mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            TimingInterval interval = new TimingInterval();
            interval.setTimingIntervalId(rs.getBigDecimal("TIMING_INTERVAL_ID"));
            interval.setSystemId(TrackingStore.number(POType.Perf.SystemDefinition, rs, "SYSTEM_ID"));
            interval.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
            // Only the exact text "T" gives true. "F", any other value and SQL null all give
            // false.
            interval.setIsAuto("T".equals(rs.getString("IS_AUTO")));
            interval.setName(rs.getString("NAME"));
            interval.setDescription(rs.getString("DESCRIPTION"));
            interval.setStartBound(TrackingStore.integer(rs, "START_BOUND"));
            interval.setEndBound(TrackingStore.integer(rs, "END_BOUND"));
            interval.setArchived(rs.getTimestamp("ARCHIVED"));
            return interval;
        }
    };

    /**
     * The interval id column is not mapped, because findAll adds each bound straight into the
     * interval it queried for.
     */
    private static final ParameterizedRowMapper<TimingIntervalBound> BOUND_MAPPER = new ParameterizedRowMapper<TimingIntervalBound>() {
        public TimingIntervalBound mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            TimingIntervalBound bound = new TimingIntervalBound();
            bound.setSnapshotId(TrackingStore.snapshot(rs));
            bound.setTrackingPointId(TrackingStore.uuid(POType.Perf.TrackingPoint, rs, "TRACKING_POINT_ID"));
            bound.setBound(TrackingStore.integer(rs, "BOUND"));
            bound.setArchived(rs.getTimestamp("ARCHIVED"));
            return bound;
        }
    };

    public static TimingIntervalFactory getInstance()
    {
        return instance;
    }

    /** A new interval with a new id, not saved yet. */
    public TimingInterval createTimingInterval() throws AlraNoException
    {
        TimingInterval interval = new TimingInterval();
        // Unlike the UUID-style ids of the other factories, this id is a number drawn from the
        // primary key generator for the table name. That call can throw AlraNoException.
        interval.setTimingIntervalId(PKGeneratorSingleton.getInstance().getNextPK("PFS_TIMING_INTERVAL"));
        return interval;
    }

    public List<TimingInterval> findAll(ID<POType.Perf.SystemDefinition> systemId)
    {
        // No order by is used, so neither intervals nor bounds come back in a guaranteed order.
        List<TimingInterval> intervals = TrackingStore.jdbc().query("select * from PFS_TIMING_INTERVAL where SYSTEM_ID = ?", MAPPER, TrackingStore.db(systemId));
        for (TimingInterval interval : intervals) {
            // Adds to the list the mapper's new interval already owns, so the bounds end up on the
            // same object that is returned.
            interval.getTimingIntervalBounds().addAll(TrackingStore.jdbc().query(
                "select * from PFS_TIMING_INTERVAL_BOUND where TIMING_INTERVAL_ID = ?", BOUND_MAPPER, interval.getTimingIntervalId()));
        }
        return intervals;
    }

    /** Saves the interval and replaces its bounds with those it holds. */
    public void save(TimingInterval interval)
    {
        SimpleJdbcTemplate jdbc = TrackingStore.jdbc();
        // The order of these values matches both the update's placeholders and the insert's column
        // list, with the id last in both. That lets one array serve either statement, so any new
        // column must be placed consistently in all three.
        Object[] values = {TrackingStore.db(interval.getSystemId()), interval.getExternalUniqueId(), interval.getIsAuto() ? "T" : "F",
            interval.getName(), interval.getDescription(), interval.getStartBound(), interval.getEndBound(), interval.getArchived(),
            interval.getTimingIntervalId()};
        // Checks whether the row exists before choosing update or insert. Saving the same object
        // twice therefore updates the row instead of failing on a duplicate key.
        if (TrackingStore.exists("select count(*) from PFS_TIMING_INTERVAL where TIMING_INTERVAL_ID = ?", interval.getTimingIntervalId())) {
            jdbc.update("update PFS_TIMING_INTERVAL set SYSTEM_ID = ?, EXTERNAL_UNIQUE_ID = ?, IS_AUTO = ?, NAME = ?, DESCRIPTION = ?, START_BOUND = ?, END_BOUND = ?, ARCHIVED = ? where TIMING_INTERVAL_ID = ?", values);
        } else {
            jdbc.update("insert into PFS_TIMING_INTERVAL (SYSTEM_ID, EXTERNAL_UNIQUE_ID, IS_AUTO, NAME, DESCRIPTION, START_BOUND, END_BOUND, ARCHIVED, TIMING_INTERVAL_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        }
        // Deleting first means the stored bounds become exactly the list. A bound removed from the
        // list disappears from the table, and an empty list leaves the interval with no bounds.
        jdbc.update("delete from PFS_TIMING_INTERVAL_BOUND where TIMING_INTERVAL_ID = ?", interval.getTimingIntervalId());
        for (TimingIntervalBound bound : interval.getTimingIntervalBounds()) {
            jdbc.update("insert into PFS_TIMING_INTERVAL_BOUND (TIMING_INTERVAL_ID, TRACKING_POINT_ID, SNAPSHOT_ID, BOUND, ARCHIVED) values (?, ?, ?, ?, ?)",
                interval.getTimingIntervalId(), TrackingStore.db(bound.getTrackingPointId()), TrackingStore.db(bound.getSnapshotId()), bound.getBound(), bound.getArchived());
        }
    }
}
