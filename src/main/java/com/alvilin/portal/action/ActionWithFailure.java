package com.alvilin.portal.action;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * An action that can end in its FAILURE forward with a message (a key of the portal's message
 * resources) for the failure page.
 */
public abstract class ActionWithFailure extends Action {

	/** Keeps the message of the key among the request's errors, which the failure page shows. */
	protected void recordFailure(HttpServletRequest request, String messageKey) {
		ActionMessages errors = getErrors(request);
		errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(messageKey));
		saveErrors(request, errors);
	}
}
