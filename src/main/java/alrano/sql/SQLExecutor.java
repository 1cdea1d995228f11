package alrano.sql;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Runs work on a connection of the data source bound in JNDI under the given name: preExecute,
 * the work, postExecute, then the connection is closed.
 */
public abstract class SQLExecutor<T>
{
    private final String dataSourceName;

    public SQLExecutor(String dataSourceName)
    {
        this.dataSourceName = dataSourceName;
    }

    protected abstract T execute(Connection connection) throws Exception;

    protected void preExecute(Connection connection) throws Exception
    {
    }

    protected void postExecute(Connection connection) throws Exception
    {
    }

    public T execute() throws Exception
    {
        if (dataSourceName == null)
        {
            throw new IllegalArgumentException("JNDI data source name is not specified");
        }
        DataSource dataSource = (DataSource) new InitialContext().lookup(dataSourceName);
        Connection connection = dataSource.getConnection();
        try
        {
            preExecute(connection);
            T result = execute(connection);
            postExecute(connection);
            return result;
        }
        finally
        {
            connection.close();
        }
    }
}
