/*
 * Runs SQL on a single JDBC connection and turns every result set and update count it yields into
 * SQLResult objects. Each public runner prepares a statement, passes it to bind, which hands every
 * parameter to the value handler chosen once in the constructor, then to readResults, which walks
 * the statement's chain of results; statements are closed in finally blocks. executeScript,
 * executeMultiple and callMultiple all go through runMultiple, which turns off auto-commit so the
 * batch commits or rolls back as one, then restores the caller's setting. The two stream readers
 * copy one column of the first row straight to the caller's stream instead of building results.
 */
package alrano.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs statements on one connection and reads what they give into SQLResults; values are bound and
 * read through the value handler of the connection's database (OracleValueHandler for Oracle).
 */
public class SQLClient
{
    private final Connection connection;
    private final SQLValueHandler valueHandler;

    /**
     * The product name is upper-cased before the check, so any spelling of Oracle in it picks
     * OracleValueHandler; one SQLNativeJdbcHelper is shared by whichever handler is built.
     */
    public SQLClient(Connection connection) throws SQLException
    {
        this.connection = connection;
        SQLNativeJdbcHelper nativeJdbcHelper = new SQLNativeJdbcHelper();
        this.valueHandler = connection.getMetaData().getDatabaseProductName().toUpperCase().contains("ORACLE")
            ? new OracleValueHandler(nativeJdbcHelper) : new SQLValueHandler(nativeJdbcHelper);
    }

    /**
     * Reads the metadata afresh on each call; nothing is cached.
     */
    public SQLDatabaseType getDatabaseType() throws SQLException
    {
        DatabaseMetaData metaData = connection.getMetaData();
        return new SQLDatabaseType(metaData.getDatabaseProductName(), metaData.getDatabaseProductVersion(),
            metaData.getDriverName(), metaData.getDriverVersion());
    }

    /** Runs each statement of the script (split on the separator; blank ones skipped) in one transaction. */
    public List<SQLResult> executeScript(String sqlScript, String separator) throws SQLException, IOException
    {
        List<SQLStatement> statements = new ArrayList<SQLStatement>();
        // Pattern.quote makes the separator match literally, so a separator such as "|" or "." is
        // not read as a regular expression; split drops trailing empty pieces and the check below
        // drops blank ones.
        for (String sql : sqlScript.split(java.util.regex.Pattern.quote(separator)))
        {
            if (sql.trim().length() > 0)
            {
                // Script statements carry no parameters and no row cap.
                statements.add(new SQLStatement(sql.trim(), null));
            }
        }
        return executeMultiple(statements);
    }

    public List<SQLResult> execute(SQLStatement statement) throws SQLException, IOException
    {
        PreparedStatement preparedStatement = connection.prepareStatement(statement.getSql());
        try
        {
            bind(preparedStatement, statement, false);
            // execute() tells whether the first result is a result set, which is where readResults
            // starts.
            return readResults(preparedStatement, preparedStatement.execute(), statement.getMaxRows());
        }
        finally
        {
            preparedStatement.close();
        }
    }

    /** Calls a stored procedure; the values of its output parameters go to the last result. */
    public List<SQLResult> call(SQLStatement statement) throws SQLException, IOException
    {
        CallableStatement callableStatement = connection.prepareCall(statement.getSql());
        try
        {
            bind(callableStatement, statement, true);
            List<SQLResult> results = readResults(callableStatement, callableStatement.execute(), statement.getMaxRows());
            // A procedure that yields no result set and no update count still needs one result to
            // carry its output values.
            if (results.isEmpty())
            {
                results.add(new SQLResult());
            }
            // Output values are read only after readResults has consumed every result, and are
            // appended in parameter order, so with parameters IN, OUT, INOUT outValues gets two
            // entries, from positions 2 and 3.
            List<SQLStatement.Parameter> parameters = statement.getParameters();
            for (int i = 0; i < parameters.size(); i++)
            {
                if (parameters.get(i).isOutput())
                {
                    results.get(results.size() - 1).getOutValues().add(
                        valueHandler.getParameterValue(callableStatement, i + 1, parameters.get(i).getType()));
                }
            }
            return results;
        }
        finally
        {
            callableStatement.close();
        }
    }

    public List<SQLResult> executeMultiple(List<SQLStatement> statements) throws SQLException, IOException
    {
        return runMultiple(statements, false);
    }

    public List<SQLResult> callMultiple(List<SQLStatement> statements) throws SQLException, IOException
    {
        return runMultiple(statements, true);
    }

