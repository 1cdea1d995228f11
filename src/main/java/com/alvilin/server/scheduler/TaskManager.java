package com.alvilin.server.scheduler;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.eventmanager.SchedulerConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.QueryUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class encapsulates the AlraNo APIs for managing tasks in the
 * scheduler.
 * 
 */
public class TaskManager
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = TaskManager.class.getName();

   /** This is the largest string we can insert as an argument, measured
    * by the number of characters (not bytes!)
    */
   private static final int ARGS_STR_MAX_LENGTH = 1000;

   /** Only instance of this class */
   private static TaskManager instance = new TaskManager();

   /** Configuration for the scheduler */
   private SchedulerConfig sConfig = TWConfiguration.getInstance().getEventManager().getScheduler();

   private static final String TASK_TABLE_ID = "lsw_em_task";

   /**
    * Hidden constructor for singleton class
    */
   private TaskManager() {
   }

   /**
    * Returns the singleton instance of this class.
    * @return the singleton instance of this class
    */
   public static TaskManager getInstance() {
      // The instance is created eagerly when the class loads, so every caller gets the same
      // object.
      return instance;
   }

   /**
    * Cancels all scheduled tasks containing the given keywords (will not
    * affect tasks which are currently executing).  If no tasks match the given
    * keyword, then this method does nothing.
    * @param cf
    * @param keywords list of keywords the tasks must all contain
    * @return the number of tasks cancelled
    * @throws AlraNoException in case of database error
    */
   public int cancelTasks(final ConnectionFactory cf, final List<String> keywords) throws AlraNoException {
      Number n = DbUtils.executeInTransaction(cf, new DbUtils.ConnectionExecuteFunction<Number>(){
         public Number execute(Connection c) throws SQLException {
            return cancelTasks(keywords, c);
         }
      });
      // A null result from the transaction is reported as zero tasks.
      return n == null ? 0 : n.intValue();
   }

   /**
    * Cancels all scheduled tasks containing the given keywords (will not
    * affect tasks which are currently executing).  If no tasks match the given
    * keyword, then this method does nothing.  This version of the method is
    * intended to allow this method to be used in a transaction involving other
    * methods of this class.
    * @param keywords list of keywords the tasks must all contain
    * @param c
    * @return the number of tasks cancelled
    * @throws SQLException in case of database error
    */
   public int cancelTasks(List<String> keywords, Connection c) throws SQLException {
      final String METHOD_NAME = "cancelTasks";

      PreparedStatement psQuery = null;
      PreparedStatement psDeleteTasks = null;
      PreparedStatement psDeleteKeywords = null;
      Set<Integer> taskIds = null;
      int period;

      period = SchedulerInstrumentations.cancelTaskSQL.begin();
      try {
         try {
            psQuery = c.prepareStatement(sConfig.getManagerSelectKeywordsMatchQuery());

            for (String keyword: keywords) {

               if (logger.isLoggable(Level.FINE)) {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                        "cancelTasks: keyword is '" + keyword + "'");
               }

               psQuery.setString(1, keyword);
               ResultSet rs = psQuery.executeQuery();
               HashSet<Integer> set = new HashSet<Integer>();
               while (rs.next()) {
                  set.add(rs.getInt(1));
               }

               // Intersecting the per-keyword id sets keeps only tasks that carry every keyword.
               // For example, if keyword A matches {1,2,3} and keyword B matches {2,3,4}, the
               // result is {2,3}. The list must hold at least one keyword, because taskIds stays
               // null until the first keyword is processed.
               if (taskIds == null) 
                  taskIds = set; // initialize set to first result found
               else 
                  taskIds.retainAll(set); // intersect the sets
            }

            if (logger.isLoggable(Level.FINE)) {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                     "cancelTasks: task Ids are: \n" + taskIds);
            }

            int affected = 0;
            for (Integer taskId: taskIds) {
               // The cancel statement is prepared lazily, so no statement is prepared when no task
               // matches.
               if (psDeleteTasks == null) {
                  psDeleteTasks = c.prepareStatement(sConfig.getManagerCancelTasksQuery());
               }
               // The EXECUTING status code is bound as the first parameter of the configured
               // cancel query, alongside each matched task id.
               psDeleteTasks.setInt(1, TaskStatus.EXECUTING.getCode());
               psDeleteTasks.setInt(2, taskId);
               affected += psDeleteTasks.executeUpdate();
            }

            if (logger.isLoggable(Level.FINE)) {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                     "cancelTasks: task cancel query deleted " + affected + " rows");
            }
         }
         finally {
            SchedulerInstrumentations.cancelTaskSQL.end(period);
         }

         int cancelled = taskIds.size();

         // Keyword cleanup and the cancelled counter run only when at least one task id matched.
         if (cancelled > 0) {
            period = SchedulerInstrumentations.cancelTaskSQL2.begin();
            try {
               psDeleteKeywords = c.prepareStatement(sConfig.getEngineDeleteKeywordsQuery());
               int affected = 0;
               for (Integer taskId: taskIds) { 
                  psDeleteKeywords.setInt(1, taskId);
                  affected += psDeleteKeywords.executeUpdate();
               }

               if (logger.isLoggable(Level.FINE)) {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                        "cancelTasks: keyword cleanup query deleted " + affected + 
                        " rows");
               }
            }
            finally {
               SchedulerInstrumentations.cancelTaskSQL2.end(period);
            }

            SchedulerInstrumentations.tasksCancelled.delta(cancelled);
         }

         return cancelled;
      }
      finally {
         // Statements are closed on every path, including when a query throws.
         if (psDeleteKeywords != null) psDeleteKeywords.close();
         if (psDeleteTasks != null) psDeleteTasks.close();
         if (psQuery != null) psQuery.close();
      }
   }

   /**
    * Builds the keyword match clause for a query, one formatted match per
    * distinct keyword, joined with "and". For use in rescheduleTasks().
    * 
    * @param keywords list of keywords for use in matching against tasks.
    * 
    * @return The keyword clause to be used in the statement.
    */				
   private String getKeywordClause(List<String> keywords) {
      // The TreeSet drops duplicate keywords and sorts them, so the same keywords in any order
      // produce the same SQL text. For example, ["b","a","b"] yields the clause for "a", then "
      // and ", then the clause for "b". An empty list yields an empty clause.
      Set<String> uniqueKeywords = new TreeSet<String>(keywords);
      MessageFormat keywordClauseFormat =
         new MessageFormat(sConfig.getManagerKeywordsMatchQuery());
      StringBuffer buf = new StringBuffer(500);

      Iterator<String> it = uniqueKeywords.iterator();
      while (it.hasNext()) {
         String keyword = it.next();
         // Keywords are placed into the SQL text rather than bound as parameters, so each one is
         // passed through QueryUtil.literal first.
         buf.append(keywordClauseFormat.format(new Object[] { QueryUtil.literal(keyword) } ));
         if (it.hasNext()) {
            buf.append(" and ");
         }		
      }
      return buf.toString();
   }

   /**
    * Reschedules all scheduled tasks containing the given keywords (will not
    * affect tasks which are currently executing).  If no tasks match the given
    * keyword, then this method does nothing.
    * @param cf
    * @param keywords list of keywords the tasks must all contain
    * @param newScheduledTime
    * @param adjustTime if true, then the scheduled time will be adjusted
    * for any skew between this JVM and the database clock 
    * @return the number of tasks rescheduled
    * @throws AlraNoException in case of database error
    */
   public int rescheduleTasks(final ConnectionFactory cf, final List<String> keywords, final Date newScheduledTime, final boolean adjustTime) throws AlraNoException {
      Number n = DbUtils.executeInTransaction(cf, new DbUtils.ConnectionExecuteFunction<Number>(){
         public Number execute(Connection c) throws SQLException {
            return rescheduleTasks(keywords, newScheduledTime, adjustTime, c);
         }
      });
      // The scheduler is signalled only after the transaction has returned, so it sees the new
      // times. The coordinator may be absent, in which case no signal is sent.
      Coordinator coord = AlranoAdapter.getScheduler();
      if (coord != null)
         coord.signalScheduleChange();
      return n == null ? 0 : n.intValue();
   }

   /**
    * Only SCHEDULED and ACQUIRED tasks are eligible for rescheduling. Executing tasks are left
    * alone, as the method contract states.
    */
   private static final List<Integer> reschedulableTaskStatuses = Arrays.asList(new Integer[] {
         TaskStatus.SCHEDULED.getCode(), 
         TaskStatus.ACQUIRED.getCode()
   });

   /**
    * Same as {@link #rescheduleTasks(ConnectionFactory, List, Date, boolean)}.
    * This version of the method allows this method to be part of a larger
    * transaction.
    * @param keywords list of keywords the tasks must all contain
    * @param newScheduledTime
    * @param adjustTime if true, then the scheduled time will be adjusted
    * for any skew between this JVM and the database clock 
    * @param c any database Connection
    * @return the number of tasks rescheduled
    * @throws SQLException in case of database error
    */
   public int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime, Connection c) throws SQLException {
      final String METHOD_NAME = "rescheduleTasks";

      // The clock adjustment uses the same connection and happens before the statement is
      // prepared.
      if (adjustTime) newScheduledTime = adjustTime(newScheduledTime,c);

      PreparedStatement ps = null;
      try {
         MessageFormat queryFormat = new MessageFormat(sConfig.getManagerRescheduleTasksQuery());
         // Format argument 0 is the keyword clause and argument 1 is the literal group of
         // reschedulable status codes. The new time and the SCHEDULED code are bound afterwards as
         // parameters 1 and 2.
         String query = queryFormat.format(new Object[] { getKeywordClause(keywords),
               QueryUtil.literalGroup(reschedulableTaskStatuses, Integer.class) });

         if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                  "rescheduleTasks: query is\n" + query);
         }

         ps = c.prepareStatement(query);
         ps.setTimestamp(1, QueryUtil.dateToTimestamp(newScheduledTime));
         ps.setInt(2, TaskStatus.SCHEDULED.getCode());
         int changed = ps.executeUpdate();

         SchedulerInstrumentations.tasksRescheduled.delta(changed);

         return changed;
      }
      finally {
         if (ps != null) ps.close();
      }
   }

   /**
    * Adds a batch of tasks to the scheduler.  
    * @param cf
    * @param tasks 
    * @param adjustTimes if true, then the times for each task will be adjusted
    * for any skew between this JVM and the database clock
    * @return the number of tasks created
    * @throws AlraNoException in case of an database error
    */
   public int scheduleTasks(final ConnectionFactory cf, final List<ScheduledTask> tasks, final boolean adjustTimes) throws AlraNoException {
      Number n = DbUtils.executeInTransaction(cf, new DbUtils.ConnectionExecuteFunction<Number>(){
         public Number execute(Connection c) throws SQLException, AlraNoException {
            return scheduleTasks(tasks, adjustTimes, c);
         }
      });
      // Signalling is optional and depends on configuration. The coordinator may be absent, in
      // which case no signal is sent.
      if (sConfig.isKickOnSchedule()) {
         Coordinator coord = AlranoAdapter.getScheduler();
         if (coord != null)
            coord.signalScheduleChange();
      }
      return n == null ? 0 : n.intValue();
   }

   /**
    * Adds a batch of tasks to the scheduler.  This version of this method can
    * be nested in a larger transaction.
    * @param tasks 
    * @param adjustTimes if true, then the times for each task will be adjusted
    * for any skew between this JVM and the database clock
    * @param c any database Connection
    * @return the number of tasks created 
    * @throws SQLException in case of database error
    * @throws AlraNoException if a task id cannot be generated
    */
   public int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes, Connection c) throws SQLException, AlraNoException {
      // Adjusting the times changes the ScheduledTask objects in place, so callers see the
      // translated times afterwards.
      if (adjustTimes) adjustTaskTimes(tasks, c);
      PreparedStatement insertTask = null;
      PreparedStatement insertKeyword = null;
      try {
         insertKeyword = c.prepareStatement(sConfig.getManagerInsertKeywordQuery());
         insertTask = c.prepareStatement(sConfig.getManagerInsertTaskQuery());
   
         int addedTasks = 0;
         int len = tasks.size();
         // Each chunk is written as its own batch. For example, 250 tasks give the sublists
         // [0,100), [100,200) and [200,250), which means three batches.
         for (int i = 0; i < len; i += 100) {
            // This loop breaks up the main list of ScheduledTasks into chunks
            // of at most 100 records, each inserted as its own batch.
   
            List<ScheduledTask> taskChunk = tasks.subList(i, Math.min(i+100, len));
   
            addedTasks += scheduleTaskChunk(taskChunk, insertTask, insertKeyword); 
         }
   
         SchedulerInstrumentations.tasksAdded.delta(addedTasks);
   
         return addedTasks;
      }
      finally {
         if (insertKeyword != null) insertKeyword.close();
         if (insertTask != null) insertTask.close();
      }
   }

   /**
    * Adjusts the given date for any skew between the clock of this JVM and
    * the clock of the database reached through the given connection.
    * @param d  - Date to adjust.
    * @param c  - Connection to the database whose clock is compared.
    * @return the adjusted date.
    */
   private Date adjustTime(Date d, Connection c) throws SQLException {
      // Both clocks are read once here, so the adjustment uses a single offset.
      long currentTime = System.currentTimeMillis();
      long currentDbTime = DbUtils.getCurrentDbTime(c).getTime();
      return DateUtils.translateDate(d, currentDbTime, currentTime);
   }


   /**
    * Adjusts the scheduled times of a set of tasks for any skew between the
    * clock of this JVM and the clock of the database.
    * @param tasks
    * @param c any database Connection
    * @throws SQLException if there is a database error
    */
   private void adjustTaskTimes(List<ScheduledTask> tasks, Connection c) throws SQLException {
      // Both clocks are read once, so every task in the batch is shifted by the same offset.
      long currentTime = System.currentTimeMillis();
      long currentDbTime = DbUtils.getCurrentDbTime(c).getTime();
      for (ScheduledTask task: tasks) {
         task.setScheduledTime(
               DateUtils.translateDate(
                     task.getScheduledTime(), currentDbTime, currentTime));
      }
   }

   /**
    * Loads a set of tasks into the scheduler's tables in the database
    * @param tasks
    * @param insertTask prepared statement for inserting a new task
    * @param insertKeyword prepared statement for inserting a new keyword
    * @return the number of tasks created 
    * @throws SQLException
    */
   private int scheduleTaskChunk(List<ScheduledTask> tasks, 
         PreparedStatement insertTask, PreparedStatement insertKeyword) 
   throws SQLException, AlraNoException {
      int tasksCreated = 0;

      for (ScheduledTask task: tasks) {

         // One generated key per task is used both for the task row and for each of its keyword
         // rows, which links them.
         BigDecimal taskId = PKGeneratorSingleton.getInstance().getNextPK(TASK_TABLE_ID);

         insertTask.setBigDecimal(1, taskId);
         insertTask.setString(2, task.getDescription());
         insertTask.setInt(3, task.getQueueId());
         insertTask.setTimestamp(4, QueryUtil.dateToTimestamp(task.getScheduledTime()));
         insertTask.setInt(5, TaskStatus.SCHEDULED.getCode());
         insertTask.setInt(6, task.getBlackoutCalendarId());
         BlackoutBehavior blackoutBehavior = task.getBlackoutBehavior();
         // A task with no blackout behavior is stored with code 0.
         insertTask.setInt(7, blackoutBehavior == null ? 0 : blackoutBehavior.getCode());
         insertTask.setString(8, task.getExecClassName());
         String args = task.getArguments();
         // The limit counts characters. Arguments over 1000 characters go into the binary column
         // and leave the string column null, while exactly 1000 still uses the string column.
         // getTasksByStatus reads the binary column only when the string column is null, so the
         // two columns must never both be filled.
         if (args != null && args.length() > ARGS_STR_MAX_LENGTH) {
            // long arguments are stored as bytes; the string column is left null
            insertTask.setString(9, null);
            byte[] argsByteArray = QueryUtil.stringToBytes(args);
            insertTask.setBytes(10, argsByteArray);
         }
         else {
            insertTask.setString(9, args);
            // The SQL type given for the null binary value depends on the database: LONGVARBINARY
            // for Postgres, BLOB for every other type.
            if (QueryUtil.getDatabaseType() == DatabaseType.POSTGRES) {
               insertTask.setNull(10, Types.LONGVARBINARY);
            } else {
               insertTask.setNull(10, Types.BLOB);
            }
         }

         insertTask.setInt(11, task.isInClosingTransaction() ? 1 : 0);
         insertTask.setString(12, task.getRepeatString());
         insertTask.setInt(13, 0);
         int period = SchedulerInstrumentations.addTaskSQL.begin();
         try {
            // addBatch only queues the row, and nothing is written until executeBatch runs below.
            // tasksCreated therefore counts queued tasks, not counts reported by the database.
            insertTask.addBatch();
            tasksCreated++;
         }
         finally {
            SchedulerInstrumentations.addTaskSQL.end(period);
         }

         List<String> keywords = task.getKeywords();

         for (String keyword: keywords) {
            insertKeyword.setBigDecimal(1, taskId);
            insertKeyword.setString(2, keyword);
            insertKeyword.addBatch();
         }
      }

      int period = SchedulerInstrumentations.addTaskSQLBatch.begin();
      try {
         // The task batch runs before the keyword batch, so task rows are written ahead of the
         // keyword rows that carry their ids.
         insertTask.executeBatch();
         insertKeyword.executeBatch();
      }
      finally {
         SchedulerInstrumentations.addTaskSQLBatch.end(period);
      }

      return tasksCreated;
   }

   /**
    * @param con any Connection
    * @return all entries from the task table
    * @throws SQLException
    * @throws IOException
    */
   public List<PendingTask> getAllTasks(Connection con)
   throws SQLException, IOException { 
      return getTasksByStatus(null, con);
   }

   /**
    * Gets all tasks from scheduler's tables in with the given status.
    * @param taskStatuses null means select all rows
    * @param c any database connection
    * @return all entries from the task table with the given status
    * @throws SQLException
    * @throws IOException
    */
   public List<PendingTask> getTasksByStatus(List<TaskStatus> taskStatuses, 
         Connection c) throws SQLException, IOException {

      String query;
      // A null or empty status list selects every task, regardless of status.
      if (taskStatuses == null || taskStatuses.isEmpty()) {
         query = sConfig.getManagerGetTasksAllStatusesQuery();
      } else {
         MessageFormat queryFormat = new MessageFormat(sConfig.getManagerGetTasksQuery());
         query = queryFormat.format(new Object[] {
               QueryUtil.literalGroup(translateStatuses(taskStatuses), Integer.class) });
      }

      List<PendingTask> tasks = new LinkedList<PendingTask>();

      Statement st = null;
      ResultSet rs = null;

      try {
         st = c.createStatement();
         rs = st.executeQuery(query);

         while (rs.next()) {
            PendingTask task = new PendingTask();

            task.setTaskId(rs.getInt(1));
            task.setDescription(rs.getString(2));
            task.setQueueId(rs.getInt(3));
            task.setScheduledTime(QueryUtil.timestampToDate(rs.getTimestamp(4)));
            task.setStatus(TaskStatus.fromCode(rs.getInt(5)));
            task.setTaskOwner(rs.getInt(6));
            // Any nonzero value is read as true.
            task.setBlackoutable(rs.getInt(7) != 0);
            task.setBlackoutBehavior(BlackoutBehavior.fromCode(rs.getInt(8)));
            task.setExecClass(rs.getString(9));

            // A null string column means the arguments were too long for it and were stored as
            // bytes, which are read back here.
            String args = rs.getString(10);
            if (args == null) {
               args = QueryUtil.bytesToString(
                     QueryUtil.streamToBytes(rs.getBinaryStream(11)));
            }
            task.setArguments(args);

            // Any nonzero value is read as true, matching the 1/0 written by scheduleTaskChunk.
            task.setInClosingTransaction(rs.getInt(12) != 0);
            task.setRepeatString(rs.getString(13));
            task.setExecFailureCount(rs.getInt(14));
            task.setLastScheduledTime(QueryUtil.timestampToDate(rs.getTimestamp(15)));
            task.setLastExecuteTime(QueryUtil.timestampToDate(rs.getTimestamp(16)));

            tasks.add(task);
         }
      }
      finally {
         if (rs != null) rs.close();
         if (st != null) st.close();
      }

      return tasks;
   }

   /**
    * Returns null for a null or empty list, otherwise one status code per entry in the same order.
    */
   private List<Integer> translateStatuses(List<TaskStatus> taskStatuses) {
      List<Integer> statusCodes = null;
      if (taskStatuses != null && !taskStatuses.isEmpty()) {
         statusCodes = new LinkedList<Integer>();
         for (TaskStatus status: taskStatuses) {
            statusCodes.add(status.getCode());
         }
      }
      return statusCodes;
   }

   /**
    * Returns a List of all scheduler instances currently registered.
    * @param c any database connection
    * @return a List of all scheduler instances currently registered
    */
   public List<SchedulerInfo> getSchedulers(Connection c) throws SQLException {

      PreparedStatement ps = null;
      ResultSet rs = null;

      try {
         ps = c.prepareStatement(sConfig.getManagerGetSchedulersQuery());
         // The DISABLED and DISCONNECTED codes are bound as parameters 1 and 2 of the configured
         // scheduler query.
         ps.setInt(1, SchedulerStatus.DISABLED.getCode());
         ps.setInt(2, SchedulerStatus.DISCONNECTED.getCode());
         rs = ps.executeQuery();

         List<SchedulerInfo> schedulers = new LinkedList<SchedulerInfo>();
         while (rs.next()) {
            SchedulerInfo scheduler = new SchedulerInfo();
            scheduler.setInstanceId(rs.getInt(1));
            scheduler.setName(rs.getString(2));
            scheduler.setExpiration(QueryUtil.timestampToDate(rs.getTimestamp(3)));
            int status = rs.getInt(4);
            scheduler.setStatus(SchedulerStatus.fromCode(status));
            schedulers.add(scheduler);
         }
         return schedulers;
      } finally {
         if (rs != null) rs.close();
         if (ps != null) ps.close();
      }
   }
}
