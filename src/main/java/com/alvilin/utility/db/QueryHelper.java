/*
 * Builds SQL text by writing Java values as literals in the dialect of the DatabaseType given at
 * construction. Single values go through appendLiteral, which turns null into a NULL (typed on
 * DB2), or appendNonNullLiteral, which picks the syntax by the value's runtime type. Groups from
 * iterators, iterables and arrays go through appendGroup, which calls those same methods for each
 * element. Each String-returning method runs the matching append method on a fresh StringBuilder.
 * Static helpers convert timestamps, nullable integers, bytes, strings and streams for JDBC use,
 * and setBinaryStream picks the driver call by database type.
 */
package com.alvilin.utility.db;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Writes values as SQL literals in the syntax of one database type. Strings are quoted with
 * their quotes doubled, booleans are the chars 'T' and 'F', and groups are comma separated lists
 * such as ('a', 'b'); an empty group is (NULL), which matches no row.
 */
public class QueryHelper
{
    /**
     * Millisecond-precision text that every branch of appendDate wraps in its dialect's
     * conversion; the Oracle format mask and the MSSQL style 121 both describe this same layout.
     */
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * A single backslash, written both into the escaped pattern and into the ESCAPE clause by
     * likeEscape, so the two stay in step if it changes.
     */
    private static final char LIKE_ESCAPE = '\\';

    /**
     * Fixed for the helper's lifetime; it selects the date syntax, the NULL casts, LIKE escaping
     * of [, the concatenation operator and how binary parameters are bound.
     */
    private final DatabaseType databaseType;

    public QueryHelper(DatabaseType databaseType)
    {
        this.databaseType = databaseType;
    }

    public DatabaseType getDatabaseType()
    {
        return databaseType;
    }

    // ---------- single values ----------

    public String literal(String o) { return literal(o, String.class); }
    /**
     * Each typed overload passes its own class as the null type, so a null Date on DB2 still
     * becomes CAST(NULL AS TIMESTAMP) and a null Number becomes CAST(NULL AS DECIMAL).
     */
    public String literal(Date o) { return literal(o, Date.class); }
    public String literal(Number o) { return literal(o, Number.class); }
    public String literal(Boolean o) { return literal(o, Boolean.class); }

    /**
     * Append forms of the same overloads; a null String or Boolean falls to CAST(NULL AS
     * VARCHAR(1)) on DB2, as neither is a Date or a Number.
     */
    public void appendLiteral(StringBuilder buf, String string) { appendLiteral(buf, string, String.class); }
    public void appendLiteral(StringBuilder buf, Date date) { appendLiteral(buf, date, Date.class); }
    public void appendLiteral(StringBuilder buf, Number number) { appendLiteral(buf, number, Number.class); }
    public void appendLiteral(StringBuilder buf, Boolean bool) { appendLiteral(buf, bool, Boolean.class); }

    public <T extends POType.WithUUID<T>> String literalUUID(ID<T> id)
    {
        StringBuilder buf = new StringBuilder();
        appendLiteralUUID(buf, id);
        return buf.toString();
    }

    public <T extends POType.WithUUID<T>> void appendLiteralUUID(StringBuilder buf, ID<T> id)
    {
        // A null id is written as a NULL typed as String, which is CAST(NULL AS VARCHAR(1)) on DB2
        // and plain NULL elsewhere.
        appendLiteral(buf, id == null ? null : ID.getUUID(id), String.class);
    }

    public <T extends POType.WithNumericID<T>> String literalNumericID(ID<T> id)
    {
        StringBuilder buf = new StringBuilder();
        appendLiteralNumericID(buf, id);
        return buf.toString();
    }

    public <T extends POType.WithNumericID<T>> void appendLiteralNumericID(StringBuilder buf, ID<T> id)
    {
        // A null id is written as a NULL typed as BigDecimal, which DB2 casts to DECIMAL because
        // BigDecimal is a Number.
        appendLiteral(buf, id == null ? null : ID.getBigDecimal(id), BigDecimal.class);
    }

    /**
     * @param dbTypeForNull The Java type of the column, which gives the type of a null literal.
     */
    public String literal(Object o, Class dbTypeForNull)
    {
        StringBuilder buf = new StringBuilder();
        appendLiteral(buf, o, dbTypeForNull);
        return buf.toString();
    }

