package com.alvilin.server.tracking.representationmanager;

import com.alvilin.core.AlraNoException;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The representation manager of a database whose DDL commits on its own: DDL runs in a transaction
 * of its own, data and metadata commands in the caller's.
 */
public class NonTransactionalDdlRepresentationManager extends RepresentationManager
{
    public NonTransactionalDdlRepresentationManager(String synchronizationId)
    {
        super(synchronizationId);
    }

    @Override
    protected void executeCommand(final String command, boolean isDdl) throws AlraNoException
    {
        if (!isDdl) {
            executeCommand(command);
            return;
        }
        DbUtils.executeInTransaction(new SpringConnectionFactory(), new DbUtils.ConnectionExecuteFunction<Object>() {
            public Object execute(Connection c) throws SQLException
            {
                Statement statement = c.createStatement();
                try {
                    statement.execute(command);
                } finally {
                    DbUtils.closeQuietly(statement);
                }
                return null;
            }
        });
    }
}
