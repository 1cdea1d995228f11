package com.ibm.websphere.rsadapter;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Wrapper;

import javax.sql.DataSource;

/**
 * Stand-in for the application server's helper that calls a JDBC driver's own method through the
 * server's JDBC wrappers: the wrapper is unwrapped to the named driver interface and the method is
 * called on it.
 */
public final class WSCallHelper
{
    private WSCallHelper()
    {
    }

    public static Object jdbcCall(DataSource dataSource, Object jdbcObject, String methodName, Object[] arguments,
        Class[] argumentTypes, String interfaceName) throws SQLException
    {
        try
        {
            Class<?> driverInterface = Class.forName(interfaceName, true, jdbcObject.getClass().getClassLoader());
            Object target = ((Wrapper) jdbcObject).unwrap(driverInterface);
            return driverInterface.getMethod(methodName, argumentTypes).invoke(target, arguments);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause() instanceof SQLException ? (SQLException) e.getCause() : new SQLException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new SQLException(e);
        }
    }
}
