/*
 * Looks up one row of LSW_USR_XREF by user id through the JDBC template taken from the registry,
 * and returns it as a User or null.
 */
package com.alvilin.server.psapi.dao;

import com.alvilin.core.Registry;
import com.alvilin.psapi.data.User;
import com.alvilin.server.RegistryConstants;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads the users known to the server (LSW_USR_XREF).
 */
public class UserDAOImpl implements UserDAO
{
    /**
     * The template is fetched once, when the DAO is built, so the registry must already hold it
     * under JDBC_TEMPLATE; an object of another type fails the cast there.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /** The user of that id, or null. */
    public User findUserById(long userId)
    {
        // Each row becomes a User from columns 1 to 3 in select order; the id is bound as a
        // BigDecimal, not as a long.
        List<User> found = jdbc.query("select USER_ID, USER_NAME, FULL_NAME from LSW_USR_XREF where USER_ID = ?",
            (rs, row) -> new User(rs.getLong(1), rs.getString(2), rs.getString(3)), BigDecimal.valueOf(userId));
        // Only the first row is used; no row gives null rather than an exception.
        return found.isEmpty() ? null : found.get(0);
    }
}
