/*
 * Checks that the TWConfiguration singleton exposes the shipped settings through its common and
 * server sections and their nested beans, and that the temporary directory equals the JVM's
 * java.io.tmpdir.
 */
package com.alvilin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TWConfigurationTest
{
    @Test
    public void readsTheShippedFileIntoNestedBeansAndKeepsDefaults()
    {
        TWConfiguration config = TWConfiguration.getInstance();
        assertEquals("POSTGRES", config.getCommon().getDatabaseType());
        assertEquals(100, config.getCommon().getDefaultVersionedPoCacheSize());
        assertTrue(config.getServer().isEscapeUserInput());
        assertEquals("cache-settings.xml", config.getServer().getCache().getConfiguration());
        assertNotNull(config.getCommon().getJmsAuth());
        // The expected value is read from the running JVM, so the test holds on any machine.
        assertEquals(System.getProperty("java.io.tmpdir"), config.getCommon().getTemporaryDirectory());
    }
}
