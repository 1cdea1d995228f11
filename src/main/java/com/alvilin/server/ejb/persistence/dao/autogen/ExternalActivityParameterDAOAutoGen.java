/*
 * Maps external-activity parameter objects to and from rows of the LSW_EXTACT_PARAMETER table for
 * the versioned DAO base class. Loading turns each result-set row into an
 * ExternalActivityParameter in readRow, changing ID, class-reference, flag and default-value
 * columns into object types. Saving goes the other way: preSave copies the parent's ID into the
 * foreign key, then addColumnNames and addColumnValues build two parallel lists, and
 * setStatementValue binds each value by column name. Class references resolve through the current
 * thread's snapshot context, so reads and writes both need one set up on the calling thread.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
import com.alvilin.utility.db.QueryUtil;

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
 * Abstract, so a concrete subclass is what gets instantiated; this class supplies only the table
 * mapping and the save and version hooks.
 */
public abstract class ExternalActivityParameterDAOAutoGen extends VersionedPODAO<POType.ExternalActivityParameter, ExternalActivityParameter>
{
   /**
    * Table column names
    */
   public static final String COLUMN_NAME = "NAME";
   public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
   public static final String COLUMN_EA_PARAMETER_ID = "EA_PARAMETER_ID";
   public static final String COLUMN_EXTERNAL_ACTIVITY_ID = "EXTERNAL_ACTIVITY_ID";
   public static final String COLUMN_PARAMETER_TYPE = "PARAMETER_TYPE";
   public static final String COLUMN_SEQ = "SEQ";
   public static final String COLUMN_CLASS_REF = "CLASS_REF";
   public static final String COLUMN_IS_ARRAY_OF = "IS_ARRAY_OF";
   public static final String COLUMN_HAS_DEFAULT = "HAS_DEFAULT";
   public static final String COLUMN_DEFAULT_VALUE = "DEFAULT_VALUE";
   public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
   public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";
   public static final String COLUMN_GUID = "GUID";
   public static final String COLUMN_VERSION_ID = "VERSION_ID";

   /**
    * Constructors
    */
   public ExternalActivityParameterDAOAutoGen()
   {
      // Takes the shared JDBC template from the Registry under the JDBC_TEMPLATE key; the cast
      // throws ClassCastException if something else is registered there.
      this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
   }

   public ExternalActivityParameterDAOAutoGen(SimpleJdbcTemplate jdbc)
   {
      super(jdbc);
   }

   public POType.ExternalActivityParameter getPOType()
   {
      return POType.ExternalActivityParameter;
   }

   protected String getTableName()
   {
      return "LSW_EXTACT_PARAMETER";
   }

   protected String getIdColumnName()
   {
      // EA_PARAMETER_ID is the key column, and it is left out of addColumnNames, so it is never
      // part of the column/value lists built there.
      return COLUMN_EA_PARAMETER_ID;
   }

   protected ExternalActivityParameter createNewPOInstance()
   {
      return new ExternalActivityParameter();
   }

