/*
 * Starts the test server once, then calls the CommonServices bean through the home it looks up in
 * JNDI, as a client would. The first test reads the authoring-environment configuration, sets and
 * clears a system property, takes two primary keys and checks the block reserved in LSW_PRI_KEY,
 * and resolves the caller of a Subject to its user id. The second test calls
 * EjbServerUtils.handleEjbCall directly. It checks that work registered during a call runs on
 * commit when the call returns, and on rollback when the call throws.
 */
package com.alvilin.server.ejb.commonservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.naming.InitialContext;
import javax.security.auth.Subject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The CommonServices bean of the started server, called through its home as a client calls it.
 */
public class CommonServicesTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        // The JNDI lookup, the registry's JDBC template and the configuration read below all
        // depend on the server this starts.
        ServerLauncher.startForTests();
    }

    @Test
    public void configurationPropertiesKeysAndCaller() throws Exception
    {
        final CommonServices bean = ((CommonServicesHome) new InitialContext().lookup("ejb/CommonServices")).create();
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

        // Asking for the authoring environment's configuration fills the common and
        // authoring-environment parts and leaves the server part null.
        TWConfiguration config = bean.getConfiguration("AUTHORING_ENVIRONMENT");
        assertEquals("POSTGRES", config.getCommon().getDatabaseType());
        assertNotNull(config.getAuthoringEnvironment());
        assertNull(config.getServer());

        // A random key makes sure the first read finds nothing, whatever earlier runs stored.
        String key = "CommonServicesTest." + UUID.randomUUID();
        assertNull(bean.getSystemProperty(key));
        bean.setSystemProperty(key, "first");
        bean.setSystemProperty(key, "second");
        assertEquals("second", bean.getSystemProperty(key));
        // A blank value removes the property, so the next read gives null rather than the blank.
        bean.setSystemProperty(key, " ");
        assertNull(bean.getSystemProperty(key));

        assertEquals(bean.getSystemProperty("InstallationGUID"), bean.getSystemGuid().toString());

        // A new random table name has no key row yet, so the first getNextPK reserves a fresh
        // block and the second key is one higher.
        String table = "TEST_" + UUID.randomUUID();
        BigDecimal first = bean.getNextPK(table);
        assertEquals(first.add(BigDecimal.ONE), bean.getNextPK(table));
        BigDecimal reserved = jdbc.queryForObject("select HIGH_KEY from LSW_PRI_KEY where TABLE_ID = ?", BigDecimal.class, table);
        // The reserved HIGH_KEY is 1 plus the configured block size, for example 101 for a block
        // of 100.
        assertEquals(BigDecimal.valueOf(1 + TWConfiguration.getInstance().getServer().getPriKeyBlockSize()), reserved);

        // The caller is a user of the internal registry; its first call makes its user record.
        final String userName = "commonServicesTest" + System.nanoTime();
        // The next USER_ID is computed as max plus 1 (1 on an empty table) in the same statement,
        // and the nanoTime suffix keeps the name new on every run.
        jdbc.update("insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME) select coalesce(max(USER_ID), 0) + 1, ?, ? from LSW_USR",
            userName, userName);
        Subject subject = new Subject();
        // The principal is a lambda standing in for Principal.getName, so the bean sees userName
        // as its caller.
        subject.getPrincipals().add(() -> userName);
        // doAs runs getCurrentUserId under that subject; the id it returns must equal the
        // LSW_USR_XREF row for the name.
        ID<?> userId = Subject.doAs(subject, (PrivilegedExceptionAction<ID<?>>) () -> bean.getCurrentUserId());
        assertEquals(jdbc.queryForObject("select USER_ID from LSW_USR_XREF where USER_NAME = ?", BigDecimal.class, userName),
            ID.getBigDecimal(userId));
        bean.remove();
    }

    @Test
    public void aBeanCallRunsItsCommitWorkWhenItEndsAndItsRollbackWorkWhenItFails() throws Exception
    {
        final List<String> done = new ArrayList<String>();
        // The call is given as a lambda, and its last two parameters are passed as null in both
        // calls.
        EjbServerUtils.handleEjbCall(() -> {
            EjbServerUtils.addOnCommitWork(() -> done.add("committed"));
            EjbServerUtils.addOnRollbackWork(() -> done.add("rolled back"));
            return null;
        }, null, null);
        try
        {
            // The IllegalStateException thrown inside the call reaches the test as an
            // AlraNoException, caught below.
            EjbServerUtils.handleEjbCall(() -> {
                EjbServerUtils.addOnCommitWork(() -> done.add("committed"));
                EjbServerUtils.addOnRollbackWork(() -> done.add("rolled back"));
                throw new IllegalStateException("the call failed");
            }, null, null);
            fail("a failed call ended normally");
        }
        catch (AlraNoException expected)
        {
        }
        // Exactly two entries, in this order: the returning call ran only its commit work and the
        // throwing call only its rollback work.
        assertEquals(Arrays.asList("committed", "rolled back"), done);
    }
}
