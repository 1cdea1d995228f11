/*
 * Runs a free-text search over instance names for the session's user. The form's searchText
 * becomes a contains constraint on instanceName, and a fixed taskStatus constraint is added. The
 * query then gets the request's date-time format, set to the time zone read from the user's
 * cookies, before the inherited executeSearch runs it and the request forwards to SUCCESS.
 */
package com.alvilin.portal.action;

import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.portal.struts.SearchAction;
import com.alvilin.portal.utils.MessagesHelper;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.User;

import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action class for Free-Text searching
 *
 */
public class FreeTextSearchAction extends SearchAction
{
    private static final Logger log = Logger.getLogger(FreeTextSearchAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception
    {
        DynaActionForm form = (DynaActionForm) actionForm;
        String freeText = form.getString("searchText");

        SessionHelper sessionHelper = new SessionHelper(req.getSession());
        User user = sessionHelper.getUser();
        
        Query queryObj = Query.createDefault();
        queryObj.addConstraint("instanceName", Query.Operator.CONTAINS, freeText);
        queryObj.addConstraint("taskStatus",   Query.Operator.EQUALS,   "New_or_Received_or_Closed");
        queryObj.setUserDateTimeFormat(MessagesHelper.getDateTimeFormat(req.getSession().getServletContext(), req));
        RequestProcessor requestProcessor = new RequestProcessor();
        Map cookies = requestProcessor.readCookies(req);
        TimeZone userTimeZone = requestProcessor.getUserTimezone(cookies);
        // The zone is set on the format object the query holds, so the query's date handling uses
        // the zone from the cookies instead of the format's default.
        queryObj.getUserDateTimeFormat().setTimeZone(userTimeZone);

        executeSearch(req, queryObj, user);

        return mapping.findForward("SUCCESS");

    }

}
