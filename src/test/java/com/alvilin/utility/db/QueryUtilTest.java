/*
 * Builds one SELECT from QueryUtil's literal helpers, runs it on PostgreSQL and checks that each
 * column reads back the value it was written from. The test needs a reachable server. The JDBC URL
 * can be overridden with the test.jdbc.url property.
 */
package com.alvilin.utility.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * Runs the SQL that QueryUtil writes on the local PostgreSQL server and reads the values back.
 */
public class QueryUtilTest {

    @Test
    public void literalsReadBackUnchanged() throws Exception {
        assertEquals(DatabaseType.POSTGRES, QueryUtil.getDatabaseType());
        // The 123 in the milliseconds checks that the date literal keeps millisecond precision
        // through the timestamp round trip.
        Date when = new Date(1262350800123L);
        // The quote in O'Brien must be escaped for the literal to parse. Concatenated with 's' it
        // reads back as "O'Briens" in column 1.
        String sql = "SELECT " + QueryUtil.literal("O'Brien") + " " + QueryUtil.concatenationOperator() + " 's'"
                + ", " + QueryUtil.literal(when)
                + ", " + QueryUtil.literal(new BigDecimal("12.50"))
                + ", " + QueryUtil.literal(Boolean.TRUE)
                + ", 2 IN " + QueryUtil.literalGroup(Arrays.asList(1, 2, null), Integer.class)
                + ", 2 IN " + QueryUtil.safeLiteralGroup(Collections.emptyList())
                + ", 'a50%b' LIKE " + QueryUtil.likeEscape("%", "50%", "%")
                + ", 'a50xb' LIKE " + QueryUtil.likeEscape("%", "50%", "%");
        // Connects as user postgres with an empty password.
        try (Connection c = DriverManager.getConnection(
                System.getProperty("test.jdbc.url", "jdbc:postgresql://localhost:5432/postgres"), "postgres", "");
                ResultSet rs = c.createStatement().executeQuery(sql)) {
            assertTrue(rs.next());
            assertEquals("O'Briens", rs.getString(1));
            assertEquals(when, QueryUtil.timestampToDate(rs.getTimestamp(2)));
            assertEquals(new BigDecimal("12.50"), rs.getBigDecimal(3));
            // Boolean.TRUE is written as the text 'T', not as a SQL boolean.
            assertEquals("T", rs.getString(4));
            assertTrue(rs.getBoolean(5));
            assertNull(rs.getObject(6));
            assertTrue(rs.getBoolean(7));
            assertFalse(rs.getBoolean(8));
        }
    }
}
