/*
 * Hands out JDBC connections from the DataSource that the registry holds under the JDBC data
 * source key, looking it up again on every call.
 */
package com.alvilin.utility.db;

import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * New connections of the registry's data source (the Spring context's).
 */
public class SpringConnectionFactory implements ConnectionFactory
{
    public Connection getConnection() throws SQLException
    {
        DataSource dataSource = (DataSource) Registry.getInstance().getObject(RegistryConstants.JDBC_DATASOURCE);
        return dataSource.getConnection();
    }
}