    /**
     * The only single-value path that accepts null; dbTypeForNull is used only for that case and
     * is ignored for any non-null value.
     */
    public void appendLiteral(StringBuilder buf, Object o, Class dbTypeForNull)
    {
        if (o == null)
        {
            appendNull(buf, dbTypeForNull);
        }
        else
        {
            appendNonNullLiteral(buf, o);
        }
    }

    public String nonNullLiteral(Object o)
    {
        StringBuilder buf = new StringBuilder();
        appendNonNullLiteral(buf, o);
        return buf.toString();
    }

    /**
     * Writes a string, number, date, boolean or ID, or a group of them for an Iterable, an
     * Iterator or an array.
     */
    public void appendNonNullLiteral(StringBuilder buf, Object o)
    {
        // Rejected rather than written as NULL, because no column type is known here to type it;
        // callers that may hold null use appendLiteral instead.
        if (o == null)
        {
            throw new IllegalArgumentException("null value where a literal is required");
        }
        // Character is quoted like String, and each single quote is doubled: it's becomes 'it''s'.
        if (o instanceof String || o instanceof Character)
        {
            buf.append('\'').append(o.toString().replace("'", "''")).append('\'');
        }
        else if (o instanceof BigDecimal)
        {
            // toPlainString avoids exponent notation: a BigDecimal of 1E+3 is written as 1000,
            // where toString would give 1E+3.
            buf.append(((BigDecimal) o).toPlainString());
        }
        else if (o instanceof Number)
        {
            // Other numbers use their toString, so a Double of ten billion is written as 1.0E10.
            buf.append(o);
        }
        else if (o instanceof Boolean)
        {
            buf.append(((Boolean) o).booleanValue() ? "'T'" : "'F'");
        }
        else if (o instanceof Date)
        {
            appendDate(buf, (Date) o);
        }
        else if (o instanceof ID)
        {
            // The value from getDBValue is written again by this same method, so it must itself be
            // a non-null supported kind or IllegalArgumentException is thrown.
            appendNonNullLiteral(buf, ID.getDBValue((ID) o));
        }
        else if (o instanceof Iterable)
        {
            // A collection nested in a value becomes a parenthesised group whose elements must all
            // be non-null; an empty one gives (NULL).
            appendSafeLiteralGroup(buf, ((Iterable) o).iterator(), true);
        }
        else if (o instanceof Iterator)
        {
            // The iterator is consumed while writing, so the same iterator cannot be written
            // twice.
            appendSafeLiteralGroup(buf, (Iterator) o, true);
        }
        else if (o instanceof Object[])
        {
            // Only object arrays match this test; a primitive array such as int[] is not an
            // Object[] and reaches the exception below.
            appendSafeLiteralGroup(buf, java.util.Arrays.asList((Object[]) o).iterator(), true);
        }
        else
        {
            throw new IllegalArgumentException("no SQL literal for " + o.getClass().getName());
        }
    }

    private void appendDate(StringBuilder buf, Date date)
    {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe; the text
        // is in the JVM's default time zone.
        String text = new SimpleDateFormat(TIMESTAMP_PATTERN).format(date);
        // Every dialect parses the same text: MSSQL through CONVERT style 121, Oracle through
        // TO_TIMESTAMP with a matching mask, DB2 through its TIMESTAMP function, and any other
        // type through a standard TIMESTAMP literal.
        if (databaseType == DatabaseType.MSSQL)
        {
            buf.append("CONVERT(DATETIME, '").append(text).append("', 121)");
        }
        else if (databaseType == DatabaseType.ORACLE)
        {
            buf.append("TO_TIMESTAMP('").append(text).append("', 'YYYY-MM-DD HH24:MI:SS.FF3')");
        }
        else if (databaseType == DatabaseType.DB2)
        {
            buf.append("TIMESTAMP('").append(text).append("')");
        }
        else
        {
            buf.append("TIMESTAMP '").append(text).append('\'');
        }
    }

