/*
 * Applies one bulk action chosen on the load queue page through a new queue manager delegate:
 * remove or requeue the selected messages, or remove or requeue every message. It records an
 * outcome message and returns to the load queue display. A single-use form token held in session
 * state guards the action. When the token is not live, the display is shown again with no change
 * and no message. The button fields are tested in a fixed order, so only the first non-empty one
 * acts.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.web.performanceserver.util.SessionState;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 * Updates the contents of a queue according to requested actions.
 */
public class UpdateLoadQueueAction extends BaseAction {
    private static final Logger log = Logger.getLogger(UpdateLoadQueueAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (log.isDebugEnabled()) log.debug("execute(" + mapping + ", " + form + ", " + request + ", " + response + ")");
        DynaActionForm dynForm = (DynaActionForm) form;
        String delete = (String) dynForm.get("delete");
        String deleteAll = (String) dynForm.get("deleteAll");
        String reprocess = (String) dynForm.get("reprocess");
        String reprocessAll = (String) dynForm.get("reprocessAll");
        String liveToken = (String) dynForm.get("liveToken");
        SessionState ss = SessionState.get(request.getSession());
        // A token that is not live ends the request here. Nothing in the queue is changed and no
        // message is added.
        if (!ss.isTokenLive(liveToken)) {
            if (log.isDebugEnabled()) log.debug("execute - Token not live");
            return mapping.findForward("DISPLAY_LOAD_QUEUE");
        }
        if (log.isDebugEnabled()) log.debug("execute - Token is live. Killing it.");
        // Killing the token before touching the queue means a repeated post of the same form fails
        // the liveness check even if the queue call below throws.
        ss.killToken(liveToken);
        ActionMessage message = null;
        // The order is delete, reprocess, delete all, requeue all. If several fields are filled,
        // only the first in this order runs.
        if (delete != null && delete.length() > 0) {
            String[] messageIds = (String[]) dynForm.get("messageId");
            int requestedCount = messageIds.length;
            // The selected message ids are passed straight to the queue manager as an array. The
            // returned count is how many it actually removed.
            int removedCount = QueueManagerDelegateFactory.getInstance().newInstance().removeMessages(messageIds);
            if (log.isDebugEnabled()) log.debug("execute - requestedCount " + requestedCount + " removed Count " + removedCount);
            // The counts are compared to choose the wording. For example, 4 ids requested and 4
            // removed gives all-messages-deleted with argument 4, while 4 requested and 1 removed
            // gives some-messages-deleted with 1 and 4.
            if (requestedCount == removedCount) {
                message = new ActionMessage("update-load-queue.all-messages-deleted", Integer.toString(removedCount));
            } else {
                message = new ActionMessage("update-load-queue.some-messages-deleted", Integer.toString(removedCount), Integer.toString(requestedCount));
            }
        } else if (reprocess != null && reprocess.length() > 0) {
            String[] messageIds = (String[]) dynForm.get("messageId");
            int requestedCount = messageIds.length;
            // Requeueing follows the same pattern. The returned count is how many of the selected
            // messages went back onto the queue, and it is compared with the number requested.
            int requeuedCount = QueueManagerDelegateFactory.getInstance().newInstance().requeueMessages(messageIds);
            if (log.isDebugEnabled()) log.debug("execute - requestedCount " + requestedCount + " requeued Count " + requeuedCount);
            if (requestedCount == requeuedCount) {
                message = new ActionMessage("update-load-queue.all-messages-requeued", Integer.toString(requeuedCount));
            } else {
                message = new ActionMessage("update-load-queue.some-messages-requeued", Integer.toString(requeuedCount), Integer.toString(requestedCount));
            }
        } else if (deleteAll != null && deleteAll.length() > 0) {
            // The whole-queue operations have no requested count, so they always use the
            // all-messages wording with whatever count the delegate returns.
            int removedCount = QueueManagerDelegateFactory.getInstance().newInstance().removeAllMessages();
            message = new ActionMessage("update-load-queue.all-messages-deleted", Integer.toString(removedCount));
        } else if (reprocessAll != null && reprocessAll.length() > 0) {
            int requeuedCount = QueueManagerDelegateFactory.getInstance().newInstance().requeueAllMessages();
            message = new ActionMessage("update-load-queue.all-messages-requeued", Integer.toString(requeuedCount));
        }
        // With no button field set, no message is saved and the display shows no outcome.
        if (message != null) {
            if (log.isDebugEnabled()) log.debug("execute - Adding message " + message);
            ActionMessages messages = new ActionMessages();
            messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            // The messages go into the request for the load queue display reached through
            // DISPLAY_LOAD_QUEUE.
            saveMessages(request, messages);
        } else {
            if (log.isDebugEnabled()) log.debug("execute - No messages to add");
        }
        return mapping.findForward("DISPLAY_LOAD_QUEUE");
    }
}
