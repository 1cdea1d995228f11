/*
 * Looks up a JNDI data source afresh on every call and hands out one of its connections.
 */
package com.alvilin.utility.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Connections of the data source bound under a JNDI name.
 */
public class JndiConnectionFactory implements ConnectionFactory
{
    private final String jndiName;

    public JndiConnectionFactory(String jndiName)
    {
        this.jndiName = jndiName;
    }

    public Connection getConnection() throws SQLException
    {
        try
        {
            return ((DataSource) new InitialContext().lookup(jndiName)).getConnection();
        }
        catch (NamingException e)
        {
            // A naming failure becomes an SQLException carrying the cause and the name, so callers
            // handle one exception type.
            throw new SQLException("No data source " + jndiName + ": " + e.getMessage(), e);
        }
    }
}
