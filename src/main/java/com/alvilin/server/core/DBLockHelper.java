package com.alvilin.server.core;

import com.alvilin.core.Registry;
import com.alvilin.server.PsRegistryConstants;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Named locks held in the database (LSW_LOCK): createLock inserts the lock's row, which makes a
 * second transaction that creates the same lock wait until the first one ends; lock holds an
 * existing one until the transaction ends; delete removes it.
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

    /**
     * Locks the lock's row until the transaction ends. Returns false when the lock does not exist,
     * or throws then if it must exist.
     */
    public static boolean lock(String name, boolean mustExist)
    {
        boolean found = !jdbc().getJdbcOperations().queryForList("select LOCK_NAME from LSW_LOCK where LOCK_NAME = ? for update", name).isEmpty();
        if (!found && mustExist)
        {
            throw new IllegalStateException("Lock " + name + " does not exist");
        }
        return found;
    }

    /** Holds the lock that imports run under until the transaction ends; the first import makes it. */
    public static void acquireImportLock()
    {
        if (!lock("IMPORT", false))
        {
            // An import that made the row first is waited for; its row is then held.
            jdbc().update("insert into LSW_LOCK (LOCK_NAME, DESCRIPTION) values (?, ?) on conflict do nothing", "IMPORT",
                "Imports of process apps and toolkits");
            lock("IMPORT", true);
        }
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
