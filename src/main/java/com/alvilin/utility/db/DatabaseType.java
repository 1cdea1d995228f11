package com.alvilin.utility.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The database products the server's SQL is written for.
 */
public enum DatabaseType {
    DB2("DB2"),
    MSSQL("Microsoft SQL Server"),
    ORACLE("Oracle"),
    POSTGRES("PostgreSQL");

    private final String productName;

    private DatabaseType(String productName) {
        this.productName = productName;
    }

    /** The type with this name, ignoring case, or null when none has it. */
    public static DatabaseType fromName(String name) {
        for (DatabaseType type : values()) {
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }

    /** The type of the database behind the connection, from its product name; null if unknown. */
    public static DatabaseType fromConnection(Connection c) throws SQLException {
        String product = c.getMetaData().getDatabaseProductName();
        for (DatabaseType type : values()) {
            if (product.startsWith(type.productName)) {
                return type;
            }
        }
        return null;
    }
}