    /**
     * DB2 cannot type an untyped NULL in every place, so there it is cast to the column's type.
     */
    private void appendNull(StringBuilder buf, Class dbType)
    {
        // Every database other than DB2, and any call with no type (as the safe group methods
        // make), gets a plain NULL.
        if (databaseType != DatabaseType.DB2 || dbType == null)
        {
            buf.append("NULL");
        }
        else if (Date.class.isAssignableFrom(dbType))
        {
            // The checks run Date, then Number, then everything else, so a Timestamp, being a Date
            // subclass, casts to TIMESTAMP, and String, Boolean or any other class casts to
            // VARCHAR(1).
            buf.append("CAST(NULL AS TIMESTAMP)");
        }
        else if (Number.class.isAssignableFrom(dbType))
        {
            buf.append("CAST(NULL AS DECIMAL)");
        }
        else
        {
            buf.append("CAST(NULL AS VARCHAR(1))");
        }
    }

    // ---------- groups ----------

    public String literalGroup(Iterator i, Class dbType) { return literalGroup(i, dbType, true); }

    public String literalGroup(Iterator i, Class dbType, boolean appendParentheses)
    {
        StringBuilder buf = new StringBuilder();
        appendLiteralGroup(buf, i, dbType, appendParentheses);
        return buf.toString();
    }

    public String literalGroup(Iterable i, Class dbType) { return literalGroup(i.iterator(), dbType, true); }
    public String literalGroup(Iterable i, Class dbType, boolean appendParentheses) { return literalGroup(i.iterator(), dbType, appendParentheses); }

    public void appendLiteralGroup(StringBuilder buf, Iterator it, Class dbType) { appendLiteralGroup(buf, it, dbType, true); }
    public void appendLiteralGroup(StringBuilder buf, Iterable i, Class dbType) { appendLiteralGroup(buf, i.iterator(), dbType, true); }
    public void appendLiteralGroup(StringBuilder buf, Iterable i, Class dbType, boolean appendParentheses) { appendLiteralGroup(buf, i.iterator(), dbType, appendParentheses); }

    /**
     * Null elements become NULL literals of dbType.
     */
    public void appendLiteralGroup(StringBuilder buf, Iterator it, Class dbType, boolean appendParentheses)
    {
        // nonNull is false, so each element goes through appendLiteral and a null element becomes
        // a NULL typed by dbType.
        appendGroup(buf, it, dbType, false, appendParentheses);
    }

    public String safeLiteralGroup(Iterator i) { return safeLiteralGroup(i, true); }

    public String safeLiteralGroup(Iterator i, boolean appendParentheses)
    {
        StringBuilder buf = new StringBuilder();
        appendSafeLiteralGroup(buf, i, appendParentheses);
        return buf.toString();
    }

    public String safeLiteralGroup(Iterable i) { return safeLiteralGroup(i.iterator(), true); }
    public String safeLiteralGroup(Iterable i, boolean appendParentheses) { return safeLiteralGroup(i.iterator(), appendParentheses); }

    public void appendSafeLiteralGroup(StringBuilder buf, Iterator it) { appendSafeLiteralGroup(buf, it, true); }
    public void appendSafeLiteralGroup(StringBuilder buf, Iterable i) { appendSafeLiteralGroup(buf, i.iterator(), true); }
    public void appendSafeLiteralGroup(StringBuilder buf, Iterable i, boolean appendParentheses) { appendSafeLiteralGroup(buf, i.iterator(), appendParentheses); }

    /**
     * Each element is written by its own type and may not be null.
     */
    public void appendSafeLiteralGroup(StringBuilder buf, Iterator it, boolean appendParentheses)
    {
        // No type and nonNull true, so a null element throws from appendNonNullLiteral and a
        // nested collection becomes a nested group.
        appendGroup(buf, it, null, true, appendParentheses);
    }

    private void appendGroup(StringBuilder buf, Iterator it, Class dbType, boolean nonNull, boolean appendParentheses)
    {
        if (appendParentheses)
        {
            buf.append('(');
        }
        // An empty input writes NULL so that IN (NULL) is still valid SQL and matches no row;
        // without parentheses the output is just NULL.
        if (!it.hasNext())
        {
            buf.append("NULL");
        }
        while (it.hasNext())
        {
            Object o = it.next();
            if (nonNull)
            {
                appendNonNullLiteral(buf, o);
            }
            else
            {
                appendLiteral(buf, o, dbType);
            }
            // The separator goes only between elements: "a" and "b" give ('a', 'b') with no
            // trailing comma.
            if (it.hasNext())
            {
                buf.append(", ");
            }
        }
        if (appendParentheses)
        {
            buf.append(')');
        }
    }

