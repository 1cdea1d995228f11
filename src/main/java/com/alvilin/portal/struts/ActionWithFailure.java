package com.alvilin.portal.struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * An action that may answer with its FAILURE forward and a message saying why.
 */
public abstract class ActionWithFailure extends Action
{
    /**
     * Records the failure's message (a key of the portal's message resources) as the request's
     * errors, which the failure page shows.
     */
    protected void recordFailure(HttpServletRequest request, String messageKey)
    {
        ActionMessages errors = new ActionMessages();
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(messageKey));
        saveErrors(request, errors);
    }
}
