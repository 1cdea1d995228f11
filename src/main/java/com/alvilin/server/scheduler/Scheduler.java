/*
 * Runs the due rows of LSW_EM_TASK on a daemon thread that loops until stop. Each pass first makes
 * sure the instance row exists (registering and loading blackout calendars once) or refreshes its
 * expiration as a heartbeat, then runs rounds while not paused. In a round, one transaction locks
 * up to 20 due SCHEDULED rows and marks them EXECUTING under this instance id. Each task then runs
 * outside that transaction, its listeners hear the outcome, and a separate transaction retries,
 * reschedules, releases or deletes its row. Between passes the thread waits POLL_INTERVAL, unless
 * signalScheduleChange wakes it.
 */
package com.alvilin.server.scheduler;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.eventmanager.SchedulerConfig;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.QueryUtil;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * The scheduler of this server: a thread that runs the due tasks of lsw_em_task. It registers
 * itself in lsw_em_instance, takes the tasks whose time has come, makes an instance of each task's
 * execution class and runs it, then removes the task, or moves a repeating one on to its next
 * time. A failed run is tried again a minute later, up to three runs. While paused it runs
 * nothing. Tasks of a blackout calendar that are due inside a blackout wait for its end.
 */
public class Scheduler implements Coordinator
{
    private static final Logger log = Logger.getLogger(Scheduler.class);

    private static final String INSTANCE_TABLE_ID = "lsw_em_instance";
    /**
     * The wait between passes; stop also waits up to twice this for the thread to end.
     */
    private static final long POLL_INTERVAL = 5000;
    /** How long the registration lasts without a heartbeat. */
    private static final long EXPIRATION_INTERVAL = 5 * 60 * 1000;
    /**
     * Added to the database time at which the task was taken, not to its due time.
     */
    private static final long RETRY_INTERVAL = 60 * 1000;
    /**
     * reExecuteCount starts at 0: runs with counts 0 and 1 that fail are retried with counts 1 and
     * 2, and a failure at count 2 (2 + 1 is not below 3) is handled like a finished run, so at
     * most three runs are made.
     */
    private static final int MAX_EXEC_FAILURES = 3;
    /**
     * Caps the rows of one take through setMaxRows; a full round means more may be due, so runLoop
     * goes on without waiting.
     */
    private static final int TASKS_PER_ROUND = 20;

    private static final String INSERT_INSTANCE = "insert into LSW_EM_INSTANCE (INSTANCE_ID, NAME, EXPIRATION, STATUS) values (?, ?, ?, ?)";
    private static final String UPDATE_INSTANCE = "update LSW_EM_INSTANCE set EXPIRATION = ?, STATUS = ? where INSTANCE_ID = ?";
    /**
     * Compares against the database's clock, and "for update" locks the chosen rows for the take
     * transaction, so they are marked EXECUTING before another transaction can take them.
     */
    private static final String SELECT_DUE_TASKS = "select TASK_ID, DESCRIPTION, QUEUE_ID, SCHEDULED_TIME, BLACKOUT_CALENDAR_ID, BLACKOUT_BEHAVIOR, "
        + "EXEC_CLASS, ARGS_SMALL, ARGS_LARGE, IN_CLOSING_TX, REPEAT_STRING, EXEC_FAILURE_COUNT from LSW_EM_TASK "
        + "where STATUS = ? and SCHEDULED_TIME <= ? order by SCHEDULED_TIME for update";
    private static final String TAKE_TASK = "update LSW_EM_TASK set STATUS = ?, TASK_OWNER = ? where TASK_ID = ?";
    private static final String DELETE_TASK = "delete from LSW_EM_TASK where TASK_ID = ?";
    /**
     * Setting TASK_OWNER back to 0 hands the row back to any scheduler; the parameters are status,
     * next time, failure count, last due time, last run time and id.
     */
    private static final String RESCHEDULE_TASK = "update LSW_EM_TASK set STATUS = ?, TASK_OWNER = 0, SCHEDULED_TIME = ?, "
        + "EXEC_FAILURE_COUNT = ?, LAST_SCHEDULED_TIME = ?, LAST_EXECUTE_TIME = ? where TASK_ID = ?";
    /**
     * Used for a blackout: the row returns to SCHEDULED at the blackout end, and its failure count
     * and last times stay as they were.
     */
    private static final String RELEASE_TASK = "update LSW_EM_TASK set STATUS = ?, TASK_OWNER = 0, SCHEDULED_TIME = ? where TASK_ID = ?";

