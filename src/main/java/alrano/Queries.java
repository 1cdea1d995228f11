package alrano;

import com.alvilin.server.eai.engine.ResultSetSerializationHandler;
import com.alvilin.server.eai.util.Strings;
import com.alvilin.utility.ExceptionLogger;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * A alraNo internal JavaBean which can be used to run arbitrary SQL statements against any
 * database in the JNDI Namespace available to the Server. The executeSQL method also allows running
 * stored procedures which do not contain output parameters as well as typed parameters.
 */
public class Queries implements com.alvilin.server.eai.core.InternalAlraNoReflectionConnector
{
    private static final org.apache.log4j.Category cat = org.apache.log4j.Logger.getLogger(Queries.class.getName());

    static class OutputParameter
    {
        private int _index;
        private String _name;
        private int _sqlType;
        private boolean _isInputOutput;
        private Object _value;

        OutputParameter(int index, String name, int sqlType, boolean isInputOutput, Object value)
        {
            _index = index;
            _name = name == null ? "" : name;
            _sqlType = sqlType;
            _isInputOutput = isInputOutput;
            _value = value;
        }

        int getIndex() {return _index;}
        String getName() {return _name;}
        int getSQLType() {return _sqlType;}
        boolean isInputOutput() {return _isInputOutput;}
        Object getValue() {return _value;}

        public String toString()
        {
            return "[name: " + _name + "," +
                   "index: " + _index + "," +
                   "sqlType: " + _sqlType + "," +
                   "isInputOuput: " + _isInputOutput + "," +
                   "value: " + _value + "]";
        }
    }

    /**
     * Calls a Stored Procedure
     * @param procName Name of Stored Procedure
     * @param schemaName Schema which contains procName
     * @param arguments Ordered comma-delimited list of arguments for the Stored Procedure
     * @param dataSourceName JNDI name of database to call Stored Procedure on
     * @return the results of running the Stored Procedure
     * @throws NamingException
     * @throws SQLException
     * @throws java.io.IOException
     */
    public static org.jdom.Element callStoredProcedure(String procName, String schemaName, String arguments, String dataSourceName)
            throws NamingException, SQLException, java.io.IOException
    {
        return callStoredProcedure(procName, schemaName, arguments, null, dataSourceName);
    }

