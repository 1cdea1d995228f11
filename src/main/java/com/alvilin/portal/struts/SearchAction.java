/*
 * Runs a portal search and stores what the result pages need. A search first puts the searchable
 * business data aliases into the request. It then sets the start index on the query, runs the
 * query and shifts every date in the rows into the user's timezone. It wraps the rows in a
 * SearchData request attribute and keeps the query, saved search, search ID and start index in the
 * session for later requests.
 */
package com.alvilin.portal.struts;

import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.SearchData;
import com.alvilin.psapi.data.User;
import com.alvilin.server.psapi.dao.DAOException;
import com.alvilin.server.scheduler.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;

public class SearchAction extends Action {

    private static final Logger log = Logger.getLogger(SearchAction.class);


    private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();

    /**
     * Shorthand for a search with no saved search, starting at the first row (index 0).
     */
    protected void executeSearch(HttpServletRequest req, Query queryObj, User user)
        throws SQLException, AlraNoException, DAOException {
        executeSearch(req, null, queryObj, user, 0);
    }

    protected void putSearchAliasesIntoRequest(HttpServletRequest request) throws AlraNoException {
        // The portal configuration picks the lookup: aliases for process instances, or the general
        // searchable-alias lookup called with "%" and 100.
        List<BusinessDataAlias> aliases = portalConfig.isUseBusinessAliasesForProcessInstances() ?
            SearchAPIFacadeDelegateFactory.getInstance().newInstance().
                findSearchableBusinessDataAliasesForProcessInstances() :
            SearchAPIFacadeDelegateFactory.getInstance().newInstance().
                findSearchableBusinessDataAliases("%", 100);
        request.setAttribute("businessDataAliases", aliases);
    }

    protected void executeSearch(HttpServletRequest req, SavedSearch srch, Query queryObj, User user, 
                                 int startsWith) throws SQLException, AlraNoException, DAOException {

        putSearchAliasesIntoRequest(req);
        
        // The row limit is read before the search runs, so SearchData pages with the same limit
        // the query carried.
        int maxRows = maxRows(queryObj);

        queryObj.setBeginIndex(startsWith);

        QueryResult response = SearchAPIHelper.getInstance().executeSearch(queryObj);

        // Convert the result dates to the user's timezone.
        recalculateDatesAccordingToTimezone(queryObj.getUserDateTimeFormat().getTimeZone() , response);

        HttpSession session = req.getSession();

        // put the searchData in the request
        req.setAttribute("searchData", new SearchData(response, maxRows, startsWith));

        // remember this search
        session.setAttribute("queryObject", queryObj);

        // put the saved search in the session
        session.setAttribute("savedSearch", srch);
        // -1 stands for an ad-hoc search with no saved search behind it.
        session.setAttribute("searchId", srch != null ? srch.getSearchID() : -1L);
        session.setAttribute("startsWith", startsWith);
    }


    /**
     * Changes the result rows in place through Map.Entry.setValue; the caller's QueryResult then
     * holds the converted dates. Only values that are Date instances are replaced; other values
     * and keys are left as they are.
     */
    private void recalculateDatesAccordingToTimezone(TimeZone timeZone, QueryResult result) {
        List<Map<String, Object>> results = result.getResults();
        for (Map<String, Object> rs : results) {
            Set<Map.Entry<String, Object>> records = rs.entrySet();
            for (Map.Entry<String, Object> entry : records) {
                if (entry.getValue() instanceof Date) {
                    Date recalculatedDate = DateUtils.getDateInTimeZone((Date) entry.getValue(), timeZone);
                    entry.setValue(recalculatedDate);
                }
            }
        }
    }

    /**
     * Falls back to 20 rows when the query is null or getMaxRows throws; the failure is only
     * logged.
     */
    public int maxRows(final Query queryObj) {
        int maxRows = 20;
        if (queryObj != null) {
            try {
                maxRows = queryObj.getMaxRows();
            } catch (Exception ex) {
                log.error("Could not get maxRows.", ex);
            }
        }
        return maxRows;
    }
}
