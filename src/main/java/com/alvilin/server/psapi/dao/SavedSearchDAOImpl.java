/*
 * Stores and reads saved searches through Spring JDBC, with SQL text taken from the portal
 * configuration. Shared and personal searches differ only in the user value: a shared search is
 * written with a NULL user, while a personal one carries its user ID. Reads pass each row to
 * createSavedSearchFromRow, and findSharedSavedSearches then moves four well-known searches to the
 * front. saveSavedSearch works as an upsert: it looks the name up for the user and either updates
 * that row or inserts a new one with a key from the common services delegate.
 */
package com.alvilin.server.psapi.dao;

import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.RegistryConstants;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.SqlParameterValue;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class SavedSearchDAOImpl extends PSSavedSearchDAO implements SavedSearchDAO
{
    private static final Logger log = Logger.getLogger(SavedSearchDAOImpl.class);
    
    /**
     * The configuration and most query strings are read once at class initialization.
     * findSavedSearchByName is the exception and reads its two queries from the configuration on
     * every call.
     */
    private static final PortalConfig portalConfig = TWConfiguration.getInstance()
        .getServer()
        .getPortal();

    private static final String insertSavedSearchQuery = portalConfig
        .getInsertSavedSearchQuery();

    private static final String deleteSavedSearchQuery = portalConfig
        .getDeleteSavedSearchQuery();

    private static final String updateSavedSearchQuery = portalConfig
        .getUpdateSavedSearchQuery();

    /**
     * The by-ID lookup uses the query the configuration provides through
     * getFindSharedSearchByIdQuery.
     */
    private static final String findSavedSearchByIdQuery = portalConfig.getFindSharedSearchByIdQuery();

    private static final String allPersonalSavedSearchQuery = portalConfig.getAllPersonalSavedSearchQuery();
    private static final String allSharedSavedSearchQuery = portalConfig.getAllSharedSavedSearchQuery();

    /**
     * Fetched from the Registry as each instance is built, so the template must be registered
     * before this DAO is created.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#findSharedSavedSearches()
     */
    @Override
    public List<SavedSearch> findSharedSavedSearches()
    {
        // Collect unordered lookup first
        List<SavedSearch> unorderedSharedSearches = findSavedSearches(0, true);

        // Define search name display order
        String[] specialSearchNames = {
                "portal.savedsearch.inbox",
                "portal.savedsearch.history",
                "portal.savedsearch.help_reqs",
                "portal.savedsearch.alerts"
        };

        // specialSearchNames are ordered at the top
        List<SavedSearch> sharedSearches = new ArrayList<SavedSearch>(unorderedSharedSearches.size());
        // Each special name in turn is moved from the unordered list to the result, so the result
        // begins with the inbox, history, help request and alert searches that exist, in that
        // order. For unordered rows alerts, X, inbox, the result becomes inbox, alerts, X.
        for (int i = 0; i < specialSearchNames.length; i++)
        {
            String specialSearchName = specialSearchNames[i];
            for (int j = 0; j < unorderedSharedSearches.size(); j++)
            {
                SavedSearch srch = unorderedSharedSearches.get(j);
                if (specialSearchName.equals(srch.getName()))
                {
                    // Only the first row with a given name is moved, and the inner loop stops
                    // right after the removal, so no row is skipped by the shifting indexes. Any
                    // later rows with the same name stay among the rest.
                    srch = unorderedSharedSearches.remove(j);
                    sharedSearches.add(srch);
                    break;
                }
            }
        }

        // Everything else is ordered below that
        sharedSearches.addAll(unorderedSharedSearches);

        return sharedSearches;
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#findUserSavedSearches(long)
     */
    @Override
    public List<SavedSearch> findUserSavedSearches(long userId)
    {
        return findSavedSearches(userId, false);
    }

    private List<SavedSearch> findSavedSearches(final long userId, boolean shared)
    {
        final List<SavedSearch> savedSearches = new ArrayList<SavedSearch>();
        // Shared queries take no parameters, so the user ID passed along with a shared request is
        // not used. Personal queries bind the user ID as their only parameter.
        String query = shared ? allSharedSavedSearchQuery : allPersonalSavedSearchQuery;
        Object[] parameterList = shared ? new Object[]{} : new Object[]{userId};
        // The extractor fills the outer list as a side effect and returns null, so the query's own
        // return value is ignored. Rows that map to null are left out.
        jdbc.getJdbcOperations().query(query, parameterList, new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                while (rs.next())
                {
                    SavedSearch savedSrch = createSavedSearchFromRow(rs);
                    if (null != savedSrch)
                    {
                        savedSearches.add(savedSrch);
                    }
                }
                return null;
            }
        });
        return savedSearches;
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#findAllSavedSearches(long)
     */
    @Override
    public List<SavedSearch> findAllSavedSearches(long userId)
    {
        // Shared searches come first, in their special order, followed by the user's personal
        // ones.
        List<SavedSearch> all = new ArrayList<SavedSearch>();
        all.addAll(findSharedSavedSearches());
        all.addAll(findUserSavedSearches(userId));
        return all;
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#findSavedAdminSearchByName(java.lang.String)
     */
    @Override
    public SavedSearch findSavedAdminSearchByName(String name)
    {
        // Admin searches are looked up as shared searches, so the user ID 0 is never bound.
        return findSavedSearchByName(name, 0, true);
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#findSavedSearchByID(long)
     */
    @Override
    public SavedSearch findSavedSearchByID(long searchID)
    {
        // Only the first row is mapped; when no row matches, the result is null.
        return (SavedSearch)jdbc.getJdbcOperations().query(findSavedSearchByIdQuery, new Object[]{searchID}, new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                if (null != rs && rs.next())
                {
                    return createSavedSearchFromRow(rs);
                }
                return null;
            }
        });
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#findSavedSearchByName(java.lang.String, long, boolean)
     */
    @Override
    public SavedSearch findSavedSearchByName(String searchName, long userId, boolean shared)
    {
        final String findSharedSavedSearchQuery = TWConfiguration.getInstance().getServer().getPortal().getFindSharedSavedSearchQuery();
        final String findPersonalSavedSearchQuery = TWConfiguration.getInstance().getServer().getPortal().getFindPersonalSavedSearchQuery();
        final String query = shared ? findSharedSavedSearchQuery : findPersonalSavedSearchQuery;
        // The shared lookup binds only the name, while the personal one binds the name and then
        // the user ID. Only the first matching row is returned, or null when none matches.
        Object[] parameterArray = shared ? new Object[]{searchName} : new Object[]{searchName, userId};
        return (SavedSearch)jdbc.getJdbcOperations().query(query, parameterArray, new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                if (null != rs && rs.next())
                {
                    return createSavedSearchFromRow(rs);
                }
                return null;
            }
        });
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#saveSavedSearch(java.lang.String, java.lang.String, long, boolean)
     */
    @Override
    public void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws SQLException, AlraNoException
    {
        // An existing search is found through the two-argument findSavedSearchByName. If one is
        // found, its query and shared flag are replaced, while its name and stored user ID are
        // kept.
        SavedSearch srch = findSavedSearchByName(searchName, userId);
        if (null != srch)
        {
            srch.setQuery(searchQuery);
            srch.setShared(shared);
            updateSavedSearch(srch.getSearchID(), srch);
        }
        else
        {
            insertSavedSearch(searchName, searchQuery, userId, shared);
        }
    }

    private void insertSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws SQLException, AlraNoException
    {
        // The new key comes from the common services delegate for the LSW_SAVED_SEARCHES table and
        // is bound as a long made from its int value.
        BigDecimal searchId = CommonServicesDelegateFactory.getInstance().newInstance().getNextPK("LSW_SAVED_SEARCHES");
        // Parameters are bound as ID, name, query and user. A shared search binds a NUMERIC-typed
        // null so the driver knows the SQL type of the empty user value.
        jdbc.update(insertSavedSearchQuery, new Object[]{ (long) searchId.intValue(), searchName, searchQuery,
                                                                   (shared ? new SqlParameterValue(Types.NUMERIC, null) : userId)});
    }

    private void updateSavedSearch(long searchId, SavedSearch srch) throws SQLException
    {
        // Bound in the order query, name, user, ID. Shared searches again get a NUMERIC-typed null
        // in place of the user.
        jdbc.update(updateSavedSearchQuery, new Object[]{ srch.getQuery(), srch.getName(),
                                                                   (srch.isShared() ? new SqlParameterValue(Types.NUMERIC, null) : srch.getUserID()),
                                                                   searchId });
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.SavedSearchDAO#deleteSavedSearch(long)
     */
    @Override
    public void deleteSavedSearch(long searchId) throws SQLException
    {
        // The search ID is the delete statement's only parameter.
        jdbc.update(deleteSavedSearchQuery, new Object[]{ searchId });
    }
}
