/*
 * Maps EpvVarValue objects to rows of LSW_EPV_VAR_VALUE for the unversioned store in
 * UnversionedPODAO. readRow fills one object from a row. For writes, addColumnNames and
 * addColumnValues give parallel lists of column names and values, and getColumnType gives each
 * column's SQL type. The id column is read back but is never in the write lists. Before each save,
 * preSave stamps every object with the current time and the saving user. Version number, lookup by
 * name and display name are not kept here, and their methods return null.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.EjbServerUtils;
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
 *  This is the DAO for the EpvVarValue POs.
 */
public class EpvVarValueDAOAutoGen
   extends UnversionedPODAO<POType.EpvVarValue, EpvVarValue>
{
   public static final String COLUMN_EPV_VAR_VALUE_ID = "EPV_VAR_VALUE_ID";
   public static final String COLUMN_EPV_VAR_ID = "EPV_VAR_ID";
   public static final String COLUMN_BRANCH_ID = "BRANCH_ID";
   public static final String COLUMN_SNAPSHOT_ID = "SNAPSHOT_ID";
   public static final String COLUMN_TIP = "TIP";
   public static final String COLUMN_VALUE = "VALUE";
   public static final String COLUMN_REASON = "REASON";
   public static final String COLUMN_EFFECTIVE_ON = "EFFECTIVE_ON";
   public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
   public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";


   public EpvVarValueDAOAutoGen()
   {
      // Takes the shared template that the Registry holds under JDBC_TEMPLATE; the cast fails if
      // some other object is registered there.
      this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
   }

   public EpvVarValueDAOAutoGen(SimpleJdbcTemplate jdbc)
   {
      super(jdbc);
   }

   public POType.EpvVarValue getPOType()
   {
      return POType.EpvVarValue;
   }

   @Override
   protected String getTableName()
   {
      return "LSW_EPV_VAR_VALUE";
   }

   @Override
   protected String getIdColumnName()
   {
      return COLUMN_EPV_VAR_VALUE_ID;
   }

   @Override
   protected EpvVarValue createNewPOInstance()
   {
      return new EpvVarValue();
   }

   @Override
   protected void readRow(EpvVarValue po, ResultSet rs)
         throws SQLException, AlraNoException
   {
      // The value's own id and the user id are read as decimals, while the variable, branch and
      // snapshot ids are read as strings, in line with the DECIMAL and CHAR types that
      // getColumnType gives them.
      po.setEpvVarValueId(ID.get(POType.EpvVarValue, rs.getBigDecimal("EPV_VAR_VALUE_ID")));
      po.setEpvVarId(ID.get(POType.EpvVar, rs.getString("EPV_VAR_ID")));
      po.setBranchId(ID.get(POType.Branch, rs.getString("BRANCH_ID")));
      po.setSnapshotId(ID.get(POType.Snapshot, rs.getString("SNAPSHOT_ID")));
      // TIP holds a character flag; charToBoolean reads it here and booleanToChar writes it in
      // addColumnValues.
      po.setTip(DAOHelper.charToBoolean(rs.getString("TIP")));
      po.setValue(rs.getString("VALUE"));
      po.setReason(rs.getString("REASON"));
      po.setEffectiveOn(rs.getTimestamp("EFFECTIVE_ON"));
      po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
      po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID")));
   }

   @Override
   protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index)
      throws SQLException
   {
      ps.setNull(index, getColumnType(colName));
   }

   @Override
   protected int getColumnType(String colName)
   {
      // Picks a type by column name, so "BRANCH_ID" gives CHAR, "VALUE" gives CLOB and
      // "EFFECTIVE_ON" gives TIMESTAMP; any name not listed, such as "FOO", falls through to -1.
      if (COLUMN_EPV_VAR_VALUE_ID.equals(colName) || COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      {
         return Types.DECIMAL;
      }
      if (COLUMN_EPV_VAR_ID.equals(colName) || COLUMN_BRANCH_ID.equals(colName) || COLUMN_SNAPSHOT_ID.equals(colName) || COLUMN_TIP.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_VALUE.equals(colName) || COLUMN_REASON.equals(colName))
      {
         return Types.CLOB;
      }
      if (COLUMN_EFFECTIVE_ON.equals(colName) || COLUMN_LAST_MODIFIED.equals(colName))
      {
         return Types.TIMESTAMP;
      }
      return -1;
   }

   @Override
   protected void addColumnNames(List<String> columnNames)
   {
      // These nine names pair one to one, in this order, with the values in addColumnValues;
      // EPV_VAR_VALUE_ID is left out.
      columnNames.add(COLUMN_EPV_VAR_ID);
      columnNames.add(COLUMN_BRANCH_ID);
      columnNames.add(COLUMN_SNAPSHOT_ID);
      columnNames.add(COLUMN_TIP);
      columnNames.add(COLUMN_VALUE);
      columnNames.add(COLUMN_REASON);
      columnNames.add(COLUMN_EFFECTIVE_ON);
      columnNames.add(COLUMN_LAST_MODIFIED);
      columnNames.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
   }

   @Override
   protected void addColumnValues(EpvVarValue po, List<Object> values)
      throws AlraNoException
   {
      // Ids are stored as their database value through ID.getDBValue, the form that readRow turns
      // back with ID.get.
      values.add(ID.getDBValue(po.getEpvVarId()));
      values.add(ID.getDBValue(po.getBranchId()));
      values.add(ID.getDBValue(po.getSnapshotId()));
      values.add(DAOHelper.booleanToChar(po.getTip()));
      values.add(po.getValue());
      values.add(po.getReason());
      values.add(po.getEffectiveOn());
      values.add(po.getLastModified());
      values.add(ID.getDBValue(po.getLastModifiedByUserId()));
   }

   /** Each value saved keeps who saved it and when. */
   @Override
   protected void preSave(ID<POType.User> userId, Collection<EpvVarValue> pos, List<Map> results) throws AlraNoException
   {
      // The superclass's pre-save steps run before the stamping below.
      super.preSave(userId, pos, results);
      // a save made in this JVM outside a bean call comes with no user: it is the thread's
      ID<POType.User> savedBy = userId != null ? userId : EjbServerUtils.getCurrentUserId();
      // Each object takes a fresh timestamp as the loop reaches it, so objects in one call can
      // differ by a few milliseconds, while savedBy is the same for all of them.
      for (EpvVarValue po : pos)
      {
         po.setLastModified(new Timestamp(System.currentTimeMillis()));
         po.setLastModifiedByUserId(savedBy);
      }
   }

   public String getPOName() {return "EpvVarValue";}

   /**
    * Always null: the values keep no version number.
    */
   public BigDecimal getVersionNumber(BigDecimal id) throws AlraNoException {return null;}

   /**
    * Always null; there is no lookup by name.
    */
   public ID<POType.EpvVarValue> getIdByName(String name) throws AlraNoException {return null;}

   /**
    * Always null, like getIdByName: these values carry no name.
    */
   public String getName(EpvVarValue po) throws AlraNoException {return null;}
}