    /**
     * Calls a Stored Procedure. Arguments can be optionally defined as a comma-delimited list of argument types which are mapped
     * to Java objects using the passed String constructor. This allows the calling of methods with typed parameters.
     * @param procName Name of Stored Procedure
     * @param schemaName Schema which contains procName
     * @param arguments Ordered comma-delimited list of String-formatted arguments for the Stored Procedure
     * @param argTypes Ordered comma-delimited list defining the classes for each of the arguments. Note: the arguments length
     * must match the argTypes length as well as the actual number of argument parameters defined in the Stored Procedure.
     * @param dataSourceName JNDI name of database to call Stored Procedure on
     * @return the results of running the Stored Procedure
     * @throws NamingException
     * @throws SQLException
     * @throws java.io.IOException
     */
    public static org.jdom.Element callStoredProcedure(String procName, String schemaName, String arguments, String argTypes, String dataSourceName)
            throws NamingException, SQLException, java.io.IOException
    {
        Connection connection = null;
        CallableStatement callableStatement = null;
        ResultSet procColumns = null;
        try
        {
            Context context = new InitialContext();
            DataSource dataSource = (DataSource) context.lookup(dataSourceName);
            connection = dataSource.getConnection();
            DatabaseMetaData metaData = connection.getMetaData();
            procColumns = metaData.getProcedureColumns(null, schemaName, procName, "%");
            String[] args = Strings.parseDelimited(arguments, ",");
            String[] types = null;
            if (argTypes != null)
                types = Strings.parseDelimited(argTypes, ",");
            boolean containsReturnParam = false;
            java.util.List outputParameterList = new ArrayList();
            int argsIndex = 0;
            int outIndex = 1;
            while (procColumns.next())
            {
                int columnType = procColumns.getInt("COLUMN_TYPE");
                String name = procColumns.getString("COLUMN_NAME");
                int sqlType = procColumns.getInt("DATA_TYPE");
                boolean inputOutput = columnType == java.sql.DatabaseMetaData.procedureColumnInOut ? true : false;
                if (cat.isDebugEnabled())
                    cat.debug("columnType=" + columnType +" name=" + name + " sqlType=" + sqlType + " inputOutput=" + inputOutput);
                if (columnType == java.sql.DatabaseMetaData.procedureColumnReturn ||
                    columnType == java.sql.DatabaseMetaData.procedureColumnInOut ||
                    columnType == java.sql.DatabaseMetaData.procedureColumnOut ||
                    columnType == java.sql.DatabaseMetaData.procedureColumnResult)
                {
                    Object value = null;
                    if (columnType == java.sql.DatabaseMetaData.procedureColumnReturn)
                        containsReturnParam = true;
                    else
                    {
                        try
                        {
                            if (types != null && inputOutput)
                            {
                                if (cat.isDebugEnabled()) cat.debug("arg=" + args[argsIndex] + " type=" + types[argsIndex]);

                                Class[] constructorArgs = new Class[] { String.class };
                                Constructor constructor = Class.forName(types[argsIndex]).getConstructor(constructorArgs);
                                Object[] objectArgs = new Object[] {args[argsIndex]};
                                value = constructor.newInstance(objectArgs);
                            }
                            else
                                value = args[argsIndex];
                        }
                        catch (Exception e) {value = args[argsIndex];}
                        args[argsIndex++] = "?";
                    }
                    if (cat.isDebugEnabled()) cat.debug("value=" + value + " java class=" + (value == null ? "none" : value.getClass().getName()));
                    outputParameterList.add(new OutputParameter(outIndex++, name, sqlType, inputOutput, value));
                }
                else
                    argsIndex++;
            }
            String returnParam = containsReturnParam ? "?= " : "";
            String sql = "";
            if (args != null)
                sql = "{" + returnParam + "call " + procName + "(" + Strings.formatIntoDelimitedString(args, ",") + ")}";
            else
                sql = "{" + returnParam + "call " + procName + "}";
            if (cat.isDebugEnabled()) cat.debug("Preparing Call with sql: " + sql);
            callableStatement = connection.prepareCall(sql);

            Iterator it = outputParameterList.iterator();
            while (it.hasNext())
            {
                OutputParameter param = (OutputParameter)it.next();
                if (param.isInputOutput())
                {
                    if (cat.isDebugEnabled()) cat.debug("Binding inputOutput variable's input value: " + param);
                    callableStatement.setObject(param.getIndex(), param.getValue(), param.getSQLType());
                }
                if (cat.isDebugEnabled()) cat.debug("Registering output parameter: " + param);
                callableStatement.registerOutParameter(param.getIndex(), param.getSQLType());
            }
            callableStatement.execute();
            org.jdom.Element result = procedureResults2XML(callableStatement, outputParameterList);
            if (!connection.getAutoCommit())
                connection.commit();
            return result;
        }
        finally
        {
            if (procColumns != null)
                procColumns.close();
            if (callableStatement != null)
                callableStatement.close();
            if (connection != null)
            {
                try {if (!connection.getAutoCommit()) connection.rollback();} catch (Exception e) {}
                connection.close();
            }
        }
    }

    /**
     * Runs the passed SQL Expression against the specified JNDI DataSource.
     * Note: for Stored Procedures, it will only return results if the procedure doesn't contain any out parameters
     * @param sql SQL Expression to run against dataSourceName
     * @param dataSourceName JNDI Name of database to run SQL expression against
     * @param maxRecords Maximum number of records to return in returned XML
     * @return XML Results from running the sql
     * @throws NamingException
     * @throws SQLException
     * @throws IOException
     */
    public static org.jdom.Element executeSQL(String sql, String dataSourceName, Integer maxRecords) throws NamingException, SQLException, IOException
    {
        if (cat.isDebugEnabled()) cat.debug("executeSQL(" + sql + ", " + dataSourceName + ", " + maxRecords + ")");
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        try
        {
            Context context = new InitialContext();
            DataSource dataSource = (DataSource) context.lookup(dataSourceName);
            connection = dataSource.getConnection();
            statement = connection.createStatement();
            org.jdom.Element result;
            if (statement.execute(sql))
            {
                resultSet = statement.getResultSet();
                result = ResultSetSerializationHandler.resultSet2XMLString(resultSet, maxRecords);
            }
            else
                result = updateCount2XML(statement.getUpdateCount());
            if (!connection.getAutoCommit())
                connection.commit();
            return result;
        }
        finally
        {
            if (resultSet != null)
                resultSet.close();
            if (statement != null)
                statement.close();
            if (connection != null)
            {
                try {if (!connection.getAutoCommit()) connection.rollback();} catch (Exception e) {}
                connection.close();
            }
        }
    }

