/*
 * Runs the portal's free-text quick search. It builds a default query for instances whose name
 * contains the text, restricted to a task status taken from configuration or "New_or_Received" by
 * default. The query is given the user's date/time format and cookie time zone, then passed to the
 * inherited executeSearch with the session user, and the request forwards to "SUCCESS".
 */
package com.alvilin.portal.action;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.portal.struts.SearchAction;
import com.alvilin.portal.utils.MessagesHelper;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.User;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class FreeTextSearchAction extends SearchAction {
  private static final Logger log = Logger.getLogger(FreeTextSearchAction.class);
  private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();

  public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp)
      throws Exception {
    DynaActionForm form = (DynaActionForm) actionForm;
    String freeText = form.getString("searchText");
    SessionHelper sessionHelper = new SessionHelper(req.getSession());
    User user = sessionHelper.getUser();

    Query queryObj = Query.createDefault();

    queryObj.addConstraint("instanceName", Query.Operator.CONTAINS, freeText);
    String quickSearchCondition = portalConfig.getQuickSearchCondition();
    // With no configured quick-search condition, the status falls back to "New_or_Received".
    if (quickSearchCondition != null) {
      queryObj.addConstraint("taskStatus", Query.Operator.EQUALS, quickSearchCondition);
    } else {
      queryObj.addConstraint("taskStatus", Query.Operator.EQUALS, "New_or_Received");
    }
    queryObj.setUserDateTimeFormat(MessagesHelper.getDateTimeFormat(req.getSession().getServletContext(), req));
    RequestProcessor requestProcessor = new RequestProcessor();
	// The time zone read from the request cookies is set on the format the query already holds, so
	// this must follow setUserDateTimeFormat.
	TimeZone userTimeZone = requestProcessor.getUserTimezone(requestProcessor.readCookies(req));
	queryObj.getUserDateTimeFormat().setTimeZone(userTimeZone);

    executeSearch(req, queryObj, user);
    return mapping.findForward("SUCCESS");
  }

}
