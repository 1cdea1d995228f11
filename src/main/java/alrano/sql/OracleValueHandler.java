/*
 * Adapts the generic SQL value handling to Oracle in two ways. On the way in, parameters typed as
 * Oracle national strings are switched to the NCHAR form of use on the native statement. On the
 * way out, Oracle TIMESTAMP and DATE objects, and dates that belong to timestamp columns, are
 * re-read as standard java.sql values. setUseNchar works both on a direct Oracle statement and on
 * a WebSphere-wrapped one. It does nothing for any other statement type.
 */
package alrano.sql;

import com.ibm.websphere.rsadapter.WSCallHelper;
import com.ibm.ws.rsadapter.jdbc.WSJdbcPreparedStatement;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

/**
 * This is a value handler specially for Oracle.
 */
public class OracleValueHandler extends SQLValueHandler 
{

	public OracleValueHandler( SQLNativeJdbcHelper nativeJdbcHelper ) 
	{
		super( nativeJdbcHelper );
	}


	/**
	 * Overrides the base implementation to specially handle with SetUseNchar
	 * 
	 * @see alrano.sql.SQLValueHandler#setParameterValue(java.sql.PreparedStatement, int, alrano.sql.SQLType, java.lang.Object)
	 */
	@Override
	public void setParameterValue( PreparedStatement statement, int i, SQLType sqlType, Object value ) throws SQLException, IOException
	{
		// The NCHAR form is set on the unwrapped native statement before the base class binds the
		// value. A null sqlType skips this step.
		if ( sqlType != null && sqlType.isOracleNString() )
			this.setUseNchar( this.getNativeJdbcHelper().getNativePreparedStatement( statement ), i );
		super.setParameterValue( statement, i, sqlType, value );
	}
	
	
	/**
	 * Overrides the base implementation to specially handle with SetUseNchar
	 * 
	 * @see alrano.sql.SQLValueHandler#registerOutParameter(java.sql.CallableStatement, int, alrano.sql.SQLType)
	 */
	@Override
	public void registerOutParameter( CallableStatement statement, int i, SQLType sqlType ) throws SQLException
	{
		// Here the base registration runs first and the form of use is set afterwards. Unlike
		// setParameterValue, sqlType is not checked for null before isOracleNString.
		super.registerOutParameter( statement, i, sqlType );
		if ( sqlType.isOracleNString() )
			this.setUseNchar( this.getNativeJdbcHelper().getNativePreparedStatement( statement ), i );
	}
	
	
	@Override
	public Object getResultSetValue( ResultSet resultSet, int i ) throws SQLException, IOException
	{
		// The base value is kept unless it is one of the Oracle or date types handled below.
		Object value = super.getResultSetValue( resultSet, i );
		if ( value instanceof TIMESTAMP )
			value = resultSet.getTimestamp( i );
		else if ( value instanceof DATE )
		{	
			// A DATE from a column reported as java.sql.Timestamp or oracle.sql.TIMESTAMP is
			// re-read with getTimestamp, so the time of day is kept. Any other class name falls
			// back to getDate.
			String type = resultSet.getMetaData().getColumnClassName( i );
			if ( "java.sql.Timestamp".equals( type ) || "oracle.sql.TIMESTAMP".equals( type ) )
				value = resultSet.getTimestamp( i );
			else
				value = resultSet.getDate( i );
		}
		else if ( value instanceof java.sql.Date && "java.sql.Timestamp".equals( resultSet.getMetaData().getColumnClassName( i ) ) )
		{
			// This branch covers a java.sql.Date produced for a column whose metadata says
			// java.sql.Timestamp.
			value = resultSet.getTimestamp( i );
		}
		return value;
	}
	

	@Override
	public Object getParameterValue( CallableStatement callableStatement, int i, SQLType sqlType ) throws SQLException, IOException
	{
		// This mirrors getResultSetValue, but the declared sqlType decides timestamp versus date
		// instead of column metadata.
		Object value = super.getParameterValue( callableStatement, i, sqlType );
		if ( value instanceof TIMESTAMP )
			value = callableStatement.getTimestamp( i );
		else if ( value instanceof DATE )
		{	
			if ( sqlType.isTimestamp() )
				value = callableStatement.getTimestamp( i );
			else
				value = callableStatement.getDate( i );
		}
		else if ( value instanceof java.sql.Date && sqlType.isTimestamp() )
			value = callableStatement.getTimestamp( i );
		return value;
	}
	
	
	protected void setUseNchar( PreparedStatement statement, int i ) throws SQLException
	{
		// A direct Oracle statement gets setFormOfUse called on it.
		if ( statement instanceof OraclePreparedStatement )
		{
			OraclePreparedStatement oraStatement = ( OraclePreparedStatement ) statement;
			oraStatement.setFormOfUse( i, OraclePreparedStatement.FORM_NCHAR );
		}
		else if ( statement instanceof WSJdbcPreparedStatement )
		{
			// A WebSphere wrapper cannot be cast, so setFormOfUse is invoked through jdbcCall. The
			// parameter types are given as int and short to match the Oracle interface method.
			WSCallHelper.jdbcCall(
				null,	// Get the datasource from the SQLPreparedStatement parameter
				statement,
				"setFormOfUse",
				new Object[]
				{
					i,
					OraclePreparedStatement.FORM_NCHAR
				},
				new Class[]
				{
					int.class,
					short.class
					
				},
				"oracle.jdbc.OraclePreparedStatement"
			);
		}
		
	}
	
	
}
