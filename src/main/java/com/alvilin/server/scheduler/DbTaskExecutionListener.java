/*
 * Writes one history row for each finished task, whether it completed or failed, and ignores the
 * start of execution. Both outcomes go through recordTaskStatus, which runs one insert in a
 * transaction using the history query from the scheduler configuration. The event manager name
 * should be set before tasks finish, because it is copied into each row. Database failures are
 * logged and not passed back to the caller.
 */
package com.alvilin.server.scheduler;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.eventmanager.SchedulerConfig;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.QueryUtil;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * DbTaskExecutionListener records the outcome of each
 * task execution, successful or failed, in the task
 * history table.
 */
public class DbTaskExecutionListener implements TaskExecutionListener {

    private static final Logger logCat = Logger.getLogger(DbTaskExecutionListener.class);
    private ConnectionFactory connectionFactory;
    private String eventManagerName;
    /**
     * Read once when the listener is built, from the global configuration.
     */
    private SchedulerConfig sConfig = TWConfiguration.getInstance().getEventManager().getScheduler();

    public DbTaskExecutionListener() {
        connectionFactory = new SpringConnectionFactory();
    }

    public void setEventManagerName(String eventManagerName) {
        this.eventManagerName = eventManagerName;
    }

    public void taskExecutionStarting(FullTask task) {

    }

    public void taskCompleted(FullTask task, Date completedTime) {
        recordTaskStatus(task, completedTime, null);
    }

    public void taskError(FullTask task, Date completedTime, Throwable exception) {
        recordTaskStatus(task, completedTime, exception);
    }

    private void recordTaskStatus(final FullTask task, final Date completedTime,
                                 final Throwable exception) {
        try {
            DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction() {
                public Object execute(Connection c) throws SQLException {

                    // A null exception marks success, stored as 1, and failure as 0.
                    final boolean wasSuccess = exception == null;
                    final long localExecuteTime = task.getExecuteTime().getTime();
                    // Run time in seconds from the task's execute time to completion; 1,500 ms
                    // gives 1.5.
                    final float executeTime = (completedTime.getTime() - localExecuteTime) / 1000.0f;
                    final String exceptionText = exception == null ? null : exception.toString();

                    PreparedStatement ps = null;
                    try {
                        // The sixteen parameters are bound by position, so their order must match
                        // the placeholders in the configured query.
                        ps = c.prepareStatement(sConfig.getHistoryAddTaskQuery());
                        ps.setInt(1, task.getTaskId());
                        ps.setInt(2, task.getReExecuteCount());
                        ps.setInt(3, wasSuccess ? 1 : 0);
                        ps.setString(4, exceptionText);
                        ps.setString(5, task.getDescription());
                        ps.setInt(6, task.getQueueId());
                        ps.setTimestamp(7, QueryUtil.dateToTimestamp(task.getDbScheduledTime()));
                        ps.setInt(8, task.getDiscriminator());
                        ps.setString(9, eventManagerName);
                        ps.setInt(10, task.getBlackoutCalendarId());
                        // A task with no blackout behavior is recorded with code 0.
                        ps.setInt(11, task.getBlackoutBehavior() == null ? 0 : task.getBlackoutBehavior().getCode());
                        ps.setString(12, task.getExecClassName());
                        byte[] argsByteArray = QueryUtil.stringToBytes(task.getArguments());
                        ps.setBytes(13, argsByteArray);
                        ps.setInt(14, task.isInClosingTransaction() ? 1 : 0);
                        ps.setTimestamp(15, QueryUtil.dateToTimestamp(task.getDbExecuteTime()));
                        ps.setFloat(16, executeTime);
                        ps.executeUpdate();
                    } finally {
                        // Closed in finally so the statement is released even when the insert
                        // throws.
                        if (ps != null) {
                            ps.close();
                        }
                    }
                    return null;
                }
            });
        } catch (AlraNoException twe) {
            // Logged and swallowed, so a failure to record history does not propagate to the code
            // that reported the task outcome.
            logCat.error("Exception recording task execution", twe);
        }
    }
}
