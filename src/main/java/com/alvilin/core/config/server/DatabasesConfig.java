/*
 * Holds the server's default database setting; it starts as a new DatabaseConfig, so
 * getDefaultDatabase() returns an object until null is set.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/** The databases of the server. */
public class DatabasesConfig implements Serializable
{
    private DatabaseConfig defaultDatabase = new DatabaseConfig();

    public DatabaseConfig getDefaultDatabase() { return defaultDatabase; }

    public void setDefaultDatabase(DatabaseConfig defaultDatabase) { this.defaultDatabase = defaultDatabase; }
}
