/*
 * Shows one page of a queue. It settles the page number and size, asks the subclass's browseQueue
 * for that page, turns the result into a localized view bean and forwards to the load queue
 * display. Paging comes from the submitted form only when Struts bound the load queue browse form,
 * and those values are saved in the session. Any other form reuses the values last saved there, so
 * browsing the error queue shares the load queue's stored paging.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.web.performanceserver.util.SessionState;
import com.alvilin.web.performanceserver.views.PageOfResultsViewAssembler;
import com.alvilin.web.performanceserver.views.QueuedMessageViewAssembler;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.MessageResources;

/**
 * Browses a queue
 */
public abstract class BrowseQueueAction extends BaseAction {
    private static final Logger log = Logger.getLogger(BrowseQueueAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (log.isDebugEnabled()) log.debug("execute(" + mapping + ", " + form + ", " + request + ", " + response + ")");
        DynaActionForm dynForm = (DynaActionForm) form;
        SessionState ss = SessionState.get(request.getSession());
        int pageNumber;
        int pageSize;
        // The DynaClass name tells which form was bound. Only this form's fields are parsed, and a
        // blank or non-numeric value makes parseInt throw NumberFormatException.
        if (dynForm.getDynaClass().getName().equals("browseLoadQueueForm")) {
            pageNumber = Integer.parseInt((String) dynForm.get("pageNumber"));
            pageSize = Integer.parseInt((String) dynForm.get("pageSize"));
            ss.setLoaderQueuePageNumber(pageNumber);
            ss.setLoaderQueuePageSize(pageSize);
        } else {
            pageNumber = ss.getLoaderQueuePageNumber();
            pageSize = ss.getLoaderQueuePageSize();
        }
        // The subclass decides which queue is read. Page number and size reach it unchanged.
        PageOfResults pageOfResults = browseQueue(pageNumber, pageSize);
        if (log.isDebugEnabled()) log.debug("execute - pageOfResults " + pageOfResults);
        MessageResources messageResources = getResources(request);
        Locale locale = getLocale(request);

        // The outer assembler builds the page wrapper and hands each queued message to the inner
        // assembler. Both use this request's message resources and locale.
        PageOfResultsViewAssembler assembler = new PageOfResultsViewAssembler(messageResources, locale, new QueuedMessageViewAssembler(messageResources, locale));
        request.setAttribute("loaderQueuePageOfResults", assembler.assembleView(pageOfResults));
        return mapping.findForward("DISPLAY_LOAD_QUEUE");
    }

    /**
     * Implementations return the requested page of their own queue and may throw AlraNoException
     * from the delegate call.
     */
    protected abstract PageOfResults browseQueue(int pageNumber, int pageSize) throws AlraNoException;
}
