/*
 * Checks that the Registry singleton serves, under its JDBC template key, a SimpleJdbcTemplate
 * whose inner JdbcTemplate uses the same DataSource object it serves under the data source key.
 */
package com.alvilin.core;

import static org.junit.Assert.assertSame;

import com.alvilin.server.RegistryConstants;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class RegistryTest
{
    @Test
    public void servesTheJdbcTemplateOfTheShippedContextOnItsDataSource()
    {
        // Without a class argument getObject needs the cast; the next lookup passes the expected
        // type instead.
        SimpleJdbcTemplate template = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        DataSource dataSource = Registry.getInstance().getObject(RegistryConstants.JDBC_DATASOURCE, DataSource.class);
        assertSame(dataSource, ((JdbcTemplate) template.getJdbcOperations()).getDataSource());
    }
}