    /** Copies the binary column at outputIndex of the statement's first row; returns the bytes copied. */
    public int readBinaryStream(SQLStatement statement, int outputIndex, OutputStream outputStream) throws SQLException, IOException
    {
        PreparedStatement preparedStatement = connection.prepareStatement(statement.getSql());
        try
        {
            bind(preparedStatement, statement, false);
            ResultSet resultSet = preparedStatement.executeQuery();
            int count = 0;
            // Only the first row is read; with no row, or a NULL column (null stream), nothing is
            // written and 0 is returned, but the target is still flushed.
            if (resultSet.next())
            {
                InputStream in = resultSet.getBinaryStream(outputIndex);
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; count += n)
                {
                    outputStream.write(buffer, 0, n);
                }
            }
            outputStream.flush();
            return count;
        }
        finally
        {
            preparedStatement.close();
        }
    }

    /** Copies the character column at outputIndex of the statement's first row; returns the characters copied. */
    public int readCharacterStream(SQLStatement statement, int outputIndex, Writer writer) throws SQLException, IOException
    {
        PreparedStatement preparedStatement = connection.prepareStatement(statement.getSql());
        try
        {
            bind(preparedStatement, statement, false);
            ResultSet resultSet = preparedStatement.executeQuery();
            int count = 0;
            // As in readBinaryStream, only the first row counts and a NULL column yields 0; the
            // count is in characters, not bytes.
            if (resultSet.next())
            {
                Reader in = resultSet.getCharacterStream(outputIndex);
                char[] buffer = new char[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; count += n)
                {
                    writer.write(buffer, 0, n);
                }
            }
            writer.flush();
            return count;
        }
        finally
        {
            preparedStatement.close();
        }
    }

    private List<SQLResult> runMultiple(List<SQLStatement> statements, boolean call) throws SQLException, IOException
    {
        // The caller's auto-commit setting is saved so the finally block can put it back whatever
        // happens.
        boolean autoCommit = connection.getAutoCommit();
        connection.setAutoCommit(false);
        try
        {
            List<SQLResult> results = new ArrayList<SQLResult>();
            for (SQLStatement statement : statements)
            {
                // call and execute run on this same connection, so all their work falls in the one
                // transaction committed below.
                results.addAll(call ? call(statement) : execute(statement));
            }
            connection.commit();
            return results;
        }
        catch (SQLException e)
        {
            // Each catch rolls back and rethrows the same exception, covering SQL, I/O and
            // unchecked failures alike.
            connection.rollback();
            throw e;
        }
        catch (IOException e)
        {
            connection.rollback();
            throw e;
        }
        catch (RuntimeException e)
        {
            connection.rollback();
            throw e;
        }
        finally
        {
            connection.setAutoCommit(autoCommit);
        }
    }

    private void bind(PreparedStatement statement, SQLStatement sqlStatement, boolean call) throws SQLException, IOException
    {
        List<SQLStatement.Parameter> parameters = sqlStatement.getParameters();
        for (int i = 0; i < parameters.size(); i++)
        {
            SQLStatement.Parameter parameter = parameters.get(i);
            // OUT parameters are not set, INOUT ones are both set and registered; JDBC positions
            // start at 1, hence i + 1.
            if (parameter.isInput())
            {
                valueHandler.setParameterValue(statement, i + 1, parameter.getType(), parameter.getValue());
            }
            // The cast is only reached when call is true, and call() passes a CallableStatement.
            if (call && parameter.isOutput())
            {
                valueHandler.registerOutParameter((CallableStatement) statement, i + 1, parameter.getType());
            }
        }
        // maxRows is handed to the driver here as well as to readResults, which applies its own
        // cap while reading.
        if (sqlStatement.getMaxRows() != null)
        {
            statement.setMaxRows(sqlStatement.getMaxRows().intValue());
        }
    }

    /**
     * Follows the JDBC result chain: each turn takes the current result set or the current update
     * count, then getMoreResults moves on; it ends when the current result is not a result set and
     * the update count is -1. A statement giving rows and then an update of 3 yields two
     * SQLResults, one with rows and updateCount -1, one with updateCount 3.
     */
    private List<SQLResult> readResults(Statement statement, boolean isResultSet, Integer maxRows) throws SQLException, IOException
    {
        List<SQLResult> results = new ArrayList<SQLResult>();
        while (true)
        {
            SQLResult result = new SQLResult();
            if (isResultSet)
            {
                ResultSet resultSet = statement.getResultSet();
                try
                {
                    ResultSetMetaData metaData = resultSet.getMetaData();
                    for (int i = 1; i <= metaData.getColumnCount(); i++)
                    {
                        // Column labels are used, so SQL aliases become the column names.
                        result.getColumnNames().add(metaData.getColumnLabel(i));
                        result.getColumnTypes().add(metaData.getColumnTypeName(i));
                    }
                    // A maxRows of null, zero or below means no cap; with maxRows 10 the loop
                    // stops once 10 rows are held.
                    while (resultSet.next() && (maxRows == null || maxRows.intValue() <= 0 || result.getRows().size() < maxRows.intValue()))
                    {
                        List<Object> row = new ArrayList<Object>();
                        for (int i = 1; i <= metaData.getColumnCount(); i++)
                        {
                            row.add(valueHandler.getResultSetValue(resultSet, i));
                        }
                        result.getRows().add(row);
                    }
                }
                finally
                {
                    // The result set is closed even when a value cannot be read.
                    resultSet.close();
                }
            }
            else
            {
                int updateCount = statement.getUpdateCount();
                if (updateCount == -1)
                {
                    return results;
                }
                result.setUpdateCount(updateCount);
            }
            results.add(result);
            isResultSet = statement.getMoreResults();
        }
    }
}
