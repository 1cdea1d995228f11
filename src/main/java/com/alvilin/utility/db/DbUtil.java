package com.alvilin.utility.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Closes JDBC resources in finally blocks: null is ignored, and a failure to close is logged
 * rather than thrown, so it cannot hide the exception already in flight.
 */
public final class DbUtil {
    private static final Logger log = Logger.getLogger(DbUtil.class);

    private DbUtil() {
    }

    public static void closeResultSet(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                log.warn("Cannot close result set", e);
            }
        }
    }

    public static void closeStatement(Statement s) {
        if (s != null) {
            try {
                s.close();
            } catch (SQLException e) {
                log.warn("Cannot close statement", e);
            }
        }
    }

    public static void closePreparedStatement(PreparedStatement ps) {
        closeStatement(ps);
    }

    public static void closeConnection(Connection c) {
        if (c != null) {
            try {
                c.close();
            } catch (SQLException e) {
                log.warn("Cannot close connection", e);
            }
        }
    }
}
