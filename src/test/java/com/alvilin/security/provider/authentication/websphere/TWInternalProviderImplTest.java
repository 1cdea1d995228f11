/*
 * Runs the internal user registry against a PostgreSQL database that the test builds for itself.
 * The one-time setup drops and recreates that database, loads the LSW_USR schema and three users
 * who share the password "secret". It then writes a copy of 98Database.xml into a temporary home,
 * pointed at the new database, and names that home in alrano.server.home. Each test makes its own
 * registry and checks password checks, the recorded login, and user and group searches against
 * those rows.
 */
package com.alvilin.security.provider.authentication.websphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.security.TWInternalSecurityProvider;
import com.alvilin.utility.crypto.DigestConfiguration;
import com.alvilin.utility.crypto.PasswordService;
import com.ibm.websphere.security.PasswordCheckFailedException;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The internal user registry against LSW_USR on the local PostgreSQL, configured by the shipped
 * 98Database.xml pointed at a database of the test's own.
 */
public class TWInternalProviderImplTest {
    private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String DB = "alrano_registry_test";

    /**
     * Runs once before either test, so both tests share the database and the server home it sets
     * up.
     */
    @BeforeClass
    public static void setUpDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(SERVER + "postgres?user=postgres");
             Statement s = c.createStatement()) {
            // Dropping the database first means each run starts empty, whatever an earlier run
            // left behind.
            s.execute("DROP DATABASE IF EXISTS " + DB);
            s.execute("CREATE DATABASE " + DB);
        }
        try (Connection c = DriverManager.getConnection(SERVER + DB + "?user=postgres")) {
            c.createStatement().execute(resource("/schema/LSW_USR.sql"));
            PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO LSW_USR (USER_ID, USER_NAME, PASSWD, FULL_NAME, IS_DISABLED) VALUES (?, ?, ?, ?, ?)");
            // Each row holds id, user name, full name and the IS_DISABLED flag; bob is "T", so his
            // correct password must still be refused.
            Object[][] users = {{1, "tw_admin", "Admin User", "F"}, {2, "tw_author", "Author", "F"}, {3, "bob", "Bob", "T"}};
            for (Object[] u : users) {
                ps.setInt(1, (Integer) u[0]);
                ps.setString(2, (String) u[1]);
                // Each user gets a fresh hash of "secret" under the same digest settings, so the
                // registry has to verify through PasswordService's stored form rather than compare
                // plain text.
                ps.setString(3, PasswordService.encryptNewPassword(new DigestConfiguration("SHA-256", 10, 8), "secret"));
                ps.setString(4, (String) u[2]);
                ps.setString(5, (String) u[3]);
                ps.executeUpdate();
            }
        }
        File home = Files.createTempDirectory("alrano-home").toFile();
        File config = new File(home, "config/system/98Database.xml");
        config.getParentFile().mkdirs();
        // The regex replaces only the first database name after port 5432, so a URL ending
        // "5432/anything" becomes "5432/alrano_registry_test".
        String xml = resource("/config/system/98Database.xml").replaceFirst("5432/\\w+", "5432/" + DB);
        Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // The property is set after the file is written, so the home it names already holds the
        // rewritten configuration.
        System.setProperty("alrano.server.home", home.getPath());
    }

    /**
     * Reads a classpath resource whole as UTF-8 text; the leading slash resolves the name from the
     * classpath root.
     */
    private static String resource(String name) throws Exception {
        try (InputStream in = TWInternalProviderImplTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void checksPasswordsAndRecordsTheLogin() throws Exception {
        TWInternalProviderImpl registry = new TWInternalProviderImpl();
        // A good check returns the user name, and the login it records must replace the "<never>"
        // last-login value reported by getUserInfo.
        assertEquals("tw_admin", registry.checkPassword("tw_admin", "secret"));
        assertFalse("<never>".equals(TWInternalSecurityProvider.getInstance().getUserInfo("tw_admin").get("Last Login")));
        // Each pair must be refused with PasswordCheckFailedException; reaching fail means the
        // pair was accepted.
        for (String[] bad : new String[][] {{"tw_admin", "wrong"}, {"bob", "secret"}, {"nobody", "secret"}}) {
            try {
                registry.checkPassword(bad[0], bad[1]);
                fail("accepted " + bad[0] + "/" + bad[1]);
            } catch (PasswordCheckFailedException expected) {
                // wrong password, disabled user, unknown user
            }
        }
    }

    @Test
    public void listsUsersAndTheDefaultGroup() throws Exception {
        TWInternalProviderImpl registry = new TWInternalProviderImpl();
        // The test expects "TW*" to match both lower-case tw_ users in this order but not bob, and
        // "admin*" to match tw_admin alone.
        assertEquals(Arrays.asList("tw_admin", "tw_author"), registry.getUsers("TW*", 0).getList());
        assertEquals(Arrays.asList("tw_admin"), registry.getUsers("admin*", 0).getList());
        // Only the default group is found under its own name; any other name gives an empty list.
        assertEquals(Collections.singletonList(TWInternalSecurityProvider.DEFAULT_GROUP),
                registry.getGroups(TWInternalSecurityProvider.DEFAULT_GROUP, 0).getList());
        assertTrue(registry.getGroups("Other", 0).getList().isEmpty());
    }
}
