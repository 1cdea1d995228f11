/*
 * Maps WSConnector persisted objects to rows of the LSW_WS_CONNECTOR table for the VersionedPODAO
 * base class. readRow fills an object from a ResultSet. For writes, addColumnNames and
 * addColumnValues build two lists whose positions must line up, while setStatementValue and
 * getColumnType give each column's JDBC binding and SQL type. References to the attached process
 * and the version number go through the current thread's snapshot context, so one must be set
 * before any of these methods run.
 */
package com.alvilin.component.wsconnector.dao.autogen;

import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.persistence.dao.VersionedPODAO;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Abstract, so a concrete subclass is used; postLoad and preSave are the hooks left for it.
 */
public abstract class WSConnectorDAOAutoGen extends VersionedPODAO<POType.Component.WSConnector, WSConnector> {

  public static final String COLUMN_WS_CONNECTOR_ID = "WS_CONNECTOR_ID";
  public static final String COLUMN_DEFINITION = "DEFINITION";
  public static final String COLUMN_ATTACHED_PROCESS_REF = "ATTACHED_PROCESS_REF";
  public static final String COLUMN_GUID = "GUID";
  public static final String COLUMN_VERSION_ID = "VERSION_ID";

  public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
  public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";

  /**
   * Takes the JDBC template from the Registry singleton under RegistryConstants.JDBC_TEMPLATE; the
   * other constructor accepts one directly.
   */
  public WSConnectorDAOAutoGen() {
    this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
  }

  public WSConnectorDAOAutoGen(SimpleJdbcTemplate jdbc) {
    super(jdbc);
  }


  public POType.Component.WSConnector getPOType() {
    return POType.Component.WSConnector;
  }

  protected String getTableName() {
    return "LSW_WS_CONNECTOR";
  }

  protected String getIdColumnName() {
    return "WS_CONNECTOR_ID";
  }

  protected WSConnector createNewPOInstance() {
    return new WSConnector();
  }