    /**
     * Runs the passed SQL Expression against the specified JNDI DataSource.
     * Note: for Stored Procedures, it will only return results if the procedure doesn't contain any out parameters
     * @param sql SQL Expression to run against dataSourceName
     * @param dataSourceName JNDI Name of database to run SQL expression against
     * @return XML Results from running the sql
     * @throws NamingException
     * @throws SQLException
     * @throws IOException
     */
    public static org.jdom.Element executeSQL(String sql, String dataSourceName) throws NamingException, SQLException, IOException
    {
        if (cat.isDebugEnabled()) cat.debug("executeSQL(" + sql + ", " + dataSourceName + ")");
        return executeSQL(sql, dataSourceName, null);
    }

    /**
     * Runs the passed SQL query against the specified JNDI DataSource and returns one page of its
     * rows: maxRecords rows from the row at startIndex (0 the first).
     */
    public static org.jdom.Element executeQuery(String sql, String dataSourceName, int startIndex, int maxRecords) throws NamingException, SQLException, IOException
    {
        if (cat.isDebugEnabled()) cat.debug("executeQuery(" + sql + ", " + dataSourceName + ", " + startIndex + ", " + maxRecords + ")");
        Connection connection = ((DataSource) new InitialContext().lookup(dataSourceName)).getConnection();
        Statement statement = null;
        ResultSet resultSet = null;
        try
        {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);
            for (int i = 0; i < startIndex && resultSet.next(); i++)
                ;
            return ResultSetSerializationHandler.resultSet2XMLString(resultSet, Integer.valueOf(maxRecords));
        }
        finally
        {
            if (resultSet != null)
                resultSet.close();
            if (statement != null)
                statement.close();
            connection.close();
        }
    }

    private static org.jdom.Element procedureResults2XML(CallableStatement callableStatement, java.util.List outputParameterList) throws SQLException, IOException
    {
        org.jdom.Element procedureResultsElement = new org.jdom.Element("procedureResults");
        Iterator it = outputParameterList.iterator();
        while (it.hasNext())
        {
            OutputParameter outParam = (OutputParameter)it.next();
            org.jdom.Element outputParamElement = new org.jdom.Element("outputParameter");
            outputParamElement.setAttribute(new org.jdom.Attribute("name", outParam.getName().toUpperCase()));
            outputParamElement.setText(callableStatement.getString(outParam.getIndex()));
            procedureResultsElement.addContent(outputParamElement);
        }

        ResultSet rs = callableStatement.getResultSet();
        while (rs != null)
        {
            try
            {
                procedureResultsElement.addContent(ResultSetSerializationHandler.resultSet2XMLString(rs));
            }
            finally
            {
                try {rs.close();} catch (SQLException e) {ExceptionLogger.ignoreException(e);}
            }
            rs = callableStatement.getMoreResults() ? callableStatement.getResultSet() : null;
        }
        return procedureResultsElement;
    }

    private static org.jdom.Element updateCount2XML(int updateCount)
    {
        org.jdom.Element resultSetElement = new org.jdom.Element("resultSet");
        org.jdom.Element record = null;
        record = new org.jdom.Element("record");

        org.jdom.Element column = new org.jdom.Element("column");
        column.setAttribute("name", "alteredRecordCount");
        column.setText(Integer.toString(updateCount));
        record.addContent(column);

        resultSetElement.addContent(record);
        resultSetElement.setAttribute(new org.jdom.Attribute("recordCount", Integer.toString(1)));
        resultSetElement.setAttribute(new org.jdom.Attribute("columnCount", Integer.toString(1)));
        return resultSetElement;
    }
}
