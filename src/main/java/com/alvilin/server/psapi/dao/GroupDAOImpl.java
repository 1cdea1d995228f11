/*
 * Reads one group row by id into a Group with its id, name and display name, or null when no row
 * matches.
 */
package com.alvilin.server.psapi.dao;

import com.alvilin.core.Registry;
import com.alvilin.psapi.data.Group;
import com.alvilin.server.RegistryConstants;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads the groups known to the server (LSW_USR_GRP_XREF).
 */
public class GroupDAOImpl implements GroupDAO
{
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /** The group of that id, or null. */
    public Group findGroupByID(long groupId)
    {
        // The id is bound as a BigDecimal; Spring's DataAccessException is not caught here, so it
        // reaches the caller unchecked.
        List<Group> found = jdbc.query("select GROUP_ID, GROUP_NAME, DISPLAY_NAME from LSW_USR_GRP_XREF where GROUP_ID = ?", (rs, row) -> {
            Group group = new Group();
            group.setGroupID(rs.getLong(1));
            group.setGroupName(rs.getString(2));
            group.setDisplayName(rs.getString(3));
            return group;
        }, BigDecimal.valueOf(groupId));
        // If several rows match, only the first is kept.
        return found.isEmpty() ? null : found.get(0);
    }
}
