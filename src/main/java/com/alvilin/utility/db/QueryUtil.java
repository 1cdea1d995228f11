/*
 * Static facade over one QueryHelper for building SQL literals, value groups, LIKE patterns and
 * binary conversions. The class initializer sets the database type once, from configuration or
 * else by asking a live connection, and builds the shared helper with it. Most dispatchers forward
 * to that helper instance. The conversion and extraction methods call QueryHelper's static methods
 * instead. Because the type is chosen during class loading, the first use of any member reads the
 * configuration and may open a database connection.
 */
package com.alvilin.utility.db;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.config.TWConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public final class QueryUtil
{
    private static final String CLASS_NAME = QueryUtil.class.getName();

    private static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Name of the property that can hold the database type.
     */
    public static final String DATABASE_TYPE_PROPERTY = "com.alvilin.utility.db.QueryUtil.DatabaseType";

    /**
     * Both are assigned only in the static block below, after the database type has been settled.
     */
    private static final QueryUtil instance;
    private static final QueryHelper helper;
    static
    {
        // The configured database type wins; otherwise it is detected from a connection
        final String dbTypeProperty = TWConfiguration.getInstance().getCommon().getDatabaseType();
        DatabaseType dbType = null;
        // A configured name takes priority. A null result from fromName is treated the same as an
        // absent property, so detection runs.
        if(dbTypeProperty!=null){
            dbType = DatabaseType.fromName(dbTypeProperty);
        }
        if(dbType == null){
            // This can open a JNDI connection while the class is still being initialized.
            dbType = findDatabaseType();
        }
        helper = new QueryHelper(dbType);
        instance = new QueryUtil();
    }

    /**
     * Returns the single instance created in the static block.
     */
    protected static QueryUtil getInstance() { return instance; }

    //
    // ---------- Dispatchers -----------
    //

    public static DatabaseType getDatabaseType() { return helper.getDatabaseType(); }

    /**
     * Each literal method returns the text, and its appendLiteral partner writes the same kind of
     * value into the caller's buffer. Both forward their arguments unchanged to the shared helper.
     */
    public static String literal(String o) { return helper.literal(o); }
    public static void appendLiteral(StringBuilder buf, Date date) { helper.appendLiteral(buf, date); }
    public static String literal(Date o) { return helper.literal(o); }
    public static void appendLiteral(StringBuilder buf, Number number) { helper.appendLiteral(buf, number); }
    public static String literal(Number o) { return helper.literal(o); }
    public static void appendLiteral(StringBuilder buf, String string) { helper.appendLiteral(buf, string); }
    /**
     * The generic bounds limit at compile time which IDs are accepted: UUID-based types for the
     * UUID methods and numeric-ID types for the numeric ones.
     */
    public static <T extends POType.WithUUID<T>> String literalUUID(ID<T> id){ return helper.literalUUID(id); }
    public static <T extends POType.WithUUID<T>> void appendLiteralUUID(StringBuilder buf, ID<T> id){ helper.appendLiteralUUID(buf, id); }
    public static <T extends POType.WithNumericID<T>> String literalNumericID(ID<T> id){ return helper.literalNumericID(id); }
    public static <T extends POType.WithNumericID<T>> void appendLiteralNumericID(StringBuilder buf, ID<T> id){ helper.appendLiteralNumericID(buf, id); }
    public static String literal(Boolean bool) { return helper.literal(bool); }
    public static void appendLiteral(StringBuilder buf, Boolean bool) { helper.appendLiteral(buf, bool); }


    // iterators

    public static String literalGroup(Iterator i, Class dbType)
    {
        // Overloads without appendParentheses call the helper's own shorter overload, so any
        // default for parentheses is set there, not here.
        return helper.literalGroup(i, dbType);
    }

    public static String literalGroup(Iterator i, Class dbType, boolean appendParentheses)
    {
        return helper.literalGroup(i, dbType, appendParentheses);
    }

    public static String safeLiteralGroup(Iterator i)
    {
        // The safe variants take no dbType class and pass only the values, plus the parentheses
        // flag where given.
        return helper.safeLiteralGroup(i);
    }

    public static String safeLiteralGroup(Iterator i, boolean appendParentheses)
    {
        return helper.safeLiteralGroup(i, appendParentheses);
    }

    public static void appendLiteralGroup(StringBuilder buf, Iterator it, Class dbType)
    {
        helper.appendLiteralGroup(buf, it, dbType);
    }

    public static void appendLiteralGroup(StringBuilder buf, Iterator it, Class dbType, boolean appendParentheses)
    {
        helper.appendLiteralGroup(buf, it, dbType, appendParentheses);
    }

    public static void appendSafeLiteralGroup(StringBuilder buf, Iterator it)
    {
        helper.appendSafeLiteralGroup(buf, it);
    }

    public static void appendSafeLiteralGroup(StringBuilder buf, Iterator it, boolean appendParentheses)
    {
        helper.appendSafeLiteralGroup(buf, it, appendParentheses);
    }


    // iterables

    public static String safeLiteralGroup(Iterable i)
    {
        // The Iterable overloads mirror the Iterator ones and delegate the same way.
        return helper.safeLiteralGroup(i);
    }

    public static String safeLiteralGroup(Iterable i, boolean appendParentheses)
    {
        return helper.safeLiteralGroup(i, appendParentheses);
    }

    public static String literalGroup(Iterable i, Class dbType)
    {
        return helper.literalGroup(i, dbType);
    }

    public static String literalGroup(Iterable i, Class dbType, boolean appendParentheses)
    {
        return helper.literalGroup(i, dbType, appendParentheses);
    }

    public static void appendLiteralGroup(StringBuilder buf, Iterable i, Class dbType, boolean appendParentheses)
    {
        helper.appendLiteralGroup(buf, i, dbType, appendParentheses);
    }

    public static void appendLiteralGroup(StringBuilder buf, Iterable i, Class dbType)
    {
        helper.appendLiteralGroup(buf, i, dbType);
    }

    public static void appendSafeLiteralGroup(StringBuilder buf, Iterable i, boolean appendParentheses)
    {
        helper.appendSafeLiteralGroup(buf, i, appendParentheses);
    }

    public static void appendSafeLiteralGroup(StringBuilder buf, Iterable i)
    {
        helper.appendSafeLiteralGroup(buf, i);
    }

    // general

    public static String literal(Object o, Class dbTypeForNull) { return helper.literal(o, dbTypeForNull); }
    /**
     * dbTypeForNull is passed through unchanged for the helper's handling of a null value.
     */
    public static void appendLiteral(StringBuilder buf, Object o, Class dbTypeForNull) { helper.appendLiteral(buf, o, dbTypeForNull); }
    public static String nonNullLiteral(Object o) { return helper.nonNullLiteral(o); }
    public static void appendNonNullLiteral(StringBuilder buf, Object o) { helper.appendNonNullLiteral(buf, o); }

    /**
     * These go to QueryHelper's static methods, so they do not use the database type held by the
     * shared helper.
     */
    public static Date timestampToDate(Timestamp t) { return QueryHelper.timestampToDate(t); }
    public static Timestamp dateToTimestamp(Date d) { return QueryHelper.dateToTimestamp(d); }

    public static Integer extractInteger(ResultSet rs, int columnIndex) throws SQLException { return QueryHelper.extractInteger(rs, columnIndex); }
    public static Integer extractInteger(ResultSet rs, String columnName) throws SQLException { return QueryHelper.extractInteger(rs, columnName); }

    // database-specific functions
    public static String bytesToString(byte[] bytes) throws SQLException { return QueryHelper.bytesToString(bytes); }
    public static byte[] stringToBytes(String s) throws SQLException { return QueryHelper.stringToBytes(s); }

    public static String likeEscape(String prefix, String expr, String suffix)
    {
        return helper.likeEscape(prefix, expr, suffix);
    }

    public static String concatenationOperator()
    {
        return helper.concatenationOperator();
    }

    /**
     * Picks the JNDI name by server role, opens a connection and asks DatabaseType to read the
     * type from it. Any exception, whether a naming, SQL or casting failure, is logged as a
     * warning and gives MSSQL.
     */
    private static DatabaseType findDatabaseType()
    {
        try
        {
            String jndiDbName = null;
            // For example, on a performance server the lookup uses "jdbc/PerformanceDB", and on
            // any other server it uses "jdbc/AlraNoDB".
            if (TWEnvironment.isPerformanceServer())
            {
                jndiDbName = "jdbc/PerformanceDB";
            }
            else
            {
                jndiDbName = "jdbc/AlraNoDB";
            }
            Connection c = null;
            try
            {
                c = getDbConnection(jndiDbName);
                return DatabaseType.fromConnection(c);
            }
            finally
            {
                if(c!=null){
                    // A failed commit is ignored so that close still runs. If close throws, that
                    // exception replaces the pending return value, and the outer catch returns
                    // MSSQL even though a type had been read.
                    try{ c.commit(); }catch (Exception ignored) {}
                    c.close();
                }
            }
        }
        catch(Exception e)
        {
             logger.warning("Could not determine database type. Defaulting to MS-SQL");
             return DatabaseType.MSSQL;
        }
    }

    /**
     * Builds a new InitialContext on each call and narrows the looked-up object to a DataSource.
     * The caller owns the returned connection and must close it.
     */
    private static Connection getDbConnection(String jndiDbName) throws NamingException, SQLException {
        InitialContext initialContext = new InitialContext();
        Object object = initialContext.lookup(jndiDbName);
        DataSource datasource = (DataSource) PortableRemoteObject.narrow(object, DataSource.class);
		return datasource.getConnection();
	}

    public static byte[] streamToBytes(InputStream in) throws IOException
    {
        return QueryHelper.streamToBytes(in);
    }

    public static byte[] streamToBytes(InputStream in, int expectedSize) throws IOException
    {
        return QueryHelper.streamToBytes(in, expectedSize);
    }

    public static InputStream bytesToStream(byte[] bytes)
    {
        return QueryHelper.bytesToStream(bytes);
    }

    /**
     * Unlike the stream conversions above, this goes through the shared helper instance.
     */
    public static void setBinaryStream(int index, PreparedStatement statement, InputStream inputStream, int length) throws IOException, SQLException
    {
        helper.setBinaryStream(index, statement, inputStream, length);
    }
}
