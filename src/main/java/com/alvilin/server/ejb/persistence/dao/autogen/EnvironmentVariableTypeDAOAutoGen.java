/*
 * Maps rows of LSW_ENV_VAR_TYPE to EnvironmentVariableType objects for the unversioned base DAO,
 * which builds the statements from the column names, SQL types and values given here. NAME and
 * DESCRIPTION are the only data columns written, while the decimal ENV_VAR_TYPE_ID serves as the
 * id column. postLoad is empty, so a load ends with the row data alone.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.EnvironmentVariableType;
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
import java.sql.Types;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 *  This is the DAO for the EnvironmentVariableType POs.
 */
public class EnvironmentVariableTypeDAOAutoGen
   extends UnversionedPODAO<POType.EnvironmentVariableType, EnvironmentVariableType>
{
   public static final String COLUMN_ENV_VAR_TYPE_ID = "ENV_VAR_TYPE_ID";
   public static final String COLUMN_NAME = "NAME";
   public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
   

   public EnvironmentVariableTypeDAOAutoGen()
   {
      // The JDBC template comes from the registry singleton, so it must be registered before this
      // constructor runs.
      this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
   }

   public EnvironmentVariableTypeDAOAutoGen(SimpleJdbcTemplate jdbc)
   {
      super(jdbc);
   }

   public POType.EnvironmentVariableType getPOType()
   {
      return POType.EnvironmentVariableType;
   }

   @Override
   protected String getTableName()
   {
      return "LSW_ENV_VAR_TYPE";
   }

   @Override
   protected String getIdColumnName()
   {
      return COLUMN_ENV_VAR_TYPE_ID;
   }

   @Override
   protected EnvironmentVariableType createNewPOInstance()
   {
      return new EnvironmentVariableType();
   }

   /**
    * The type id is read as a decimal and wrapped in an ID, and the id column is bound as DECIMAL
    * in setStatementValue to match.
    */
   @Override
   protected void readRow(EnvironmentVariableType po, ResultSet rs)
         throws SQLException, AlraNoException
   {
      po.setName(rs.getString("NAME"));
      po.setDescription(rs.getString("DESCRIPTION"));
      po.setEnvVarTypeId(ID.get(POType.EnvironmentVariableType, rs.getBigDecimal("ENV_VAR_TYPE_ID")));
   }

   /**
    * Each if block is independent, so a name that matches no constant binds nothing; DESCRIPTION
    * is bound through setObject as CLOB.
    */
   @Override
   protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index)
      throws SQLException
   {
      if (COLUMN_ENV_VAR_TYPE_ID.equals(colName))
      {
         ps.setObject(index, value, Types.DECIMAL);
      }
      if (COLUMN_NAME.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_DESCRIPTION.equals(colName))
      {
         ps.setObject(index, value, Types.CLOB);
      }
   }

   /**
    * Returns -1 for any name other than the three column constants.
    */
   @Override
   protected int getColumnType(String colName)
   {
      if (COLUMN_ENV_VAR_TYPE_ID.equals(colName))
      {
         return Types.DECIMAL;
      }
      if (COLUMN_NAME.equals(colName))
      {
         return Types.VARCHAR;
      }
      if (COLUMN_DESCRIPTION.equals(colName))
      {
         return Types.CLOB;
      }
      return -1;
   }

   /**
    * The id column is left out of this list; the order matches addColumnValues entry for entry.
    */
   @Override
   protected void addColumnNames(List<String> columnNames)
   {
      columnNames.add(COLUMN_NAME);
      columnNames.add(COLUMN_DESCRIPTION);
   }

   @Override
   protected void addColumnValues(EnvironmentVariableType po, List<Object> values)
      throws AlraNoException
   {
      values.add(po.getName());
      values.add(po.getDescription());
   }

   /**
    * Does nothing after a load; no related records are attached.
    */
   public void postLoad(List<EnvironmentVariableType> pos) throws AlraNoException
   {
   }

   
   @Override
   protected void preSave(ID<POType.User> userId, Collection<EnvironmentVariableType> pos, List<Map> results) throws AlraNoException
   {
      super.preSave(userId, pos, results);
   }

   
   /**
    * Returns a fixed literal rather than a localized message.
    */
   public String getPOName() {return "EnvironmentVariableType";}

	public BigDecimal getVersionNumber(BigDecimal id) throws AlraNoException {return null;}

	public ID<POType.EnvironmentVariableType> getIdByName(String name) throws AlraNoException
	{
		return null;
	}
	
	public String getName(EnvironmentVariableType po) throws AlraNoException
	{	
		return null;
	}
	   
}
