/*
 * Maps external-activity property objects (sequence, name, value) to and from rows of the
 * LSW_EXTACT_PROPERTY table for the versioned DAO base class. It uses the same hooks as the
 * parameter DAO, but every column here is a plain string, number, timestamp or ID, so no
 * snapshot-context lookup is needed to read or write a row. Before saving, each property's foreign
 * key is taken from its parent, and the column names and values are then built as two lists in
 * matching order.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.ExternalActivityProperty;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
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
import java.sql.Types;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public abstract class ExternalActivityPropertyDAOAutoGen extends VersionedPODAO<POType.ExternalActivityProperty, ExternalActivityProperty>
{
   /**
    * Table column names
    */
   public static final String COLUMN_EA_PROPERTY_ID = "EA_PROPERTY_ID";
   public static final String COLUMN_EXTERNAL_ACTIVITY_ID = "EXTERNAL_ACTIVITY_ID";
   public static final String COLUMN_SEQ = "SEQ";
   public static final String COLUMN_NAME = "NAME";
   public static final String COLUMN_VALUE = "VALUE";
   public static final String COLUMN_GUID = "GUID";
   public static final String COLUMN_VERSION_ID = "VERSION_ID";
   public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
   public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";

   /**
    * Constructors
    */
   public ExternalActivityPropertyDAOAutoGen()
   {
      // Takes the JDBC template registered under JDBC_TEMPLATE from the Registry; the cast fails
      // if a different object is registered under that key.
      this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
   }

   public ExternalActivityPropertyDAOAutoGen(SimpleJdbcTemplate jdbc)
   {
      super(jdbc);
   }

   public POType.ExternalActivityProperty getPOType()
   {
      return POType.ExternalActivityProperty;
   }

   protected String getTableName()
   {
      return "LSW_EXTACT_PROPERTY";
   }

   protected String getIdColumnName()
   {
      return COLUMN_EA_PROPERTY_ID;
   }

   protected ExternalActivityProperty createNewPOInstance()
   {
      return new ExternalActivityProperty();
   }

   /**
    * Reads by column name, wrapping the property's own key, the external activity key and the
    * last-modifying user key as typed IDs.
    */
   protected void readRow(ExternalActivityProperty po, ResultSet rs) throws SQLException, AlraNoException
   {
      po.setSeq(rs.getBigDecimal(COLUMN_SEQ));
      po.setName(rs.getString(COLUMN_NAME));
      po.setValue(rs.getString(COLUMN_VALUE));
      po.setGuid(rs.getString(COLUMN_GUID));
      po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
      po.setEaPropertyId(ID.get(POType.ExternalActivityProperty, rs.getString(COLUMN_EA_PROPERTY_ID)));
      po.setExternalActivityId(ID.get(POType.ExternalActivity, rs.getString(COLUMN_EXTERNAL_ACTIVITY_ID)));
      po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID)));
   }

   /**
    * Binds at most one parameter per call because column names are distinct; a name not listed
    * here binds nothing.
    */
   protected void setStatementValue(PreparedStatement stmt, Object value, String column, int columnPos) throws SQLException
   {
      if(COLUMN_EA_PROPERTY_ID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_EXTERNAL_ACTIVITY_ID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_SEQ.equals(column)) stmt.setObject(columnPos, value, Types.DECIMAL);
      if(COLUMN_NAME.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_VALUE.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_GUID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_VERSION_ID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_LAST_MODIFIED.equals(column)) stmt.setTimestamp(columnPos, (Timestamp)value);
      if(COLUMN_LAST_MODIFIED_BY_USER_ID.equals(column)) stmt.setString(columnPos, (String)value);
   }

   protected int getColumnType(String column)
   {
      if(COLUMN_EA_PROPERTY_ID.equals(column)) return Types.CHAR;
      if(COLUMN_EXTERNAL_ACTIVITY_ID.equals(column)) return Types.CHAR;
      if(COLUMN_SEQ.equals(column)) return Types.DECIMAL;
      if(COLUMN_NAME.equals(column)) return Types.VARCHAR;
      if(COLUMN_VALUE.equals(column)) return Types.VARCHAR;
      if(COLUMN_GUID.equals(column)) return Types.VARCHAR;
      if(COLUMN_VERSION_ID.equals(column)) return Types.VARCHAR;
      if(COLUMN_LAST_MODIFIED.equals(column)) return Types.TIMESTAMP;
      if(COLUMN_LAST_MODIFIED_BY_USER_ID.equals(column)) return Types.CHAR;
      // -1 means the name is not a column of this table.
      return -1;
   }

   /**
    * Seven columns are saved; EA_PROPERTY_ID and VERSION_ID are left out. Keep this order in step
    * with addColumnValues, because values are matched to names by position.
    */
   protected void addColumnNames(List<String> columnNames)
   {
      columnNames.add(COLUMN_SEQ);
      columnNames.add(COLUMN_NAME);
      columnNames.add(COLUMN_VALUE);
      columnNames.add(COLUMN_GUID);
      columnNames.add(COLUMN_LAST_MODIFIED);
      columnNames.add(COLUMN_EXTERNAL_ACTIVITY_ID);
      columnNames.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
   }

   /**
    * The two ID-typed fields are converted with ID.getDBValue; the other five values go in as they
    * are.
    */
   protected void addColumnValues(ExternalActivityProperty po, List<Object> values) throws AlraNoException
   {
      values.add(po.getSeq());
      values.add(po.getName());
      values.add(po.getValue());
      values.add(po.getGuid());
      values.add(po.getLastModified());
      values.add(ID.getDBValue(po.getExternalActivityId()));
      values.add(ID.getDBValue(po.getLastModifiedByUserId()));
   }

   /**
    * Nothing to finish after loading.
    */
   public void postLoad(List<ExternalActivityProperty> pos) throws AlraNoException
   {
   }

   protected void preSave(ID<POType.User> userId, Collection<ExternalActivityProperty> pos, List<Map> statementValues) throws AlraNoException
   {
      super.preSave(userId, pos, statementValues);

      for(ExternalActivityProperty po : pos)
      {
         // The parent's ID replaces any foreign key already on the property, and a property with
         // no parent gets a null EXTERNAL_ACTIVITY_ID.
         po.setExternalActivityId(po.getParent() == null ? null : po.getParent().getId());
      }
   }

   public String getPOName()
   {
      return Messages.getMessage("server.ejb.persistence.dao.ExternalActivityPropertyDAO.po_name");
   }

   public BigDecimal getVersionNumber(ID<POType.ExternalActivityProperty> id) throws AlraNoException
   {
      SnapshotContext sc = VersionedAccess.get().getThreadSnapshotContext();

      // With no version summary in the thread's snapshot context the method returns null and no
      // query is run.
      POVersionSummary snapshot = sc.getPOVersionSummary(id);
      if(snapshot == null)
      {
         return null;
      }
      String versionId = snapshot.getVersionId().toString();
      // Looks up VERSION by the summary's VERSION_ID in this table only; queryForObject throws if
      // the result is not exactly one row.
      return (BigDecimal)jdbc.queryForObject("select version from " + getTableName() + " where version_id = ?", RowMappers.bigDecimalExtractor(1), versionId);
   }

   public ID<POType.ExternalActivityProperty> getIdByName(String name) throws AlraNoException
   {
      // Always returns null, whatever the name.
      return null;
   }

   public String getName(ExternalActivityProperty po) throws AlraNoException
   {
      return po.getName();
   }


}
