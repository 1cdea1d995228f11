/*
 * Recreates an empty PostgreSQL database on the local server and runs every schema file listed in
 * the launcher's schema index, in the listed order. It then reads the tables to check the
 * administrator's password, its membership in tw_admins, the guest user and the administrator's
 * ACL entry on the repository. Next it deletes all tw_admins memberships and runs the schema a
 * second time, to check that the rerun neither restores the membership nor adds any users.
 * runSchema and resource read the files from the classpath, and value returns the first column of
 * a query's first row as text.
 */
package com.alvilin.server.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.crypto.PasswordService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The schema files, as the launcher runs them on an empty database, make the first administrator:
 * tw_admin with the README's password, member of tw_admins, with ADMINISTRATION on the repository; and the user
 * that unprotected web services run as.
 * Run again (each start runs them), they give back no membership that was taken away.
 */
public class FirstAdministratorSchemaTest
{
    /**
     * Default PostgreSQL port on the local machine; each connection URL names only the user
     * postgres and no password.
     */
    private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String DB = "alrano_first_admin_test";
    private static final String ADMIN_MEMBERSHIPS = "select count(*) from LSW_USR_GRP_MEM_XREF m, LSW_USR_XREF u, LSW_USR_GRP_XREF g"
        + " where m.USER_ID = u.USER_ID and m.GROUP_ID = g.GROUP_ID and u.USER_NAME = 'tw_admin' and g.GROUP_NAME = 'tw_admins'";

    @Test
    public void anEmptyDatabaseGetsTheAdministrator() throws Exception
    {
        // Drop and create go through the postgres database, because PostgreSQL cannot drop the
        // database a session is connected to.
        try (Connection c = DriverManager.getConnection(SERVER + "postgres?user=postgres"); Statement s = c.createStatement())
        {
            // Dropping the database first makes each run start from an empty database, even if an
            // earlier run left one behind.
            s.execute("DROP DATABASE IF EXISTS " + DB);
            s.execute("CREATE DATABASE " + DB);
        }
        try (Connection c = DriverManager.getConnection(SERVER + DB + "?user=postgres"))
        {
            runSchema(c);
            // PasswordService.passwordCheck compares the stored PASSWD with "admin", rather than
            // comparing the two as plain text.
            assertTrue(PasswordService.passwordCheck(value(c, "select PASSWD from LSW_USR where USER_NAME = 'tw_admin'"), "admin"));
            // value returns counts as strings, so one membership row is expected as "1".
            assertEquals("1", value(c, ADMIN_MEMBERSHIPS));
            assertEquals("1", value(c, "select count(*) from LSW_USR where USER_NAME = '"
                + TWConfiguration.getInstance().getServer().getWebservices().getGuestUser() + "'"));
            // The repository's external ID is derived from the InstallationGUID in LSW_SYSTEM; the
            // administrator's ACL entry is keyed by that string.
            String repository = ID.toExternalString(ID.get(POType.Repository,
                TWUUID.fromString(value(c, "select PROPERTY_VALUE from LSW_SYSTEM where PROPERTY_NAME = 'InstallationGUID'"))));
            assertEquals("A", value(c, "select PERMISSION from LSW_ACL_ENTRY a, LSW_USR_XREF u where a.USER_ID = u.USER_ID"
                + " and u.USER_NAME = 'tw_admin' and a.OBJECT_ID = '" + repository + "'"));

            // Removes every member of tw_admins, tw_admin included, to see whether a rerun of the
            // schema puts the membership back.
            c.createStatement().execute("delete from LSW_USR_GRP_MEM_XREF where GROUP_ID = (select GROUP_ID from LSW_USR_GRP_XREF where GROUP_NAME = 'tw_admins')");
            runSchema(c);
            assertEquals("0", value(c, ADMIN_MEMBERSHIPS));
            // Only the two users checked above, tw_admin and the guest user, exist after the
            // rerun, so the second run added no user.
            assertEquals("2", value(c, "select count(*) from LSW_USR"));
        }
    }

    private static void runSchema(Connection c) throws Exception
    {
        // The index is a whitespace-separated list of file names under schema/; the whole text of
        // each file is passed to one execute call.
        for (String file : resource(ServerLauncher.SCHEMA_INDEX).split("\\s+"))
            c.createStatement().execute(resource("schema/" + file));
    }

    private static String value(Connection c, String sql) throws Exception
    {
        // The result of next is ignored, so the query must return at least one row for getString
        // to read it.
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        return rs.getString(1);
    }

    private static String resource(String name) throws Exception
    {
        // If the resource is missing, getResourceAsStream returns null and readAllBytes throws a
        // NullPointerException.
        try (InputStream in = FirstAdministratorSchemaTest.class.getClassLoader().getResourceAsStream(name))
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
