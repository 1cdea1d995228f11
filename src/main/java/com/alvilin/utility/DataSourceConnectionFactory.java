/*
 * Builds a JDBC DataSource by reflection from a class name and hands out its connections as a
 * commons-dbcp ConnectionFactory. The constructor creates the instance and sets URL, user and
 * password through public String setters, so the DataSource is configured before createConnection
 * is first called.
 */
package com.alvilin.utility;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;

public class DataSourceConnectionFactory
implements ConnectionFactory
{
    private DataSource dataSource;

    public DataSourceConnectionFactory(String dataSourceClassName, String url, String user, String password)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
    {
        // asSubclass throws ClassCastException for a class that does not implement DataSource, and
        // newInstance needs an accessible no-argument constructor.
        Class<? extends DataSource> klass = Class.forName(dataSourceClassName).asSubclass(DataSource.class);
        dataSource = klass.newInstance();
        setURL(dataSource, url);
        setUser(dataSource, user);
        // The password argument goes through CipherHelper's decrypt before it reaches setPassword.
        setPassword(dataSource, CipherHelper.getAlranoInstance().decrypt(password));
    }

    private void setURL(DataSource dataSource, String url)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        // The setter is looked up by exact name and parameter type, so the class must expose a
        // public setURL(String) with upper-case URL, or NoSuchMethodException is thrown.
        dataSource.getClass().getMethod("setURL", String.class).invoke(dataSource, url);
    }

    private void setUser(DataSource dataSource, String user)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        dataSource.getClass().getMethod("setUser", String.class).invoke(dataSource, user);
    }

    private void setPassword(DataSource dataSource, String password)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        dataSource.getClass().getMethod("setPassword", String.class).invoke(dataSource, password);
    }

    @Override
    public Connection createConnection()
    throws SQLException
    {
        return dataSource.getConnection();
    }
}
