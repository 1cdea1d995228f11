package com.alvilin.utility.db;

import com.alvilin.core.AlraNoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Runs JDBC work in a transaction of its own.
 */
public final class DbUtils {
    private static final Logger log = Logger.getLogger(DbUtils.class);

    /** The work done on the connection; it neither commits nor closes it. */
    public interface ConnectionExecuteFunction<T> {
        T execute(Connection c) throws SQLException, AlraNoException;
    }

    private DbUtils() {
    }

    public static <T> T executeInTransaction(ConnectionFactory cf, ConnectionExecuteFunction<T> function) throws AlraNoException {
        return executeInTransaction(cf, 0, function);
    }

    /**
     * Runs the function on a new connection and commits; on failure rolls back. Where the
     * database rolled the transaction back itself (SQL state class 40, such as a deadlock), the
     * work is run again, at most retries more times. Failures come out as AlraNoException.
     */
    public static <T> T executeInTransaction(ConnectionFactory cf, int retries, ConnectionExecuteFunction<T> function)
            throws AlraNoException {
        for (int attempt = 0;; attempt++) {
            Connection c = null;
            try {
                c = cf.getConnection();
                c.setAutoCommit(false);
                T result = function.execute(c);
                c.commit();
                return result;
            } catch (Exception e) {
                rollback(c);
                String state = e instanceof SQLException ? ((SQLException) e).getSQLState() : null;
                if (attempt >= retries || state == null || !state.startsWith("40")) {
                    throw AlraNoException.asAlraNoException(e);
                }
                log.warn("Transaction rolled back by the database, running it again", e);
            } finally {
                DbUtil.closeConnection(c);
            }
        }
    }

    private static void rollback(Connection c) {
        if (c != null) {
            try {
                c.rollback();
            } catch (SQLException e) {
                log.warn("Cannot roll back", e);
            }
        }
    }

    /** The database server's current time. */
    public static Timestamp getCurrentDbTime(Connection c) throws SQLException {
        DatabaseType type = DatabaseType.fromConnection(c);
        String sql = type == DatabaseType.ORACLE ? "SELECT CURRENT_TIMESTAMP FROM DUAL"
                : type == DatabaseType.DB2 ? "VALUES CURRENT TIMESTAMP" : "SELECT CURRENT_TIMESTAMP";
        Statement st = c.createStatement();
        try {
            ResultSet rs = st.executeQuery(sql);
            rs.next();
            return rs.getTimestamp(1);
        } finally {
            closeQuietly(st);
        }
    }

    public static void closeQuietly(Statement st) {
        DbUtil.closeStatement(st);
    }
}
