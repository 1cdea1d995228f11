/*
 * Loads task rows from the database into Task objects through Spring's SimpleJdbcTemplate, using
 * SQL text read once from the portal configuration when the class loads. Each finder binds its id
 * as a BigDecimal parameter and hands the rows to the nested TaskRowMapper, which copies columns
 * into a Task, turns timestamps into Dates and resolves stored reference ids. The sorted finders
 * first fill MessageFormat patterns with ORDER BY fragments built from a ColumnSorter, and the
 * BPD-instance finder also fills in a group of status literals. Verbosity links query and mapper,
 * since the mapper reads the narrative column only at verbosity 1. Data access failures are logged
 * and rethrown as DAOException.
 */
package com.alvilin.server.psapi.dao;

import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LegacyIDHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.SortColumn;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.dao.RTReferenceDAO;
import com.alvilin.utility.db.QueryUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class TaskDAOImpl implements TaskDAO {
    private final static Logger log = Logger.getLogger(TaskDAOImpl.class);
    /**
     * Read once when the class loads, so later changes to the portal configuration are not seen by
     * the query strings below.
     */
    private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();

    private static final String findTaskByTaskIdQuery = portalConfig.getFindTaskByTaskIdQuery();
    private static final String findTasksByBPDInstanceIDQuery = portalConfig.getFindTasksByBpdInstanceIdQuery();
    /**
     * These patterns are filled per call with the sort fragments as arguments 0 and 1, and for the
     * two BPD-instance patterns the status group as argument 2.
     */
    private static final MessageFormat findTasksByBPDInstanceIdSortedQueryFormat = new MessageFormat(portalConfig.getFindTasksByBpdInstanceIdSortedQuery());
    private static final MessageFormat findTasksByBPDInstanceIdSortedNoNarrativeQueryFormat = new MessageFormat(portalConfig.getFindTasksByBpdInstanceIdSortedNoNarrativeQuery());
    private static final MessageFormat findSpecialTasksQueryFormat = new MessageFormat(portalConfig.getFindSpecialTasksQuery());


    /**
     * Looked up from the Registry once for each DAO instance, so the Registry must hold the
     * template before any TaskDAOImpl is constructed.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    public TaskDAOImpl() {
    }

    /**
     * Turns one result row into a Task, and its verbosity decides whether the narrative column is
     * read.
     */
    private static class TaskRowMapper implements ParameterizedRowMapper<Task> {

        /**
         * A value of 1 makes mapRow read the narrative. Any other value skips it, so queries run
         * with such a mapper need not return that column.
         */
        protected int verbosity;

        /**
         * Defaults to verbosity 1, so every finder using this constructor needs a query that
         * returns the narrative column.
         */
        public TaskRowMapper() {
            this(1);
        }

        public TaskRowMapper(int verbosity) {
            this.verbosity = verbosity;
        }


        /**
         * Reads columns by the names in Task's constants plus three literal names, so every query
         * fed to this mapper must return all of them, whatever their order.
         */
        @Override
        public Task mapRow(ResultSet rs, int rowNum) throws SQLException {
            Task tskInst;
            tskInst = new Task();

            tskInst.setAssumerID(rs.getLong(Task.COL_ASSUMER_ID));
            tskInst.setbpdInstanceID(rs.getLong(Task.COL_BPD_INSTANCE_ID));
            tskInst.setCloseBy(rs.getLong(Task.COL_CLOSE_BY));
            // Every timestamp column, not only the due dates, goes through resolveTaskDueDate, so
            // a SQL NULL becomes a null Date.
            tskInst.setCloseDateTime(resolveTaskDueDate(rs.getTimestamp(Task.COL_CLOSE_DATETIME)));
            // String ids are wrapped as typed IDs and then turned into legacy long values by
            // LegacyIDHelper before being stored on the Task.
            ID<POType.BPD> createdByBpdID= ID.get(POType.BPD, rs.getString(Task.COL_CREATED_BY_BPD_ID));
            tskInst.setCreatedByBpdID(LegacyIDHelper.toLong(createdByBpdID));
            tskInst.setCreatedByBpdIDFlowObjectID(rs.getString(Task.COL_CREATED_BY_BPD_FLOW_OBJECT_ID));
            tskInst.setDueDate(resolveTaskDueDate(rs.getTimestamp(Task.COL_DUE_DATE)));
            tskInst.setDueTime(resolveTaskDueDate(rs.getTimestamp(Task.COL_DUE_TIME)));
            tskInst.setExecutionStatus(rs.getLong(Task.COL_EXECUTION_STATUS));
            tskInst.setGroupID(rs.getLong(Task.COL_GROUP_ID));
            tskInst.setGroupIDType(rs.getLong(Task.COL_GROUP_ID_TYPE));
            tskInst.setOrigTaskID(rs.getLong(Task.COL_ORIG_TASK_ID));
            tskInst.setPriorityID(rs.getBigDecimal(Task.COL_PRIORITY_ID).longValue());
            tskInst.setPriorityName(rs.getString(Task.COL_PRIORITY_NAME));
            tskInst.setRcvdDateTime(resolveTaskDueDate(rs.getTimestamp(Task.COL_RCVD_DATETIME)));
            tskInst.setRcvdFrom(rs.getLong(Task.COL_RCVD_FROM));
            tskInst.setRcvdTaskID(rs.getLong(Task.COL_RCVD_TASK_ID));
            tskInst.setReadDateTime(resolveTaskDueDate(rs.getTimestamp(Task.COL_READ_DATETIME)));
            tskInst.setSentDateTime(resolveTaskDueDate(rs.getTimestamp(Task.COL_SENT_DATETIME)));

            ID<POType.TWProcess> startProcessId = ID.get(POType.TWProcess, rs.getString(Task.COL_START_PROCESS_ID));
            tskInst.setStartProcessID(LegacyIDHelper.toLong(startProcessId));
            tskInst.setStatus(rs.getString(Task.COL_STATUS));
            tskInst.setSubject(rs.getString(Task.COL_SUBJECT));
            tskInst.setTaskID(rs.getLong(Task.COL_TASK_ID));
            tskInst.setUserID(rs.getLong(Task.COL_USER_ID));
            
            ID<POType.InfoPathForm> attachedFormId = ID.get(POType.InfoPathForm, rs.getString(Task.COL_ATTACHED_FORM_ID));
            tskInst.setAttachedFormID(LegacyIDHelper.toLong(attachedFormId));

            // extra data - portal specific
            tskInst.setTaskUserName(getStringEmptyNull(rs.getString(Task.COL_TASK_USER_NAME)));
            // The user, received-from, closed-by and activity names map NULL to an empty string.
            // The status code name and discussion URL keep NULL.
            tskInst.setRcvdFromName(getStringEmptyNull(rs.getString(Task.COL_RCVD_USER_NAME)));
            tskInst.setClosedByName(getStringEmptyNull(rs.getString(Task.COL_CLOSED_USER_NAME)));
            tskInst.setStatusCodeName(rs.getString(Task.COL_STATUS_CODE_NAME));
            tskInst.setActivityName(getStringEmptyNull(rs.getString(Task.COL_ACTIVITY_NAME)));
            tskInst.setSharepointDiscussionURL(rs.getString(Task.COL_SHAREPOINT_DISCUSSION_URL));

            // The snapshot id stays a typed ID, and the two reference columns are resolved through
            // RTReferenceDAO and may be null.
            tskInst.setSnapshotId(ID.get(POType.Snapshot, rs.getString("SNAPSHOT_ID")));
            tskInst.setStartProcessReference(resolveDBReference(POType.TWProcess, rs.getBigDecimal("START_PROCESS_REF")));
            tskInst.setAttachedExternalActivity(resolveDBReference(POType.ExternalActivity, rs.getBigDecimal("ATTACHED_EXT_ACTIVITY_REF")));

            // the narrative is only read at full verbosity
            if (verbosity == 1) {
                // The binary narrative is read fully into bytes, then converted to a String. An
                // IOException is wrapped in a RuntimeException, which is not a
                // DataAccessException, so it leaves the finders without becoming a DAOException.
                try {
                    tskInst.setNarrative(DAOHelper.byteArrayToString(QueryUtil.streamToBytes(rs.getBinaryStream(Task.COL_NARRATIVE))));
                }
                catch(IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
            return tskInst;
        }

        /**
         * Copies the millisecond value into a plain Date, so a Timestamp's extra nanosecond
         * precision is dropped.
         */
        private Date resolveTaskDueDate(Timestamp ts) {
            if (ts == null) {
                return null;
            }
            else {
                return new Date(ts.getTime());
            }
        }


        /**
          * Resolves a stored RT reference id into a typed reference, or null when none is stored.
          */
         private <T extends POType<T>> Reference<T> resolveDBReference(T type, BigDecimal ref) {
            // A NULL reference column means no reference is stored, so no RTReferenceDAO lookup
            // happens.
            if (ref == null) {
                return null;
            }
            // The reference id is wrapped as an RTReference ID, looked up, and cast to the
            // requested POType's reference type.
            return type.cast(RTReferenceDAO.getReference(ID.get(POType.RTReference, ref)));
    }

        // maps null to an empty string
        private String getStringEmptyNull(String s) {
            // Used on display names so callers can print them without null checks.
            return (s == null) ? "" : s;
        }
    }

    /**
     * 
     * @param taskID the task id
     * @return a Task
     * @throws com.alvilin.server.psapi.dao.DAOException
     */
    @Override
    public Task findTaskByTaskId(long taskID) throws DAOException {
        // Only the first row is returned if the query yields several, and no rows gives null
        // instead of an exception.
        try {
            List<Task> results = jdbc.query(findTaskByTaskIdQuery, new TaskRowMapper(), new BigDecimal(taskID));
            if (results.isEmpty()) return null;

            return results.get(0);
        } catch (DataAccessException e) {
            log.error(e);
            throw new DAOException(e);
        }
    }


    /**
     *
     * @param bpdInstanceID
     * @param taskSorter
     * @return A Collection of task instances, order by  given sorter
     * @throws DAOException
     */
    @Override
    public Collection<Task> findTasksByBPDInstanceID(final long bpdInstanceID, ColumnSorter taskSorter) throws DAOException {
        // Delegates with filterType 1, so no closed statuses are added, and verbosity 1, so the
        // narrative is queried and mapped.
        return findTasksByBPDInstanceID(bpdInstanceID, taskSorter, 1, 1);
    }

    /**
     * Builds the query text from the sorter and filter, then runs it with the instance id as the
     * only bound parameter. The start time is taken here so the debug log can report how long the
     * query took.
     */
    @Override
    public Collection<Task> findTasksByBPDInstanceID(final long bpdInstanceID, ColumnSorter taskSorter, int filterType, int verbosity) throws DAOException {
        // set up the tasks
        long startTime = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("findTasksByBPDInstanceID: bpdInstance = " + bpdInstanceID);
            log.debug("findTasksByBPDInstanceID: filterType = " + filterType);
            log.debug("findTasksByBPDInstanceID: verbosity = " + verbosity);
        }

        // A null sorter is replaced by a new empty one, so the default-column branch below runs.
        if(taskSorter == null) {
            taskSorter = new ColumnSorter();
        }


        // When no first column is set, default column names are applied and both columns are read
        // again from the sorter, which must then return a non-null second column for the fragments
        // below.
        SortColumn firstCol = taskSorter.getFirstColumn();
        SortColumn secondCol = taskSorter.getSecondColumn();
        if (firstCol == null) {
            taskSorter.setFirstColumn("Task Priority");
            taskSorter.setFirstColumn("Task Received Date");
            firstCol = taskSorter.getFirstColumn();
            secondCol = taskSorter.getSecondColumn();
        }
        // Each fragment is the column name, a space and the order, so a column A with order B
        // gives "A B", which is placed as is into the ORDER BY part of the pattern.
        String firstSortColumn = firstCol.getColumnName() + " " + firstCol.getOrder();
        String secondSortColumn = secondCol.getColumnName() + " " + secondCol.getOrder();
        // The status list always starts with the special statuses and always ends with "21".
        // filterType 2 adds the closed statuses between them, and other values add nothing.
        List<String> statusList = new LinkedList<String>();
        String[] specialStatuses = Task.getSpecialStatuses();
        for (int i = 0; i < specialStatuses.length; i++) {
            statusList.add(specialStatuses[i]);
        }
        if (filterType == 2) {
            String[] closedStatuses = Task.getClosedStatuses();
            for (int i = 0; i < closedStatuses.length; i++) {
                statusList.add(closedStatuses[i]);
            } 
        }
        statusList.add("21");
        // The statuses become one literal group in SQL text, passed to the pattern as argument 2
        // instead of as a bound parameter.
        String taskStatusFilter = QueryUtil.safeLiteralGroup(statusList);

        // compute the query string
        Object[] args = {firstSortColumn, secondSortColumn, taskStatusFilter};
        String query;
        // Verbosity 2 picks the pattern without the narrative, and the mapper skips that column at
        // 2. Any other value uses the narrative pattern, though the mapper reads the column only
        // at 1.
        if (verbosity == 2) {
            query = findTasksByBPDInstanceIdSortedNoNarrativeQueryFormat.format(args);
        } else {
            query = findTasksByBPDInstanceIdSortedQueryFormat.format(args);
        }

        if (log.isDebugEnabled()) {
            log.debug("findTasksByBPDInstanceID: query is\n" + query);
        }

        // compute the tasks
        try {
            // The mapper gets the same verbosity, so the columns it reads match the pattern chosen
            // above.
            List<Task> tasks = jdbc.query(query, new TaskRowMapper(verbosity), new BigDecimal(bpdInstanceID));
            if (log.isDebugEnabled()) {
                long duration = System.currentTimeMillis() - startTime;
                log.debug("findTasksByBPDInstanceID: returned " + tasks.size() + " tasks in " + duration + " ms.");
            }

            return tasks;
        } catch (DataAccessException e) {
            log.error(e);
            throw new DAOException(e);
        }
    }

    @Override
    public Collection findTasksByBPDInstanceID(long bpdInstanceID) throws DAOException
    {

        // set up the tasks
        try {
            // Runs the configured unsorted query at default verbosity, so the query must return
            // the narrative column.
            List<Task> tasks = jdbc.query(findTasksByBPDInstanceIDQuery, new TaskRowMapper(), new BigDecimal(bpdInstanceID));

            return tasks;
        } catch (DataAccessException e) {
            log.error(e);
            throw new DAOException(e);
        }
    }

    @Override
    public Collection<Task> findTasksByBPDInstanceIDFlowObjId(long bpdInstanceID, String flowObjId) throws DAOException
    {
        try {
            // Appends one more condition to the base query, so that query must end where an "and"
            // clause is valid. Parameters bind in order, with the instance id first and then the
            // flow object id.
            List<Task> tasks = jdbc.query(findTasksByBPDInstanceIDQuery + " and CREATED_BY_BPD_FLOW_OBJECT_ID = ? ", new TaskRowMapper(), new BigDecimal(bpdInstanceID), flowObjId);
            return tasks;
        } catch (DataAccessException e) {
            log.error(e);
            throw new DAOException(e);
        }
    }


    /**
      * Given a particular process, return all special tasks on this process ordered by the passed sorters
      *
      * @param bpdInstanceID
      * @param commentSorter
      * @return the special tasks order by the passed sorter
      * @throws com.alvilin.server.psapi.dao.DAOException
      */
    @Override
    public Collection<Task> findSpecialTasks(long bpdInstanceID, ColumnSorter commentSorter) throws com.alvilin.server.psapi.dao.DAOException {

        String query;
        Object[] args;

        // The sorter is used without a null check. With no first column set, default columns are
        // applied as in findTasksByBPDInstanceID, and the second column is read back from the
        // sorter.
        SortColumn firstCol = commentSorter.getFirstColumn();
        SortColumn secondCol = commentSorter.getSecondColumn();
        if (firstCol == null) {
            commentSorter.setFirstColumn("Participant");
            commentSorter.setFirstColumn("Task Received Date");
            firstCol = commentSorter.getFirstColumn();
            secondCol = commentSorter.getSecondColumn();
        }
        String firstSortColumn = firstCol.getColumnName() + " " + firstCol.getOrder();
        String secondSortColumn = secondCol.getColumnName() + " " + secondCol.getOrder();

        // compute the query string
        args = new Object[]{firstSortColumn, secondSortColumn};
        // Only the two sort fragments are filled in here, so this pattern takes no status group.
        // The instance id is bound as a parameter below.
        query = findSpecialTasksQueryFormat.format(args);
        if (log.isDebugEnabled()) {
            log.debug("findSpecialTasks: query is\n" + query);
            log.debug("findSpecialTasks: parameters are " + bpdInstanceID);
        }
        try {
            return jdbc.query(query, new TaskRowMapper(), new BigDecimal(bpdInstanceID));
        }
        catch (DataAccessException e) {
            log.error(e);
            throw new DAOException(e);
        }

    }
}
