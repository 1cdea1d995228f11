/*
 * Picks a search query and runs it through the inherited executeSearch for the session's user. A
 * saved search named by the form's search id comes first. With no id, the query last kept in the
 * session under queryObject is reused; if there is none, the first saved search is used, and a
 * default query covers every other case. The paging start comes from the form, then the session,
 * then zero. The query's date-time format is set to the user's cookie time zone before the search
 * runs.
 */
package com.alvilin.portal.action;

import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.portal.struts.SearchAction;
import com.alvilin.portal.utils.MessagesHelper;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.User;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This action is used to retrieve and prepare search query. Then SearchAction will be executed and changed query
 * to show result of saved search.
 */
public class DisplaySavedSearch extends SearchAction {
    private static final Logger log = Logger.getLogger(DisplaySavedSearch.class);

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                    HttpServletRequest req, HttpServletResponse resp) throws Exception
    {
        DynaActionForm form = (DynaActionForm) actionForm;
        String stringSearchId = form.getString("search");
        String stringStartsWith = form.getString("startsWith");

        HttpSession session = req.getSession();
        SessionHelper sessionHelper = new SessionHelper(session);
        User user = sessionHelper.getUser();

        List savedSearches = SearchAPIHelper.getInstance().getSavedSearches();

        SavedSearch srch = null;
        Query queryObj = null;
        // A blank or whitespace-only id counts as no id, and a non-numeric one makes parseLong
        // throw. An id that matches no saved search leaves srch null, so a default query is run.
        if (stringSearchId != null && stringSearchId.trim().length() != 0) {
            long searchId = Long.parseLong(stringSearchId);

            for (Iterator it = savedSearches.iterator(); it.hasNext();) {
                SavedSearch savedSearch = (SavedSearch) it.next();
                if (savedSearch.getSearchID() == searchId) {
                    srch = savedSearch;
                    break;
                }
            }
        } else {
            queryObj = (Query)session.getAttribute("queryObject"); // preserve the last saved searched performed
            if (queryObj == null && savedSearches.size() != 0) {
                srch = (SavedSearch) savedSearches.get(0);
            }
        }

        if (srch != null) {
            // A chosen saved search is rebuilt from its stored XML form.
            queryObj = Query.fromXmlString(srch.getQuery());
        } else if (queryObj == null) {
            queryObj = Query.createDefault();
        }

        int startsWith = 0;
        if (stringStartsWith != null && stringStartsWith.trim().length() > 0) {
            startsWith = Integer.parseInt(stringStartsWith);
        } else if (session.getAttribute("startsWith") != null) {
            // The session value must be an Integer; it is unboxed to an int here.
            startsWith = ((int) (Integer) session.getAttribute("startsWith"));
        }

        try {
            queryObj.setUserDateTimeFormat(MessagesHelper.getDateTimeFormat(req.getSession().getServletContext(), req));
            RequestProcessor requestProcessor = new RequestProcessor();
            Map cookies = requestProcessor.readCookies(req);
            TimeZone userTimeZone = requestProcessor.getUserTimezone(cookies);
            queryObj.getUserDateTimeFormat().setTimeZone(userTimeZone);
        } catch (ParseException e) {
            log.error("Could not get DateTimeFormat object based on locale.", e);
        }
        
        executeSearch(req, srch, queryObj, user, startsWith);

        return mapping.findForward("SUCCESS");
    }
}
