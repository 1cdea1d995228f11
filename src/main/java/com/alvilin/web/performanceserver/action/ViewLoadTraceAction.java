/*
 * Loads the load trace for the synchronization named by the "synchronizationId" form field and
 * exposes a display view of it. Every path ends at the same "DISPLAY_LOAD_TRACE" forward. The
 * "loadTraceView" request attribute is set only when an id is given and the API services delegate
 * returns a trace. A missing id or an unknown synchronization therefore reaches the page without
 * that attribute.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.web.performanceserver.views.LoadTraceViewAssembler;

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
 * Fills the view bean with the current trace information for a specific synchronization operation.
 */
public class ViewLoadTraceAction extends BaseAction {

   private static final Logger log = Logger.getLogger(ViewLoadTraceAction.class);

   public ActionForward execute(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response)
           throws Exception {

      // The guard avoids building the concatenated debug string when debug logging is off.
      if(log.isDebugEnabled()) {
         log.debug("execute(" + mapping + ", " + form + ", " + request + ", " + response + ")");
      }

      DynaActionForm dynForm = (DynaActionForm) form;

      String synchronizationId = (String) dynForm.get("synchronizationId");
      // Null and empty ids return before the lookup, so getLoadStatus is only called with a
      // non-empty id.
      if(synchronizationId == null || synchronizationId.length() == 0) {
         return mapping.findForward("DISPLAY_LOAD_TRACE");
      }

      LoadTrace lt = APIServicesDelegateFactory.getInstance().newInstance().getLoadStatus(synchronizationId);
      if(lt == null) {
         // No trace found for this synchronization; display without a view.
         return mapping.findForward("DISPLAY_LOAD_TRACE");
      }

      // Fill in the load trace view.
      MessageResources messages = getResources(request);
      Locale locale = getLocale(request);
      // The assembler is given the request's message resources and locale, so the view follows the
      // caller's locale.
      LoadTraceViewAssembler assembler = new LoadTraceViewAssembler(messages, locale);
      request.setAttribute("loadTraceView", assembler.assembleView(lt));

      return mapping.findForward("DISPLAY_LOAD_TRACE");
   }

}
