/*
 * Asks the API services delegate whether representation actions are pending and, if so, sets a
 * request attribute to TRUE before forwarding to SUCCESS. When none are pending the attribute is
 * left unset rather than set to FALSE, so pages must test for its presence.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.APIServicesDelegateFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Checks for any pending representation actions
 */
public class CheckPendingRepresentationActionsAction extends BaseAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (APIServicesDelegateFactory.getInstance().newInstance().areRepresentationActionsPending()) {
            request.setAttribute("pendingRepresentationActions", Boolean.TRUE);
        }
        return mapping.findForward("SUCCESS");
    }
}
