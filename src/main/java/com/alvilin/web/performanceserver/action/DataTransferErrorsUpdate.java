/*
 * Applies one bulk action from the data transfer errors page through the API services delegate:
 * delete or reprocess the selected errors, or delete or reprocess all of them. It then records an
 * outcome message and forwards to SUCCESS. A single-use form token in session state guards the
 * action. A request whose token is not live forwards at once, with no change and no message. The
 * button fields are checked in a fixed order, so only the first non-empty one acts.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.web.performanceserver.util.SessionState;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class DataTransferErrorsUpdate extends BaseAction {
    private static final Logger log = Logger.getLogger(DataTransferErrorsUpdate.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaActionForm dynForm = (DynaActionForm) form;
        String delete = (String) dynForm.get("delete");
        String deleteAll = (String) dynForm.get("deleteAll");
        String reprocess = (String) dynForm.get("reprocess");
        String reprocessAll = (String) dynForm.get("reprocessAll");
        String liveToken = (String) dynForm.get("liveToken");
        SessionState ss = SessionState.get(request.getSession());
        // A stale or already-used token ends the request before any error is touched. The page
        // then shows no outcome message.
        if (!ss.isTokenLive(liveToken)) {
            if (log.isDebugEnabled()) log.debug("execute - Token not live");
            return mapping.findForward("SUCCESS");
        }
        if (log.isDebugEnabled()) log.debug("execute - Token is live. Killing it.");
        // The token is killed before the delegate call, so a second submission carrying it fails
        // the liveness check even if the action below throws.
        ss.killToken(liveToken);
        ActionMessage message = null;
        // The order of checks is delete, reprocess, delete all, reprocess all. If the form carries
        // several non-empty fields, only the first in this order takes effect.
        if (delete != null && delete.length() > 0) {
            String[] messageIds = (String[]) dynForm.get("id");
            int requestedCount = messageIds.length;
            int removedCount = APIServicesDelegateFactory.getInstance().newInstance().deleteErrors(Arrays.asList(messageIds));
            if (log.isDebugEnabled()) log.debug("execute - requestedCount " + requestedCount + " removed Count " + removedCount);
            // The counts are compared to choose the wording. For example, 5 ids asked and 3
            // deleted gives the some-messages-deleted message with arguments 3 and 5. The ids that
            // were not deleted are not reported.
            if (requestedCount == removedCount) {
                message = new ActionMessage("data-transfer-update.all-messages-deleted", Integer.toString(removedCount));
            } else {
                message = new ActionMessage("data-transfer-update.some-messages-deleted", Integer.toString(removedCount), Integer.toString(requestedCount));
            }
        } else if (reprocess != null && reprocess.length() > 0) {
            String[] messageIds = (String[]) dynForm.get("id");
            int requestedCount = messageIds.length;
            // Selected errors are handed to the delegate as a list of ids. The returned count is
            // how many were scheduled again, and it is compared with the request in the same way
            // as for deletion.
            int requeuedCount = APIServicesDelegateFactory.getInstance().newInstance().scheduleErrorsForReprocessing(Arrays.asList(messageIds));
            if (log.isDebugEnabled()) log.debug("execute - requestedCount " + requestedCount + " requeued Count " + requeuedCount);
            if (requestedCount == requeuedCount) {
                message = new ActionMessage("data-transfer-update.all-messages-requeued", Integer.toString(requeuedCount));
            } else {
                message = new ActionMessage("data-transfer-update.some-messages-requeued", Integer.toString(requeuedCount), Integer.toString(requestedCount));
            }
        } else if (deleteAll != null && deleteAll.length() > 0) {
            // The delete-all and reprocess-all paths only report the count the delegate returns,
            // since there is no requested count to compare against.
            int removedCount = APIServicesDelegateFactory.getInstance().newInstance().deleteAllErrors();
            message = new ActionMessage("data-transfer-update.all-messages-deleted", Integer.toString(removedCount));
        } else if (reprocessAll != null && reprocessAll.length() > 0) {
            int requeuedCount = APIServicesDelegateFactory.getInstance().newInstance().scheduleAllErrorsForReprocessing();
            message = new ActionMessage("data-transfer-update.all-messages-requeued", Integer.toString(requeuedCount));
        }
        // When no button field is non-empty, nothing is saved and the page shows no outcome
        // message.
        if (message != null) {
            if (log.isDebugEnabled()) log.debug("execute - Adding message " + message);
            ActionMessages messages = new ActionMessages();
            messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            // saveMessages stores the messages in the request for the page reached through SUCCESS
            // to render.
            saveMessages(request, messages);
        } else {
            if (log.isDebugEnabled()) log.debug("execute - No messages to add");
        }
        return mapping.findForward("SUCCESS");
    }
}
