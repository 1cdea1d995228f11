/*
 * Prepares the critical-path page for one process instance. The instance id, critical path type
 * and hasId are taken from the form when filled in and otherwise from the session, where submitted
 * values are saved for later requests. A missing instance id or type sends the user to the saved
 * search. The instance and its BPD are loaded, the due date is shifted to the user's cookie time
 * zone, and access is checked. Finally, every historical scenario reachable from the instance's
 * root versioning context is collected into "historicalScenarios" before the SUCCESS forward.
 */
package com.alvilin.portal.action;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.server.scheduler.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import alrano.SecurityUtils;

public class CriticalPathAction extends Action {

    private static final Logger log = Logger.getLogger(CriticalPathAction.class);

    public ActionForward execute(
        ActionMapping  mapping,
        ActionForm      actionForm,
        HttpServletRequest   req,
        HttpServletResponse  resp
    ) throws Exception {

        DynaActionForm form = (DynaActionForm) actionForm;

        HttpSession session = req.getSession();
        // The flag is read and removed in one step, so only the first request after it is set may
        // fall back to the saved search when access is refused.
        boolean mayRedirectToSearch = session.getAttribute("redirectToSearch") != null;
        session.removeAttribute("redirectToSearch");

        String instanceIdString = form.getString("bpdInstanceId");
        // Blank or whitespace-only values count as not submitted, so " " reuses the id already in
        // the session instead of replacing it.
        if( (instanceIdString != null)&&(instanceIdString.trim().length() != 0) ) {
            session.setAttribute("bpdInstanceId", instanceIdString);
        } else { // instance id not submitted, try session state
            instanceIdString = (String) session.getAttribute("bpdInstanceId");
        }

        if(instanceIdString == null)
            return mapping.findForward("SAVED_SEARCH");

        String cpTypeString = form.getString("cpType");
        if( (cpTypeString != null)&&(cpTypeString.trim().length() != 0) ) {
            session.setAttribute("cpType", cpTypeString);
        } else { // critical path type not submitted, try session state
            cpTypeString = (String) session.getAttribute("cpType");
        }

        if(cpTypeString == null)
            return mapping.findForward("SAVED_SEARCH");

        String hasIdString = form.getString("hasId");
        if( (hasIdString != null)&&(hasIdString.trim().length() != 0) ) {
            session.setAttribute("hasId", hasIdString);
        } else { // id not submitted, try session state
             hasIdString = (String) session.getAttribute("hasId");
        }

        req.setAttribute("bpdInstanceId", instanceIdString);

        // A form or session id that is not numeric makes this constructor throw
        // NumberFormatException.
        BigDecimal bpdInstanceId = new BigDecimal(instanceIdString);
        BPDInstance bpdInstance =
            SearchAPIHelper.getInstance().findBPDInstanceById(bpdInstanceId);

        RequestProcessor requestProcessor = new RequestProcessor();
        java.util.TimeZone userTimeZone =
            requestProcessor.getUserTimezone(requestProcessor.readCookies(req));

        // The due date is converted before the instance is stored as a request attribute, so the
        // page shows it in the user's zone; the zone comes from cookies read by a new
        // RequestProcessor.
        bpdInstance.setDueDate(
            DateUtils.getDateInTimeZone(bpdInstance.getDueDate(),
                                        userTimeZone));

        req.setAttribute("bpdInstance", bpdInstance);

        BPD bpd = SearchAPIHelper.getInstance().findBPDByBPDInstanceId(bpdInstanceId);
        req.setAttribute("bpd", bpd);

        // Access requires both checks to pass; if either is refused, the "redirectToSearch" flag
        // chooses SAVED_SEARCH over NOT_AUTHORIZED. The instance and BPD request attributes are
        // already set at this point.
        if(!AuthorizationAPIHelper.getInstance().canViewInstance(bpdInstanceId)
                || !SecurityUtils.criticalPathCanChange(bpdInstanceId) ) {

            if(mayRedirectToSearch)
                return mapping.findForward("SAVED_SEARCH");
            else
                return mapping.findForward("NOT_AUTHORIZED");
        }

        VersioningContext vc =
            BPDEngineServicesDelegateFactory.getInstance().newInstance()
                .describeBPDExecutionContext(new BPDInstanceId(bpdInstanceId))
                .getRootVersioningContext();

        final ArrayList scenarios = new ArrayList();
        // Collects every HistoricalScenario element reachable from the root context into the list,
        // in the order the breadth-first search visits them.
        ReferenceHelper.breadthFirstSearch(
                vc,
                POType.HistoricalScenario,
                new ReferenceHelper.ElementPredicate<POType.HistoricalScenario>() {
            public boolean visit(
                DependencyPath pathFromRoot,
                TWTreeElement<POType.HistoricalScenario> hasElement) {
                scenarios.add(hasElement);
                return false; // do not stop the search
            }
        });

        req.setAttribute("historicalScenarios", scenarios);

        return mapping.findForward("SUCCESS");
	}

}
