/*
 * Looks up one queued message by the "messageId" form field and turns it into a display view. A
 * queue manager delegate is taken fresh from the factory on each request and browses the message.
 * The result goes to an assembler built with this request's message resources and locale, and is
 * stored as the "loaderQueueMessage" request attribute before the action forwards to
 * "DISPLAY_MESSAGE".
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;
import com.alvilin.web.performanceserver.views.QueuedMessageWithDataViewAssembler;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.MessageResources;

public class ViewLoadQueueMessageAction extends BaseAction {
   private static final Logger log = Logger.getLogger(ViewLoadQueueMessageAction.class);

   public ViewLoadQueueMessageAction() {
      super();
   }

   public ActionForward execute(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response)
           throws Exception {

      // The guard skips building the concatenated debug string when debug logging is off.
      if(log.isDebugEnabled()) {
         log.debug("execute(" + mapping + ", " + form + ", " + request + ", " + response + ")");
      }

      // The mapping must supply a DynaActionForm; any other form type fails this cast with a
      // ClassCastException.
      DynaActionForm dynForm = (DynaActionForm) form;

      // The id is passed to browseMessage as read, with no null or empty check here.
      String messageId = (String) dynForm.get("messageId");

      QueuedMessageWithData msg = QueueManagerDelegateFactory.getInstance().newInstance().browseMessage(messageId);

      MessageResources messages = getResources(request);
      Locale locale = getLocale(request);

      // Assemble the message for display in a UI view.
      QueuedMessageWithDataViewAssembler assembler = new QueuedMessageWithDataViewAssembler(messages, locale);
      // The forwarded page receives the assembled view under this request attribute name.
      request.setAttribute("loaderQueueMessage", assembler.assembleView(msg));

      return mapping.findForward("DISPLAY_MESSAGE");

   }
}