  /**
   * Converts raw columns into typed values: the ids become typed IDs, the attached process
   * reference is resolved from a UUID string through the thread's snapshot context, and the
   * DEFINITION bytes are turned back into a string. VERSION_ID is not read here.
   */
  protected void readRow(WSConnector po, ResultSet rs) throws SQLException, AlraNoException {
    po.setGuid(rs.getString(COLUMN_GUID));
    po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
    po.setWsConnectorId(ID.get(POType.Component.WSConnector, rs.getString("WS_CONNECTOR_ID")));
    po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID)));
    po.setAttachedProcessRef(VersionedAccess.get().getThreadSnapshotContext().getReference(POType.TWProcess, TWUUID.fromString(rs.getString(COLUMN_ATTACHED_PROCESS_REF))));
    po.setDefinition(DAOHelper.byteArrayToString(rs.getBytes(COLUMN_DEFINITION)));

  }

  /**
   * The checks are independent ifs, and a column name that matches none of them binds nothing. The
   * value must already have the cast type; for example, DEFINITION expects the byte[] that
   * addColumnValues produces.
   */
  protected void setStatementValue(PreparedStatement ps, Object val, String colName, int paramIndex) throws SQLException {
    if (COLUMN_WS_CONNECTOR_ID.equals(colName))
      ps.setString(paramIndex, (String) val);
    if (COLUMN_DEFINITION.equals(colName))
      ps.setBytes(paramIndex, (byte[]) val);
    if (COLUMN_ATTACHED_PROCESS_REF.equals(colName))
      ps.setString(paramIndex, (String) val);
    if (COLUMN_GUID.equals(colName))
      ps.setString(paramIndex, (String) val);
    if (COLUMN_VERSION_ID.equals(colName))
      ps.setString(paramIndex, (String) val);
    if (COLUMN_LAST_MODIFIED.equals(colName))
      ps.setTimestamp(paramIndex, (Timestamp) val);
    if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      ps.setString(paramIndex, (String) val);

  }

  /**
   * Returns -1 for any column name not listed here.
   */
  protected int getColumnType(String colName) {
    if (COLUMN_WS_CONNECTOR_ID.equals(colName))
      return java.sql.Types.CHAR;
    if (COLUMN_DEFINITION.equals(colName))
      return java.sql.Types.BLOB;
    if (COLUMN_ATTACHED_PROCESS_REF.equals(colName))
      return java.sql.Types.CHAR;
    if (COLUMN_GUID.equals(colName))
      return java.sql.Types.VARCHAR;
    if (COLUMN_VERSION_ID.equals(colName))
      return java.sql.Types.VARCHAR;
    if (COLUMN_LAST_MODIFIED.equals(colName))
      return java.sql.Types.TIMESTAMP;
    if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      return java.sql.Types.CHAR;

    return -1;
  }

  /**
   * The order here must match addColumnValues position by position: GUID, LAST_MODIFIED,
   * LAST_MODIFIED_BY_USER_ID, ATTACHED_PROCESS_REF, DEFINITION, five entries in each list.
   * WS_CONNECTOR_ID and VERSION_ID are not added here.
   */
  protected void addColumnNames(List<String> names) {
    names.add(COLUMN_GUID);
    names.add(COLUMN_LAST_MODIFIED);
    names.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
    names.add("ATTACHED_PROCESS_REF");
    names.add("DEFINITION");

  }

  /**
   * The user id and the process reference are converted to their database forms. The reference
   * goes through the thread's mutable snapshot context, while readRow uses the read-only one.
   */
  protected void addColumnValues(WSConnector po, List<Object> vals) throws AlraNoException {
    vals.add(po.getGuid());
    vals.add(po.getLastModified());
    vals.add(ID.getDBValue(po.getLastModifiedByUserId()));
    vals.add(VersionedAccess.get().getThreadMutableSnapshotContext().getDBValue(po.getAttachedProcessRef()));

    // The string definition is stored as bytes, matching the BLOB type that getColumnType reports
    // for DEFINITION.
    byte[] definitionBuf = DAOHelper.stringToByteArray(po.getDefinition());
    vals.add(definitionBuf);

  }

  public void postLoad(List<WSConnector> instances) throws AlraNoException {
    //for subclasses
  }

  protected void preSave(ID<POType.User> userId, Collection<WSConnector> instances, List<Map> lobsList) throws AlraNoException {
    // The base class's preSave runs first, before any subclass logic added after this call.
    super.preSave(userId, instances, lobsList);
    //for subclasses
  }

  /**
   * The display name comes from the message bundle key, not from a literal.
   */
  public String getPOName() {
    return Messages.getMessage("server.ejb.persistence.dao.WSConnectorDAO.po_name");
  }

  /**
   * Queries the database to fetch the current version number for this PO.
   *
   * @param id the ID of the object to check
   * @return the version number in the database, or null if the snapshot context has no version summary for it
   * @throws AlraNoException on failure to query the database
   */
  public BigDecimal getVersionNumber(ID<POType.Component.WSConnector> id) throws AlraNoException {
    SnapshotContext context = VersionedAccess.get().getThreadSnapshotContext();
    // When the thread's snapshot context has no version summary for this id, the method returns
    // null without running a query.
    POVersionSummary poVersionSummary = context.getPOVersionSummary(id);
    if (poVersionSummary == null) {
      return null;
    }
    String versionId = poVersionSummary.getVersionId().toString();
    // Selects the version column from the row whose version_id equals the summary's version id,
    // and bigDecimalExtractor(1) reads the first column of the result.
    return (BigDecimal) jdbc.queryForObject("select version from " + getTableName() + " where version_id = ?", RowMappers.bigDecimalExtractor(1), versionId);
  }

  public ID<POType.Component.WSConnector> getIdByName(@SuppressWarnings("unused") String name) throws AlraNoException {
    return null;
  }

  public String getName(@SuppressWarnings("unused") WSConnector po) throws AlraNoException {
    return null;
  }
}
