package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.StatisticsDelegate;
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
 * the rows of each tracking group view. It keeps no tasks or interval values: those counts are 0.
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
        for (View view : ViewFactory.getInstance().findAll()) {
            if (view.isTrackingGroup()) {
                // view names are the representation manager's own, made from the group names
                int rows = jdbc.queryForInt("select count(*) from " + view.getName());
                counts.getViewCounts().add(new RecordCounts.ViewCount(view.getName(), rows));
                pointValues += rows;
            }
        }
        counts.setTrackingPointValueCount(pointValues);
        return counts;
    }
}
