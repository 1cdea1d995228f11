/*
 * Prepares the data transfer errors page by choosing a page of errors, fetching it through the API
 * services delegate and storing it as a request attribute before forwarding to SUCCESS. With a
 * bound form, paging is read from it and saved in the session fields the load queue browse also
 * uses. Without a form, the saved values are reused.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.server.core.DataTransferErrors;
import com.alvilin.web.performanceserver.util.SessionState;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Setup for the data transfer errors page
 */
public class DataTransferErrorsSetup extends BaseAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaActionForm dynForm = (DynaActionForm) form;
        SessionState ss = SessionState.get(request.getSession());
        int pageNumber;
        int pageSize;
        if (dynForm != null) {
            pageNumber = Integer.parseInt((String) dynForm.get("pageNumber"));
            pageSize = Integer.parseInt((String) dynForm.get("pageSize"));
            ss.setLoaderQueuePageNumber(pageNumber);
            ss.setLoaderQueuePageSize(pageSize);
        } else {
            pageNumber = ss.getLoaderQueuePageNumber();
            pageSize = ss.getLoaderQueuePageSize();
        }
        // Page number and size become a start and end position. For example, page 2 of size 10
        // asks for positions 20 to 30.
        DataTransferErrors dte = APIServicesDelegateFactory.getInstance().newInstance()
            .getDataTransferErrors(pageNumber * pageSize, (pageNumber + 1) * pageSize);
        request.setAttribute("dataTransferErrors", dte);
        return mapping.findForward("SUCCESS");
    }
}
