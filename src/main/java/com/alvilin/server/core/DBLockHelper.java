package com.alvilin.server.core;

import com.alvilin.core.Registry;
import com.alvilin.server.PsRegistryConstants;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Named locks held in the database (LSW_LOCK): createLock inserts the lock's row, which makes a
 * second transaction that creates the same lock wait until the first one ends; delete removes it.
 */
public final class DBLockHelper
{
    private DBLockHelper()
    {
    }

    public static void createLock(String name, String description)
    {
        jdbc().update("insert into LSW_LOCK (LOCK_NAME, DESCRIPTION) values (?, ?)", name, description);
    }

    public static void delete(String name)
    {
        jdbc().update("delete from LSW_LOCK where LOCK_NAME = ?", name);
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
    }
}