    // ---------- operators ----------

    /**
     * @return A LIKE pattern literal that matches prefix, then expr as plain text, then suffix,
     *         with its ESCAPE clause; for example likeEscape("%", "50%", "") matches any text
     *         ending in "50%".
     */
    public String likeEscape(String prefix, String expr, String suffix)
    {
        // prefix and suffix are copied unescaped, so their % and _ stay wildcards; only the
        // characters of expr are escaped.
        StringBuilder pattern = new StringBuilder(prefix);
        for (int i = 0; i < expr.length(); i++)
        {
            char c = expr.charAt(i);
            // The escape char itself is escaped too, and [ only on MSSQL, which reads it as a
            // character class. For example, 50% becomes 50\%, so with prefix % the pattern is
            // %50\%.
            if (c == '%' || c == '_' || c == LIKE_ESCAPE || (c == '[' && databaseType == DatabaseType.MSSQL))
            {
                pattern.append(LIKE_ESCAPE);
            }
            pattern.append(c);
        }
        pattern.append(suffix);
        // The whole pattern goes through literal, which quotes it and doubles any single quote;
        // the example gives '%50\%' ESCAPE '\'.
        return literal(pattern.toString()) + " ESCAPE '" + LIKE_ESCAPE + "'";
    }

    public String concatenationOperator()
    {
        // MSSQL joins strings with +; every other type uses ||.
        return databaseType == DatabaseType.MSSQL ? "+" : "||";
    }

    // ---------- conversions ----------

    public static Date timestampToDate(Timestamp t)
    {
        // Both conversions go through epoch milliseconds, and null is passed through as null.
        return t == null ? null : new Date(t.getTime());
    }

    public static Timestamp dateToTimestamp(Date d)
    {
        return d == null ? null : new Timestamp(d.getTime());
    }

    /**
     * @return The column's value, or null if it is SQL NULL.
     */
    public static Integer extractInteger(ResultSet rs, int columnIndex) throws SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull must be checked right after the read to tell 0
        // from NULL.
        int value = rs.getInt(columnIndex);
        return rs.wasNull() ? null : Integer.valueOf(value);
    }

    public static Integer extractInteger(ResultSet rs, String columnName) throws SQLException
    {
        int value = rs.getInt(columnName);
        return rs.wasNull() ? null : Integer.valueOf(value);
    }

    /**
     * Strings kept in binary columns are stored as UTF-8.
     */
    public static String bytesToString(byte[] bytes) throws SQLException
    {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String s) throws SQLException
    {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] streamToBytes(InputStream in) throws IOException
    {
        // 4096 only sets the starting buffer size; the stream is still read to its end.
        return streamToBytes(in, 4096);
    }

    /**
     * Reads the stream to its end and closes it; a null stream (an SQL NULL) gives null.
     */
    public static byte[] streamToBytes(InputStream in, int expectedSize) throws IOException
    {
        if (in == null)
        {
            return null;
        }
        try
        {
            // expectedSize only sizes the buffer, with a floor of 32, so a zero or negative length
            // still works; a wrong guess only costs extra copying.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(expectedSize, 32));
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1)
            {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            // Runs even when a read fails, so the stream is closed on every path after the null
            // check.
            in.close();
        }
    }

    public static InputStream bytesToStream(byte[] bytes)
    {
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    public void setBinaryStream(int index, PreparedStatement statement, InputStream inputStream, int length) throws IOException, SQLException
    {
        // Only this path reads the stream fully into bytes, which also closes it through
        // streamToBytes; every other type passes the stream and length straight to
        // setBinaryStream.
        if (databaseType == DatabaseType.POSTGRES)
        {
            // the PostgreSQL driver takes a bytea value as bytes
            statement.setBytes(index, streamToBytes(inputStream, length));
        }
        else
        {
            statement.setBinaryStream(index, inputStream, length);
        }
    }
}
