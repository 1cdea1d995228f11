/*
 * Passes the taskIds string and a paging window from the form to PortalIntegrations.taskDetails,
 * stores the returned response in the "xmlResponse" request attribute and forwards to SUCCESS.
 */
package com.alvilin.portal.action;

import com.alvilin.portal.service.PortalIntegrations;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class RetrieveTaskDetailListAction extends Action {
    private static final Logger log = Logger.getLogger(RetrieveTaskDetailListAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("RetrieveTaskDetailListAction entering...");
        }
        DynaActionForm form = (DynaActionForm) actionForm;

        Integer startIndex = (Integer) form.get("startIndex");
        Integer maxRecords = (Integer) form.get("maxRecords");
        // When the form leaves them unset, paging starts at index 0 and returns at most 100
        // records.
        int startIdx = (startIndex == null) ? 0 : startIndex.intValue();
        int maxRec = (maxRecords == null) ? 100 : maxRecords.intValue();
        
        try {
            req.setAttribute("xmlResponse", PortalIntegrations.taskDetails(form.getString("taskIds"), startIdx, maxRec));
        } catch (Exception e) {
            // The error is logged with its stack trace and then rethrown unchanged, so Struts
            // still handles the failure.
            log.error(e.getMessage(), e);
            throw e;
        }

        if (log.isDebugEnabled()) {
            log.debug("RetrieveTaskDetailListAction forwarding...");
        }
        return mapping.findForward("SUCCESS");
    }
}
