/*
 * Moves values between Java objects and JDBC statements. setParameterValue binds one input
 * parameter, picking a stream, null or object setter by the value's class, while
 * registerOutParameter, getResultSetValue and getParameterValue cover the reading side. Both read
 * paths go through readLob, so a Blob arrives as a byte array and a Clob as a String, and callers
 * never hold a large-object locator. The native JDBC helper given at construction is only stored
 * and handed out here.
 */
package alrano.sql;

import java.io.IOException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * Binds parameter values and reads result and out-parameter values: large objects come back as
 * byte arrays and strings; database-specific handlers (OracleValueHandler) extend it.
 */
public class SQLValueHandler
{
    private final SQLNativeJdbcHelper nativeJdbcHelper;

    public SQLValueHandler(SQLNativeJdbcHelper nativeJdbcHelper)
    {
        this.nativeJdbcHelper = nativeJdbcHelper;
    }

    public SQLNativeJdbcHelper getNativeJdbcHelper()
    {
        return nativeJdbcHelper;
    }

    /**
     * Order matters: the large-object wrappers are tested before null. A null value is bound with
     * setNull using the type's number, or Types.NULL when no type is given.
     */
    public void setParameterValue(PreparedStatement statement, int i, SQLType sqlType, Object value) throws SQLException, IOException
    {
        if (value instanceof SQLBlobValue)
        {
            statement.setBinaryStream(i, ((SQLBlobValue) value).getStream(), ((SQLBlobValue) value).getLength());
        }
        else if (value instanceof SQLClobValue)
        {
            statement.setCharacterStream(i, ((SQLClobValue) value).getReader(), ((SQLClobValue) value).getLength());
        }
        else if (value == null)
        {
            statement.setNull(i, sqlType == null ? Types.NULL : sqlType.getJdbcType());
        }
        else
        {
            // A Calendar or a plain java.util.Date becomes a Timestamp of the same milliseconds.
            // java.sql.Date, Time and Timestamp are left as they are, since they are already JDBC
            // types.
            if (value instanceof Calendar)
            {
                value = new Timestamp(((Calendar) value).getTimeInMillis());
            }
            else if (value instanceof java.util.Date && !(value instanceof java.sql.Date || value instanceof java.sql.Time || value instanceof Timestamp))
            {
                value = new Timestamp(((java.util.Date) value).getTime());
            }
            if (sqlType == null)
            {
                statement.setObject(i, value);
            }
            else
            {
                statement.setObject(i, value, sqlType.getJdbcType());
            }
        }
    }

    /**
     * sqlType must not be null here, unlike in setParameterValue, since its JDBC type number is
     * read without a check.
     */
    public void registerOutParameter(CallableStatement statement, int i, SQLType sqlType) throws SQLException
    {
        statement.registerOutParameter(i, sqlType.getJdbcType());
    }

    public Object getResultSetValue(ResultSet resultSet, int i) throws SQLException, IOException
    {
        return readLob(resultSet.getObject(i));
    }

    /**
     * sqlType is not used. The value comes back as the driver gives it, with large objects read in
     * full by readLob.
     */
    public Object getParameterValue(CallableStatement callableStatement, int i, SQLType sqlType) throws SQLException, IOException
    {
        return readLob(callableStatement.getObject(i));
    }

    /**
     * Reads the whole object from position 1, since JDBC positions start at 1. The long length is
     * narrowed to int for the call. Any other value, null included, is returned as it is.
     */
    private static Object readLob(Object value) throws SQLException
    {
        if (value instanceof Blob)
        {
            return ((Blob) value).getBytes(1, (int) ((Blob) value).length());
        }
        if (value instanceof Clob)
        {
            return ((Clob) value).getSubString(1, (int) ((Clob) value).length());
        }
        return value;
    }
}
