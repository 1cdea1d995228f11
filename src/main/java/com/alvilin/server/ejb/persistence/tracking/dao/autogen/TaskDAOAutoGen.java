package com.alvilin.server.ejb.persistence.tracking.dao.autogen;

import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Task;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.dao.UnversionedPODAO;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * This class is based on the Task POType. It knows how persistent Task objects
 * are stored in an underlying DB. Ferries back and forth between that storage
 * scheme and objects. To use this method, call the methods in UnversionedPODAO.
 * This class is auto-generated - do not edit directly.
 */
public class TaskDAOAutoGen extends UnversionedPODAO<POType.Perf.Task, Task> {

  //
  // Constructors
  //

  public TaskDAOAutoGen() {
    this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
  }

  public TaskDAOAutoGen(SimpleJdbcTemplate jdbcTemplate) {
    super(jdbcTemplate);
  }

  //
  // PODAO implementation (cont.)
  //

  @Override
  public POType.Perf.Task getPOType() {
    return POType.Perf.Task;
  }

  //
  // DAO methods
  //

  protected String getTableName() {
    return "LSW_TASK";
  }

  protected String getIdColumnName() {
    return "TASK_ID";
  }

  @Override
  protected Task createNewPOInstance() {
    return new Task();
  }

  @Override
  protected void readRow(Task po, ResultSet rs) throws SQLException, AlraNoException {
    po.setSystemUserId(rs.getString("SYSTEM_USER_ID"));
    po.setSystemTaskId(rs.getString("SYSTEM_TASK_ID"));
    po.setSystemFunctionalTaskId(rs.getString("SYSTEM_FUNCTIONAL_TASK_ID"));
    po.setBpdName(rs.getString("BPD_NAME"));
    po.setStartingProcessId(rs.getString("STARTING_PROCESS_ID"));
    po.setActivityName(rs.getString("ACTIVITY_NAME"));
    po.setCreatedByProcessItemId(rs.getString("CREATED_BY_PROCESS_ITEM_ID"));
    po.setCreationTime(rs.getTimestamp("CREATION_TIME"));
    po.setStartTime(rs.getTimestamp("START_TIME"));
    po.setEndTime(rs.getTimestamp("END_TIME"));
    po.setStatus(rs.getBigDecimal("STATUS"));
    po.setAssignedGroupId(rs.getString("ASSIGNED_GROUP_ID"));
    po.setMaxStep(rs.getBigDecimal("MAX_STEP"));
    po.setTaskId(ID.get(POType.Perf.Task, rs.getBigDecimal(COLUMN_TASK_ID)));
    po.setFunctionalTaskId(ID.get(POType.Perf.Task, rs.getBigDecimal(COLUMN_FUNCTIONAL_TASK_ID)));
    po.setSystemId(ID.get(POType.Perf.SystemDefinition, rs.getBigDecimal(COLUMN_SYSTEM_ID)));
    po.setStartingProcessSnapshotId(ID.get(POType.Snapshot, rs.getString(COLUMN_STARTING_PROCESS_SNAPSHOT_ID)));
    po.setSnapshotId(ID.get(POType.Snapshot, rs.getString(COLUMN_SNAPSHOT_ID)));
    po.setProjectId(ID.get(POType.Project, rs.getString(COLUMN_PROJECT_ID)));
    po.setIsInstance(DAOHelper.charToBoolean(rs.getString(COLUMN_IS_INSTANCE)));

  }

