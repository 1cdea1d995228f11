/*
 * Fetches the current record counts through a statistics delegate taken fresh from its factory,
 * then converts them into a view. The view is built with this request's message resources and
 * locale. It is stored as the "recordCounts" request attribute before forwarding to
 * "DISPLAY_STATISTICS".
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.StatisticsDelegateFactory;
import com.alvilin.server.tracking.statistics.RecordCounts;
import com.alvilin.web.performanceserver.views.RecordCountsViewAssembler;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.MessageResources;

public class ViewStatisticsAction extends BaseAction {

   private static final Logger log = Logger.getLogger(ViewStatisticsAction.class);

   public ViewStatisticsAction() {
      super();
   }

   public ActionForward execute(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response)
           throws Exception {

      // The guard skips building the concatenated debug string when debug logging is off.
      if(log.isDebugEnabled()) {
         log.debug("execute(" + mapping + ", " + form + ", " + request + ", " + response + ")");
      }

      DynaActionForm dynForm = (DynaActionForm) form;

      // Get the current counts
      RecordCounts recordCounts = StatisticsDelegateFactory.getInstance().newInstance().getCounts();

      MessageResources messages = getResources(request);
      Locale locale = getLocale(request);

      // The assembler takes the request's resources and locale, so the counts view is produced per
      // caller locale.
      RecordCountsViewAssembler assembler = new RecordCountsViewAssembler(messages, locale);
      request.setAttribute("recordCounts", assembler.assembleView(recordCounts));


      // In Struts, findForward returns null when no forward with this name is configured for the
      // mapping.
      return mapping.findForward("DISPLAY_STATISTICS");

   }
}