    private final ConnectionFactory connectionFactory;
    /**
     * Read once at construction; it supplies the keyword delete query that runs with every
     * DELETE_TASK.
     */
    private final SchedulerConfig sConfig = TWConfiguration.getInstance().getEventManager().getScheduler();
    /**
     * Stored as NAME in the instance row and given to the history listener.
     */
    private final String name = ManagementFactory.getRuntimeMXBean().getName();
    /**
     * Notified in list order; nothing in this class adds more than the history listener the
     * constructor puts in.
     */
    private final List<TaskExecutionListener> listeners = new ArrayList<TaskExecutionListener>();
    /**
     * 0 means not yet registered: runLoop registers then, and stop writes no status.
     */
    private int instanceId;
    private volatile boolean running;
    private volatile boolean paused;
    /**
     * Guarded by this object's monitor; it lets a signal that arrives during a round skip the next
     * wait.
     */
    private boolean signalled;
    private Thread thread;

    public Scheduler(final DataSource dataSource)
    {
        // Each transaction gets a new connection from the data source through this factory.
        this.connectionFactory = new ConnectionFactory() {
            public Connection getConnection() throws SQLException
            {
                return dataSource.getConnection();
            }
        };
        DbTaskExecutionListener history = new DbTaskExecutionListener();
        history.setEventManagerName(name);
        listeners.add(history);
    }

    /**
     * Starts the scheduler's thread and makes it the one the task manager signals.
     */
    public synchronized void start()
    {
        // Set before the thread starts, so runLoop's first check sees it.
        running = true;
        AlranoAdapter.setScheduler(this);
        thread = new Thread(new Runnable() {
            public void run()
            {
                runLoop();
            }
        }, "Scheduler");
        // A daemon thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops the thread after the task it runs, and marks the registration disconnected.
     */
    public void stop()
    {
        Thread t;
        // Clearing running and calling notifyAll under the monitor wakes a thread that is waiting
        // in runLoop.
        synchronized (this) {
            running = false;
            t = thread;
            notifyAll();
        }
        // Cleared only while the adapter still points at this scheduler, so a scheduler started
        // later is not removed.
        if (AlranoAdapter.getScheduler() == this) {
            AlranoAdapter.setScheduler(null);
        }
        if (t != null) {
            try {
                // The join is bounded; a task that runs longer than 10 seconds does not hold up
                // stop.
                t.join(POLL_INTERVAL * 2);
            }
            catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared.
                Thread.currentThread().interrupt();
            }
        }
        if (instanceId != 0) {
            try {
                updateInstance(SchedulerStatus.DISCONNECTED);
            }
            catch (AlraNoException e) {
                log.warn("Cannot mark scheduler " + instanceId + " disconnected", e);
            }
        }
    }

    public synchronized void signalScheduleChange()
    {
        signalled = true;
        notifyAll();
    }

    public int getInstanceId()
    {
        return instanceId;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public void pause() throws AlraNoException
    {
        // Tasks already taken in a round still run; only further rounds stop once the flag is
        // seen.
        paused = true;
        updateInstance(SchedulerStatus.PAUSED);
    }

    public void resume() throws AlraNoException
    {
        paused = false;
        updateInstance(SchedulerStatus.ACTIVE);
        // The signal starts a new pass at once instead of after the wait.
        signalScheduleChange();
    }

    private void runLoop()
    {
        while (running) {
            try {
                // Registration failing leaves instanceId at 0, so the next pass tries again.
                if (instanceId == 0) {
                    register();
                    BlackoutCalendarUtils.updateBlackoutCalendar(connectionFactory);
                }
                else {
                    // Refreshes the expiration on every pass, including paused ones.
                    updateInstance(paused ? SchedulerStatus.PAUSED : SchedulerStatus.ACTIVE);
                }
                boolean more = true;
                // Rounds repeat back to back while each returns a full set of tasks.
                while (more && running && !paused) {
                    more = runDueTasks();
                }
            }
            catch (Throwable e) {
                log.error("Scheduler round failed", e);
            }
            synchronized (this) {
                // A signal set during the pass skips the wait, and the flag is cleared either way,
                // so one signal causes at most one extra pass.
                if (running && !signalled) {
                    try {
                        wait(POLL_INTERVAL);
                    }
                    catch (InterruptedException e) {
                        // An interrupt ends the thread without a status update.
                        return;
                    }
                }
                signalled = false;
            }
        }
    }

    private void register() throws AlraNoException
    {
        // The key comes from the generator before the transaction, so a failed insert uses up that
        // id.
        final int id = PKGeneratorSingleton.getInstance().getNextPK(INSTANCE_TABLE_ID).intValue();
        DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction<Void>() {
            public Void execute(Connection c) throws SQLException
            {
                PreparedStatement ps = c.prepareStatement(INSERT_INSTANCE);
                try {
                    ps.setInt(1, id);
                    ps.setString(2, name);
                    // The expiration is counted from the database's clock, not the server's.
                    ps.setTimestamp(3, QueryUtil.dateToTimestamp(expiration(c)));
                    ps.setInt(4, (paused ? SchedulerStatus.PAUSED : SchedulerStatus.ACTIVE).getCode());
                    ps.executeUpdate();
                }
                finally {
                    ps.close();
                }
                return null;
            }
        });
        // Set only after the insert committed, so a failed insert leaves the scheduler
        // unregistered.
        instanceId = id;
        log.info("Scheduler " + name + " registered as instance " + id);
    }

