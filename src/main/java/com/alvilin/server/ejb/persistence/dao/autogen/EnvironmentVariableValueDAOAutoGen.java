/*
 * Maps rows of LSW_ENV_VAR_VAL to EnvironmentVariableValue objects for the unversioned base DAO.
 * Each row ties a variable, by ENV_VAR_ID, to a branch and a snapshot, and carries a TIP flag
 * stored as a character, which DAOHelper converts to and from a boolean. The column names, SQL
 * types and values given here, in matching order, feed the base class, with the decimal
 * ENV_VAR_VAL_ID as the id column that is not among the data columns written. postLoad is empty.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.EnvironmentVariableValue;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
 *  This is the DAO for the EnvironmentVariableValue POs.
 */
public class EnvironmentVariableValueDAOAutoGen
   extends UnversionedPODAO<POType.EnvironmentVariableValue, EnvironmentVariableValue>
{
   /**
    * These constants are shared by setStatementValue, getColumnType and addColumnNames, while
    * readRow uses the same names as string literals.
    */
   public static final String COLUMN_ENV_VAR_VAL_ID = "ENV_VAR_VAL_ID";
   public static final String COLUMN_BRANCH_ID = "BRANCH_ID";
   public static final String COLUMN_SNAPSHOT_ID = "SNAPSHOT_ID";
   public static final String COLUMN_TIP = "TIP";
   public static final String COLUMN_ENV_VAR_ID = "ENV_VAR_ID";
   public static final String COLUMN_VALUE = "VALUE";
   public static final String COLUMN_NAME = "NAME";
   public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
   public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
   public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";


   public EnvironmentVariableValueDAOAutoGen()
   {
      // The JDBC template comes from the registry singleton, so it must be registered before this
      // constructor runs.
      this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
   }

   public EnvironmentVariableValueDAOAutoGen(SimpleJdbcTemplate jdbc)
   {
      super(jdbc);
   }

   public POType.EnvironmentVariableValue getPOType()
   {
      return POType.EnvironmentVariableValue;
   }

   @Override
   protected String getTableName()
   {
      return "LSW_ENV_VAR_VAL";
   }

   @Override
   protected String getIdColumnName()
   {
      return COLUMN_ENV_VAR_VAL_ID;
   }

   @Override
   protected EnvironmentVariableValue createNewPOInstance()
   {
      return new EnvironmentVariableValue();
   }

   /**
    * The value id and last-modifying user id are read as decimals, while the branch, snapshot and
    * variable ids are read as strings; each is wrapped in an ID of its own type.
    */
   @Override
   protected void readRow(EnvironmentVariableValue po, ResultSet rs)
         throws SQLException, AlraNoException
   {
      po.setValue(rs.getString("VALUE"));
      po.setName(rs.getString("NAME"));
      po.setDescription(rs.getString("DESCRIPTION"));
      po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
      po.setEnvVarValId(ID.get(POType.EnvironmentVariableValue, rs.getBigDecimal("ENV_VAR_VAL_ID")));
      po.setBranchId(ID.get(POType.Branch, rs.getString("BRANCH_ID")));
      po.setSnapshotId(ID.get(POType.Snapshot, rs.getString("SNAPSHOT_ID")));
      po.setEnvVarId(ID.get(POType.EnvironmentVariable, rs.getString("ENV_VAR_ID")));
      po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID")));
      // TIP is stored as a character and converted with DAOHelper.charToBoolean, the inverse of
      // the booleanToChar used on save.
      po.setTip(DAOHelper.charToBoolean(rs.getString("TIP")));
   }

   /**
    * Each if block is independent, so an unmatched name binds nothing; VALUE and DESCRIPTION go
    * through setObject as CLOB, the two decimal columns as DECIMAL, and TIP expects the string
    * that booleanToChar produced.
    */
   @Override
   protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index)
      throws SQLException
   {
      if (COLUMN_ENV_VAR_VAL_ID.equals(colName))
      {
         ps.setObject(index, value, Types.DECIMAL);
      }
      if (COLUMN_BRANCH_ID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_SNAPSHOT_ID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_TIP.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_ENV_VAR_ID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_VALUE.equals(colName))
      {
         ps.setObject(index, value, Types.CLOB);
      }
      if (COLUMN_NAME.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_DESCRIPTION.equals(colName))
      {
         ps.setObject(index, value, Types.CLOB);
      }
      if (COLUMN_LAST_MODIFIED.equals(colName))
      {
         ps.setTimestamp(index, (java.sql.Timestamp) value);
      }
      if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      {
         ps.setObject(index, value, Types.DECIMAL);
      }
   }

   /**
    * Returns -1 for any name other than the ten column constants.
    */
   @Override
   protected int getColumnType(String colName)
   {
      if (COLUMN_ENV_VAR_VAL_ID.equals(colName))
      {
         return Types.DECIMAL;
      }
      if (COLUMN_BRANCH_ID.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_SNAPSHOT_ID.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_TIP.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_ENV_VAR_ID.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_VALUE.equals(colName))
      {
         return Types.CLOB;
      }
      if (COLUMN_NAME.equals(colName))
      {
         return Types.VARCHAR;
      }
      if (COLUMN_DESCRIPTION.equals(colName))
      {
         return Types.CLOB;
      }
      if (COLUMN_LAST_MODIFIED.equals(colName))
      {
         return Types.TIMESTAMP;
      }
      if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      {
         return Types.DECIMAL;
      }
      return -1;
   }

   /**
    * Nine data columns, excluding the id; the order matches addColumnValues entry for entry, for
    * example position 4 is BRANCH_ID here and the branch id there, and position 8 is TIP in both.
    */
   @Override
   protected void addColumnNames(List<String> columnNames)
   {
      columnNames.add(COLUMN_VALUE);
      columnNames.add(COLUMN_NAME);
      columnNames.add(COLUMN_DESCRIPTION);
      columnNames.add(COLUMN_LAST_MODIFIED);
      columnNames.add(COLUMN_BRANCH_ID);
      columnNames.add(COLUMN_SNAPSHOT_ID);
      columnNames.add(COLUMN_ENV_VAR_ID);
      columnNames.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
      columnNames.add(COLUMN_TIP);
   }

   @Override
   protected void addColumnValues(EnvironmentVariableValue po, List<Object> values)
      throws AlraNoException
   {
      values.add(po.getValue());
      values.add(po.getName());
      values.add(po.getDescription());
      values.add(po.getLastModified());
      // Each ID is stored in its database form from ID.getDBValue rather than as the ID object.
      values.add(ID.getDBValue(po.getBranchId()));
      values.add(ID.getDBValue(po.getSnapshotId()));
      values.add(ID.getDBValue(po.getEnvVarId()));
      values.add(ID.getDBValue(po.getLastModifiedByUserId()));
      // The boolean tip flag is turned into its stored character form.
      values.add(DAOHelper.booleanToChar(po.getTip()));
   }

   /**
    * Does nothing after a load; no related records are attached.
    */
   public void postLoad(List<EnvironmentVariableValue> pos) throws AlraNoException
   {
   }

   
   @Override
   protected void preSave(ID<POType.User> userId, Collection<EnvironmentVariableValue> pos, List<Map> results) throws AlraNoException
   {
      super.preSave(userId, pos, results);
   }
   
   /**
    * Returns a fixed literal rather than a localized message.
    */
   public String getPOName() {return "EnvironmentVariableValue";}

	public BigDecimal getVersionNumber(BigDecimal id) throws AlraNoException {return null;}

	public ID<POType.EnvironmentVariableValue> getIdByName(String name) throws AlraNoException {return null;}
	
	public String getName(EnvironmentVariableValue po) throws AlraNoException {return null;}
   
}
