package alrano.sql;

import java.sql.JDBCType;
import java.sql.Types;

/** The SQL type of a statement parameter, by its java.sql.Types name (VARCHAR, NVARCHAR, TIMESTAMP, ...). */
public final class SQLType
{
    private final JDBCType type;

    private SQLType(JDBCType type)
    {
        this.type = type;
    }

    /** The type of that name (any case); null for none. */
    public static SQLType valueOf(String name)
    {
        return name == null || name.trim().length() == 0 ? null : new SQLType(JDBCType.valueOf(name.trim().toUpperCase()));
    }

    public int getJdbcType()
    {
        return type.getVendorTypeNumber();
    }

    /** The national character types, which Oracle binds in their NCHAR form. */
    public boolean isOracleNString()
    {
        int t = getJdbcType();
        return t == Types.NCHAR || t == Types.NVARCHAR || t == Types.LONGNVARCHAR || t == Types.NCLOB;
    }

    public boolean isTimestamp()
    {
        int t = getJdbcType();
        return t == Types.TIMESTAMP || t == Types.TIMESTAMP_WITH_TIMEZONE;
    }

    public String toString()
    {
        return type.getName();
    }
}