   /**
    * Fills a blank instance from the current row by column name, so the order of the setter calls
    * does not matter.
    */
   protected void readRow(ExternalActivityParameter po, ResultSet rs) throws SQLException, AlraNoException
   {
      po.setName(rs.getString(COLUMN_NAME));
      po.setDescription(rs.getString(COLUMN_DESCRIPTION));
      po.setParameterType(QueryUtil.extractInteger(rs, COLUMN_PARAMETER_TYPE));
      po.setSeq(rs.getBigDecimal(COLUMN_SEQ));
      po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
      po.setGuid(rs.getString(COLUMN_GUID));
      // Raw key strings are wrapped as typed IDs: this row's own ID, the owning external activity
      // and the last-modifying user.
      po.setEaParameterId(ID.get(POType.ExternalActivityParameter, rs.getString(COLUMN_EA_PARAMETER_ID)));
      po.setExternalActivityId(ID.get(POType.ExternalActivity, rs.getString(COLUMN_EXTERNAL_ACTIVITY_ID)));
      po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID)));
      // CLASS_REF holds a UUID string that is parsed and then resolved into a class reference
      // through the thread's read snapshot context, so a snapshot context must be active when rows
      // are read.
      po.setClassRef(VersionedAccess.get().getThreadSnapshotContext().getReference(POType.TWClass, TWUUID.fromString(rs.getString(COLUMN_CLASS_REF))));
      // The default value is stored as bytes in a BLOB column and converted back to a string;
      // addColumnValues does the reverse with stringToByteArray.
      po.setDefaultValue(DAOHelper.byteArrayToString(rs.getBytes(COLUMN_DEFAULT_VALUE)));
      // The two flag columns are single-character CHAR values that DAOHelper turns into booleans;
      // booleanToChar is used when saving.
      po.setArrayOf(DAOHelper.charToBoolean(rs.getString(COLUMN_IS_ARRAY_OF)));
      po.setHasDefault(DAOHelper.charToBoolean(rs.getString(COLUMN_HAS_DEFAULT)));
   }

   /**
    * The if statements are independent rather than else-if, but column names are distinct, so each
    * call binds at most one parameter; an unknown column binds nothing and leaves that position
    * unset.
    */
   protected void setStatementValue(PreparedStatement stmt, Object value, String column, int columnPos) throws SQLException
   {
      if(COLUMN_NAME.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_DESCRIPTION.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_EA_PARAMETER_ID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_EXTERNAL_ACTIVITY_ID.equals(column)) stmt.setString(columnPos, (String)value);
      // PARAMETER_TYPE and SEQ are passed untyped with setObject as DECIMAL, so a numeric value of
      // any kind can be bound.
      if(COLUMN_PARAMETER_TYPE.equals(column)) stmt.setObject(columnPos, value, Types.DECIMAL);
      if(COLUMN_SEQ.equals(column)) stmt.setObject(columnPos, value, Types.DECIMAL);
      if(COLUMN_CLASS_REF.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_IS_ARRAY_OF.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_HAS_DEFAULT.equals(column)) stmt.setString(columnPos, (String)value);
      // DEFAULT_VALUE is the only binary column, bound with setBytes to match the BLOB type in
      // getColumnType.
      if(COLUMN_DEFAULT_VALUE.equals(column)) stmt.setBytes(columnPos, (byte[])value);
      if(COLUMN_LAST_MODIFIED.equals(column)) stmt.setTimestamp(columnPos, (Timestamp)value);
      if(COLUMN_LAST_MODIFIED_BY_USER_ID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_GUID.equals(column)) stmt.setString(columnPos, (String)value);
      if(COLUMN_VERSION_ID.equals(column)) stmt.setString(columnPos, (String)value);
   }

   protected int getColumnType(String column)
   {
      if(COLUMN_NAME.equals(column)) return Types.VARCHAR;
      if(COLUMN_DESCRIPTION.equals(column)) return Types.VARCHAR;
      if(COLUMN_EA_PARAMETER_ID.equals(column)) return Types.CHAR;
      if(COLUMN_EXTERNAL_ACTIVITY_ID.equals(column)) return Types.CHAR;
      if(COLUMN_PARAMETER_TYPE.equals(column)) return Types.DECIMAL;
      if(COLUMN_SEQ.equals(column)) return Types.DECIMAL;
      if(COLUMN_CLASS_REF.equals(column)) return Types.CHAR;
      if(COLUMN_IS_ARRAY_OF.equals(column)) return Types.CHAR;
      if(COLUMN_HAS_DEFAULT.equals(column)) return Types.CHAR;
      if(COLUMN_DEFAULT_VALUE.equals(column)) return Types.BLOB;
      if(COLUMN_LAST_MODIFIED.equals(column)) return Types.TIMESTAMP;
      if(COLUMN_LAST_MODIFIED_BY_USER_ID.equals(column)) return Types.CHAR;
      if(COLUMN_GUID.equals(column)) return Types.VARCHAR;
      if(COLUMN_VERSION_ID.equals(column)) return Types.VARCHAR;
      // Returns -1 for any name not listed above, including column names that belong to other
      // tables.
      return -1;
   }

   /**
    * Adds the 12 saved columns; the ID and VERSION_ID columns are not included. The order must
    * match addColumnValues item for item, because the value at each position belongs to the name
    * at the same position.
    */
   protected void addColumnNames(List<String> columnNames)
   {
      columnNames.add(COLUMN_NAME);
      columnNames.add(COLUMN_DESCRIPTION);
      columnNames.add(COLUMN_PARAMETER_TYPE);
      columnNames.add(COLUMN_SEQ);
      columnNames.add(COLUMN_LAST_MODIFIED);
      columnNames.add(COLUMN_GUID);
      columnNames.add(COLUMN_EXTERNAL_ACTIVITY_ID);
      columnNames.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
      columnNames.add(COLUMN_CLASS_REF);
      columnNames.add(COLUMN_DEFAULT_VALUE);
      columnNames.add(COLUMN_IS_ARRAY_OF);
      columnNames.add(COLUMN_HAS_DEFAULT);
   }

   /**
    * Adds 12 values in the same order as addColumnNames, already converted to their stored form:
    * IDs to DB values, the class reference to a stored value, the default value to bytes and flags
    * to characters.
    */
   protected void addColumnValues(ExternalActivityParameter po, List<Object> values) throws AlraNoException
   {
      values.add(po.getName());
      values.add(po.getDescription());
      values.add(po.getParameterType());
      values.add(po.getSeq());
      values.add(po.getLastModified());
      values.add(po.getGuid());
      values.add(ID.getDBValue(po.getExternalActivityId()));
      values.add(ID.getDBValue(po.getLastModifiedByUserId()));
      // Writes use the thread's mutable snapshot context, while readRow uses the read context, so
      // saving needs a mutable context on the thread.
      values.add(VersionedAccess.get().getThreadMutableSnapshotContext().getDBValue(po.getClassRef()));
      byte[] bytes = DAOHelper.stringToByteArray(po.getDefaultValue());
      values.add(bytes);
      values.add(DAOHelper.booleanToChar(po.getArrayOf()));
      values.add(DAOHelper.booleanToChar(po.getHasDefault()));
   }

   /**
    * No extra work after loading; the rows are complete once readRow has run.
    */
   public void postLoad(List<ExternalActivityParameter> pos) throws AlraNoException
   {
   }

   /**
    * Runs the base preSave first, then sets each parameter's EXTERNAL_ACTIVITY_ID from its parent
    * object. The parent therefore decides the foreign key at save time and replaces any value set
    * earlier; a parameter with no parent is saved with a null external activity ID.
    */
   protected void preSave(ID<POType.User> userId, Collection<ExternalActivityParameter> pos, List<Map> statementValues) throws AlraNoException
   {
      super.preSave(userId, pos, statementValues);

      for(ExternalActivityParameter po : pos)
      {
         po.setExternalActivityId(po.getParent() == null ? null : po.getParent().getId());
      }
   }

   public String getPOName()
   {
      return Messages.getMessage("server.ejb.persistence.dao.ExternalActivityParameterDAO.po_name");
   }

   /**
    * Returns null when the thread's snapshot context has no version summary for the ID. Otherwise
    * it reads the VERSION column of the row whose VERSION_ID matches the summary; Spring's
    * queryForObject throws if that query does not return exactly one row.
    */
   public BigDecimal getVersionNumber(ID<POType.ExternalActivityParameter> id) throws AlraNoException
   {
      SnapshotContext sc = VersionedAccess.get().getThreadSnapshotContext();

      POVersionSummary snapshot = sc.getPOVersionSummary(id);
      if(snapshot == null)
      {
         return null;
      }
      String versionId = snapshot.getVersionId().toString();
      return (BigDecimal)jdbc.queryForObject("select version from " + getTableName() + " where version_id = ?", RowMappers.bigDecimalExtractor(1), versionId);
   }

   public ID<POType.ExternalActivityParameter> getIdByName(String name) throws AlraNoException
   {
      // Returns null for every name, so parameters cannot be looked up by name through this DAO.
      return null;
   }

   public String getName(ExternalActivityParameter po) throws AlraNoException
   {
      return po.getName();
   }


}