    private void updateInstance(final SchedulerStatus status) throws AlraNoException
    {
        DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction<Void>() {
            public Void execute(Connection c) throws SQLException
            {
                executeUpdate(c, UPDATE_INSTANCE, QueryUtil.dateToTimestamp(expiration(c)), status.getCode(), instanceId);
                return null;
            }
        });
    }

    private static Date expiration(Connection c) throws SQLException
    {
        // For example, database time 10:00:00 gives an expiration of 10:05:00.
        return new Date(DbUtils.getCurrentDbTime(c).getTime() + EXPIRATION_INTERVAL);
    }

    /**
     * Takes the due tasks and runs them one after another.
     *
     * @return whether as many tasks were due as one round takes, so more may be waiting
     */
    private boolean runDueTasks() throws AlraNoException
    {
        List<FullTask> tasks = DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction<List<FullTask>>() {
            public List<FullTask> execute(Connection c) throws SQLException
            {
                return takeDueTasks(c);
            }
        });
        for (FullTask task : tasks) {
            if (!running) {
                break;
            }
            runTask(task);
        }
        // For example, 20 rows taken returns true and another round follows, while 7 returns false
        // and the loop waits.
        return tasks.size() == TASKS_PER_ROUND;
    }

    private List<FullTask> takeDueTasks(Connection c) throws SQLException
    {
        // Both clocks are read once, so every task of the round gets the same pair of times.
        Date dbNow = DbUtils.getCurrentDbTime(c);
        Date now = new Date();
        List<FullTask> tasks = new ArrayList<FullTask>();
        PreparedStatement ps = c.prepareStatement(SELECT_DUE_TASKS);
        try {
            ps.setInt(1, TaskStatus.SCHEDULED.getCode());
            ps.setTimestamp(2, QueryUtil.dateToTimestamp(dbNow));
            ps.setMaxRows(TASKS_PER_ROUND);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                FullTask task = new FullTask();
                task.setTaskId(rs.getInt(1));
                task.setDescription(rs.getString(2));
                task.setQueueId(rs.getInt(3));
                task.setDbScheduledTime(QueryUtil.timestampToDate(rs.getTimestamp(4)));
                // The server-clock time comes from DateUtils.translateDate, given the stored time
                // and both current readings; the database value stays in dbScheduledTime for
                // rescheduling.
                task.setScheduledTime(DateUtils.translateDate(task.getDbScheduledTime(), now.getTime(), dbNow.getTime()));
                task.setBlackoutCalendarId(rs.getInt(5));
                // A code with no BlackoutBehavior throws IllegalArgumentException out of this
                // take.
                task.setBlackoutBehavior(BlackoutBehavior.fromCode(rs.getInt(6)));
                task.setExecClassName(rs.getString(7));
                // Arguments come from ARGS_SMALL, or, when that is null, from the bytes of
                // ARGS_LARGE through QueryUtil.bytesToString.
                String args = rs.getString(8);
                if (args == null) {
                    byte[] bytes = rs.getBytes(9);
                    args = bytes == null ? null : QueryUtil.bytesToString(bytes);
                }
                task.setArguments(args);
                task.setInClosingTransaction(rs.getInt(10) != 0);
                task.setRepeatString(rs.getString(11));
                task.setReExecuteCount(rs.getInt(12));
                task.setDiscriminator(instanceId);
                task.setDbExecuteTime(dbNow);
                task.setExecuteTime(now);
                tasks.add(task);
            }
            rs.close();
        }
        finally {
            ps.close();
        }
        // Marked after all rows are read, in the same transaction that holds their locks.
        for (FullTask task : tasks) {
            executeUpdate(c, TAKE_TASK, TaskStatus.EXECUTING.getCode(), instanceId, task.getTaskId());
        }
        return tasks;
    }

    private void runTask(FullTask task)
    {
        // A calendar id with no blackout range also gives null, and the task then runs.
        BlackoutCalendar blackout = task.getBlackoutCalendarId() == 0 ? null
            : BlackoutCalendarUtils.getBlackoutCalendar(task.getBlackoutCalendarId());
        if (blackout != null && blackout.isBlackedOut(task.getDbExecuteTime())) {
            Date end = blackout.getNextBlackoutEnd(task.getDbExecuteTime());
            // When the calendar gives no end, the task runs despite the blackout.
            if (end != null) {
                // Released before any listener is told, so a blackout causes no history entry and
                // no change to the failure count.
                finish(task, RELEASE_TASK, TaskStatus.SCHEDULED.getCode(), QueryUtil.dateToTimestamp(end), task.getTaskId());
                return;
            }
        }
        for (TaskExecutionListener listener : listeners) {
            listener.taskExecutionStarting(task);
        }
        Throwable failure = null;
        try {
            // A class that cannot be found or built, or is not a TaskExecutable, fails the same
            // way as an exception thrown by the task.
            TaskExecutable executable = (TaskExecutable) Class.forName(task.getExecClassName()).getConstructor().newInstance();
            executable.execute(task);
        }
        catch (Throwable e) {
            failure = e;
            log.error("Task " + task.getTaskId() + " (" + task.getDescription() + ") failed", e);
        }
        // The completion time comes from the server's clock, unlike the database times written to
        // the row.
        Date completed = new Date();
        for (TaskExecutionListener listener : listeners) {
            if (failure == null) {
                listener.taskCompleted(task, completed);
            }
            else {
                listener.taskError(task, completed, failure);
            }
        }
        Date executed = task.getDbExecuteTime();
        // For example, a first failure at count 0 gives 1 < 3, so the row is due again at its run
        // time plus one minute, with count 1.
        if (failure != null && task.getReExecuteCount() + 1 < MAX_EXEC_FAILURES) {
            finish(task, RESCHEDULE_TASK, TaskStatus.SCHEDULED.getCode(), QueryUtil.dateToTimestamp(new Date(executed.getTime() + RETRY_INTERVAL)),
                task.getReExecuteCount() + 1, QueryUtil.dateToTimestamp(task.getDbScheduledTime()), QueryUtil.dateToTimestamp(executed), task.getTaskId());
            return;
        }
        // Reached after a success or after the last allowed failure.
        Date next = getNextScheduledTime(task);
        if (next == null) {
            finish(task, DELETE_TASK, task.getTaskId());
        }
        else {
            // The failure count starts again at 0 for the next time.
            finish(task, RESCHEDULE_TASK, TaskStatus.SCHEDULED.getCode(), QueryUtil.dateToTimestamp(next), 0,
                QueryUtil.dateToTimestamp(task.getDbScheduledTime()), QueryUtil.dateToTimestamp(executed), task.getTaskId());
        }
    }

    /**
     * The next run of a repeating task, or null. A task that runs each missed time after a
     * blackout counts on from its scheduled time, others from now.
     */
    private static Date getNextScheduledTime(FullTask task)
    {
        if (task.getRepeatString() == null) {
            return null;
        }
        try {
            Date from = task.getBlackoutBehavior() == BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT ? task.getDbScheduledTime()
                : task.getDbExecuteTime();
            // The repeat string is parsed again on each run, and CronEvaluator returns the first
            // run after that time.
            return new CronEvaluator(task.getRepeatString()).getNextScheduledTime(from);
        }
        catch (ParseException e) {
            log.error("Task " + task.getTaskId() + " has a repeat string that cannot be read: " + task.getRepeatString(), e);
            return null;
        }
    }

    private void finish(FullTask task, final String query, final Object... params)
    {
        try {
            // Each update runs in its own transaction; a failure is logged and not thrown, so the
            // loop goes on with the next task.
            DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction<Void>() {
                public Void execute(Connection c) throws SQLException
                {
                    executeUpdate(c, query, params);
                    // Comparing by reference works because callers pass the DELETE_TASK constant
                    // itself.
                    if (query == DELETE_TASK) {
                        // The keyword query gets the same parameters, so it must take the task id
                        // as its only parameter.
                        executeUpdate(c, sConfig.getEngineDeleteKeywordsQuery(), params);
                    }
                    return null;
                }
            });
        }
        catch (AlraNoException e) {
            log.error("Cannot update task " + task.getTaskId() + " after its run", e);
        }
    }

    private static void executeUpdate(Connection c, String query, Object... params) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(query);
        try {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1, so params[0] fills the first placeholder.
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        }
        finally {
            ps.close();
        }
        // Logged after the statement ran and was closed.
        if (log.isDebugEnabled()) {
            log.debug(query + " " + Arrays.asList(params));
        }
    }
}
