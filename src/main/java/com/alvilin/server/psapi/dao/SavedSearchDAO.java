package com.alvilin.server.psapi.dao;

import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.SavedSearch;

import java.sql.SQLException;
import java.util.List;

/**
 * The saved searches of LSW_SAVED_SEARCHES: shared ones (no user) and those of a user.
 */
public interface SavedSearchDAO
{
    List<SavedSearch> findSharedSavedSearches();

    List<SavedSearch> findUserSavedSearches(long userId);

    List<SavedSearch> findAllSavedSearches(long userId);

    SavedSearch findSavedAdminSearchByName(String name);

    SavedSearch findSavedSearchByID(long searchID);

    /** The shared search of that name, or the user's own one. */
    SavedSearch findSavedSearchByName(String searchName, long userId, boolean shared);

    /** Saves the query under the name: over the user's search of that name, else the shared one, else as a new one. */
    void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws SQLException, AlraNoException;

    void deleteSavedSearch(long searchId) throws SQLException;
}
