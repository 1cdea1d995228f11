package com.alvilin.utility.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A source of database connections; the caller closes each connection it gets.
 */
public interface ConnectionFactory {
    Connection getConnection() throws SQLException;
}
