package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.StatisticsDelegate;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.client.persistence.tracking.ViewFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.tracking.statistics.RecordCounts;
import com.alvilin.utility.spring.TransactionType;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Counts the performance server's records: systems, tracking groups, points, fields, field uses,
 * intervals and bounds, values (the rows of the groups' tables and of the tracked value table) and
 * the rows of each tracking group view, and the tasks and timing interval values those records give.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.StatisticsBean")
public class StatisticsCore implements StatisticsDelegate
{
    @TransactionType(propagation = Propagation.SUPPORTS)
    public RecordCounts getCounts() throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        RecordCounts counts = new RecordCounts();
        counts.setSystemCount(jdbc.queryForInt("select count(*) from PFS_SYSTEM_DEFINITION"));
        counts.setTrackingGroupCount(jdbc.queryForInt("select count(*) from PFS_TRACKING_GROUP"));
        counts.setTrackingPointCount(jdbc.queryForInt("select count(*) from PFS_TRACKING_POINT"));
        counts.setTrackedFieldCount(jdbc.queryForInt("select count(*) from PFS_TRACKED_FIELD"));
        counts.setTrackedFieldUseCount(jdbc.queryForInt("select count(*) from PFS_TRACKED_FIELD_USE"));
        counts.setTimingIntervalCount(jdbc.queryForInt("select count(*) from PFS_TIMING_INTERVAL"));
        counts.setTimingIntervalBoundsCount(jdbc.queryForInt("select count(*) from PFS_TIMING_INTERVAL_BOUND"));
        counts.setTrackedValueCount(jdbc.queryForInt("select count(*) from LSW_TRACKED_VALUE"));
        int pointValues = 0;
        // the point and task of each stored record: the tracked value table's and each group view's rows
        StringBuilder records = new StringBuilder("select TRACKING_POINT_ID, TASK_ID, coalesce(FUNCTIONAL_TASK_ID, TASK_ID) as WORK_ID from LSW_TRACKED_VALUE");
        for (View view : ViewFactory.getInstance().findAll()) {
            if (view.isTrackingGroup()) {
                // view names are the representation manager's own, made from the group names
                int rows = jdbc.queryForInt("select count(*) from " + view.getName());
                counts.getViewCounts().add(new RecordCounts.ViewCount(view.getName(), rows));
                pointValues += rows;
                records.append(" union select TRACKING_POINT_ID, TASK_ID, coalesce(FUNCTIONAL_TASK_ID, TASK_ID) from ").append(view.getName());
            }
        }
        counts.setTrackingPointValueCount(pointValues);
        counts.setTaskCount(jdbc.queryForInt("select count(distinct TASK_ID) from (" + records + ") r"));
        // an interval has a value for a task (or the process instance it is part of) that has records
        // at a start point and at an end point of the interval
        counts.setTimingIntervalValueCount(jdbc.queryForInt("with r as (" + records + ") select count(*) from (select distinct"
            + " s.TIMING_INTERVAL_ID, a.WORK_ID from r a join PFS_TIMING_INTERVAL_BOUND s on s.TRACKING_POINT_ID = a.TRACKING_POINT_ID and s.BOUND = ?"
            + " join PFS_TIMING_INTERVAL_BOUND e on e.TIMING_INTERVAL_ID = s.TIMING_INTERVAL_ID and e.BOUND = ?"
            + " join r b on b.TRACKING_POINT_ID = e.TRACKING_POINT_ID and b.WORK_ID = a.WORK_ID) v",
            TimingIntervalBound.INTERVAL_START, TimingIntervalBound.INTERVAL_END));
        return counts;
    }
}
