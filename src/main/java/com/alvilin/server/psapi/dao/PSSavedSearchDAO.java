package com.alvilin.server.psapi.dao;

import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Finds saved searches by name for the process search API; the portal's SavedSearchDAOImpl adds
 * the lists and the saving. The queries are those of server/portal in TWConfiguration.xml.
 */
public class PSSavedSearchDAO
{
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /** The shared search of that name (shared), or the one of the user (not shared), or null. */
    public SavedSearch findSavedSearchByName(String searchName, long userId, boolean shared)
    {
        PortalConfig portal = TWConfiguration.getInstance().getServer().getPortal();
        List<SavedSearch> found = shared
            ? jdbc.query(portal.getFindSharedSavedSearchQuery(), (rs, row) -> createSavedSearchFromRow(rs), searchName)
            : jdbc.query(portal.getFindPersonalSavedSearchQuery(), (rs, row) -> createSavedSearchFromRow(rs), searchName, userId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's search of that name, else the shared one, or null. */
    public SavedSearch findSavedSearchByName(String searchName, long userId)
    {
        SavedSearch own = findSavedSearchByName(searchName, userId, false);
        return own != null ? own : findSavedSearchByName(searchName, userId, true);
    }

    /** A row of LSW_SAVED_SEARCHES (SEARCH_ID, NAME, QUERY, USER_ID); a null user marks a shared search. */
    protected SavedSearch createSavedSearchFromRow(ResultSet rs) throws SQLException
    {
        long userId = rs.getLong("USER_ID");
        boolean shared = rs.wasNull();
        return new SavedSearch(rs.getLong("SEARCH_ID"), rs.getString("NAME"), rs.getString("QUERY"), userId, shared);
    }
}