  protected void setStatementValue(PreparedStatement ps, Object value, String columnName, int index) throws SQLException {
    if (COLUMN_TASK_ID.equals(columnName)) {
      ps.setObject(index, value, Types.DECIMAL);
    }
    if (COLUMN_FUNCTIONAL_TASK_ID.equals(columnName)) {
      ps.setObject(index, value, Types.DECIMAL);
    }
    if (COLUMN_IS_INSTANCE.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_SYSTEM_ID.equals(columnName)) {
      ps.setObject(index, value, Types.DECIMAL); // ID
    }
    if (COLUMN_SYSTEM_USER_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_SYSTEM_TASK_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_SYSTEM_FUNCTIONAL_TASK_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_BPD_NAME.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_STARTING_PROCESS_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_STARTING_PROCESS_SNAPSHOT_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_ACTIVITY_NAME.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_CREATED_BY_PROCESS_ITEM_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_CREATION_TIME.equals(columnName)) {
      ps.setTimestamp(index, (Timestamp)value); // Date
    }
    if (COLUMN_START_TIME.equals(columnName)) {
      ps.setTimestamp(index, (Timestamp)value); // Date
    }
    if (COLUMN_END_TIME.equals(columnName)) {
      ps.setTimestamp(index, (Timestamp)value); // Date
    }
    if (COLUMN_STATUS.equals(columnName)) {
      ps.setObject(index, value, Types.DECIMAL); // BigDecimal
    }
    if (COLUMN_ASSIGNED_GROUP_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_SNAPSHOT_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_PROJECT_ID.equals(columnName)) {
      ps.setString(index, (String)value); // String
    }
    if (COLUMN_MAX_STEP.equals(columnName)) {
      ps.setObject(index, value, Types.DECIMAL);
    }
  }

  protected int getColumnType(String columnName) {
    if (COLUMN_TASK_ID.equals(columnName)) {
      return Types.DECIMAL;
    }
    if (COLUMN_FUNCTIONAL_TASK_ID.equals(columnName)) {
      return Types.DECIMAL;
    }
    if (COLUMN_IS_INSTANCE.equals(columnName)) {
      return Types.CHAR; // String
    }
    if (COLUMN_SYSTEM_ID.equals(columnName)) {
      return Types.DECIMAL; // ID
    }
    if (COLUMN_SYSTEM_USER_ID.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_SYSTEM_TASK_ID.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_SYSTEM_FUNCTIONAL_TASK_ID.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_BPD_NAME.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_STARTING_PROCESS_ID.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_STARTING_PROCESS_SNAPSHOT_ID.equals(columnName)) {
      return Types.CHAR; // String
    }
    if (COLUMN_ACTIVITY_NAME.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_CREATED_BY_PROCESS_ITEM_ID.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_CREATION_TIME.equals(columnName)) {
      return Types.TIMESTAMP; // Date
    }
    if (COLUMN_START_TIME.equals(columnName)) {
      return Types.TIMESTAMP; // Date
    }
    if (COLUMN_END_TIME.equals(columnName)) {
      return Types.TIMESTAMP; // Date
    }
    if (COLUMN_STATUS.equals(columnName)) {
      return Types.DECIMAL; // BigDecimal
    }
    if (COLUMN_ASSIGNED_GROUP_ID.equals(columnName)) {
      return Types.VARCHAR; // String
    }
    if (COLUMN_SNAPSHOT_ID.equals(columnName)) {
      return Types.CHAR; // String
    }
    if (COLUMN_PROJECT_ID.equals(columnName)) {
      return Types.CHAR; // String
    }
    if (COLUMN_MAX_STEP.equals(columnName)) {
      return Types.DECIMAL;
    }
    return -1;
  }

  protected void addColumnNames(List<String> columnNames) {
    columnNames.add(COLUMN_SYSTEM_USER_ID);
    columnNames.add(COLUMN_SYSTEM_TASK_ID);
    columnNames.add(COLUMN_SYSTEM_FUNCTIONAL_TASK_ID);
    columnNames.add(COLUMN_BPD_NAME);
    columnNames.add(COLUMN_STARTING_PROCESS_ID);
    columnNames.add(COLUMN_ACTIVITY_NAME);
    columnNames.add(COLUMN_CREATED_BY_PROCESS_ITEM_ID);
    columnNames.add(COLUMN_CREATION_TIME);
    columnNames.add(COLUMN_START_TIME);
    columnNames.add(COLUMN_END_TIME);
    columnNames.add(COLUMN_STATUS);
    columnNames.add(COLUMN_ASSIGNED_GROUP_ID);
    columnNames.add(COLUMN_MAX_STEP);
    columnNames.add(COLUMN_FUNCTIONAL_TASK_ID);
    columnNames.add(COLUMN_SYSTEM_ID);
    columnNames.add(COLUMN_STARTING_PROCESS_SNAPSHOT_ID);
    columnNames.add(COLUMN_SNAPSHOT_ID);
    columnNames.add(COLUMN_PROJECT_ID);
    columnNames.add(COLUMN_IS_INSTANCE);
  }

