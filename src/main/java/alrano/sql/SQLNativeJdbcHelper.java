package alrano.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.dbcp.DelegatingStatement;

/** Finds the driver's own statement under the pool's wrapper, for calls that only the driver has. */
public class SQLNativeJdbcHelper
{
    public PreparedStatement getNativePreparedStatement(PreparedStatement statement) throws SQLException
    {
        if (statement instanceof DelegatingStatement)
        {
            return (PreparedStatement) ((DelegatingStatement) statement).getInnermostDelegate();
        }
        return statement.isWrapperFor(PreparedStatement.class) ? statement.unwrap(PreparedStatement.class) : statement;
    }
}