  @Override
  protected void addColumnValues(Task po, List<Object> columnValues) throws AlraNoException {
    columnValues.add(po.getSystemUserId());
    columnValues.add(po.getSystemTaskId());
    columnValues.add(po.getSystemFunctionalTaskId());
    columnValues.add(po.getBpdName());
    columnValues.add(po.getStartingProcessId());
    columnValues.add(po.getActivityName());
    columnValues.add(po.getCreatedByProcessItemId());
    columnValues.add(po.getCreationTime());
    columnValues.add(po.getStartTime());
    columnValues.add(po.getEndTime());
    columnValues.add(po.getStatus());
    columnValues.add(po.getAssignedGroupId());
    columnValues.add(po.getMaxStep());
    columnValues.add(ID.getDBValue(po.getFunctionalTaskId()));
    columnValues.add(ID.getDBValue(po.getSystemId()));
    columnValues.add(ID.getDBValue(po.getStartingProcessSnapshotId()));
    columnValues.add(ID.getDBValue(po.getSnapshotId()));
    columnValues.add(ID.getDBValue(po.getProjectId()));
    columnValues.add(DAOHelper.booleanToChar(po.getIsInstance()));
  }

  public void postLoad(List<Task> pos) throws AlraNoException {

  }

  @Override
  protected void preSave(ID<POType.User> userId, Collection<Task> pos, List<Map> oldValues) throws AlraNoException {
    super.preSave(userId, pos, oldValues);
  }

  public String getPOName() {
    return "Task";
  }

  public BigDecimal getVersionNumber(BigDecimal id) throws AlraNoException {
    return null;
  }

  public ID<POType.Perf.Task> getIdByName(String name) throws AlraNoException {
    return null;
  }

  @Override
  public String getName(Task po) throws AlraNoException {
    return null;
  }

  //
  // Constants
  //

  /* Column name */
  public static final String COLUMN_TASK_ID = "TASK_ID";
  public static final String COLUMN_FUNCTIONAL_TASK_ID = "FUNCTIONAL_TASK_ID";
  public static final String COLUMN_IS_INSTANCE = "IS_INSTANCE";
  public static final String COLUMN_SYSTEM_ID = "SYSTEM_ID";
  public static final String COLUMN_SYSTEM_USER_ID = "SYSTEM_USER_ID";
  public static final String COLUMN_SYSTEM_TASK_ID = "SYSTEM_TASK_ID";
  public static final String COLUMN_SYSTEM_FUNCTIONAL_TASK_ID = "SYSTEM_FUNCTIONAL_TASK_ID";
  public static final String COLUMN_BPD_NAME = "BPD_NAME";
  public static final String COLUMN_STARTING_PROCESS_ID = "STARTING_PROCESS_ID";
  public static final String COLUMN_STARTING_PROCESS_SNAPSHOT_ID = "STARTING_PROCESS_SNAPSHOT_ID";
  public static final String COLUMN_ACTIVITY_NAME = "ACTIVITY_NAME";
  public static final String COLUMN_CREATED_BY_PROCESS_ITEM_ID = "CREATED_BY_PROCESS_ITEM_ID";
  public static final String COLUMN_CREATION_TIME = "CREATION_TIME";
  public static final String COLUMN_START_TIME = "START_TIME";
  public static final String COLUMN_END_TIME = "END_TIME";
  public static final String COLUMN_STATUS = "STATUS";
  public static final String COLUMN_ASSIGNED_GROUP_ID = "ASSIGNED_GROUP_ID";
  public static final String COLUMN_SNAPSHOT_ID = "SNAPSHOT_ID";
  public static final String COLUMN_PROJECT_ID = "PROJECT_ID";
  public static final String COLUMN_MAX_STEP = "MAX_STEP";

}
