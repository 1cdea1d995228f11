/*
 * Turns an exception thrown by a Struts action into one global error message plus a request-scoped
 * copy of the exception, then sends the request on to the path named in the exception
 * configuration.
 */
package com.alvilin.web.performanceserver.util;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.ExceptionConfig;

/**
 * This class handles exceptions thrown by actions, storing a message keyed
 * by the action type and forwarding to the configured error page.
 */
public class ExceptionHandler extends org.apache.struts.action.ExceptionHandler {

	public ActionForward execute(
		Exception ex,
		ExceptionConfig exceptionConfig,
		ActionMapping mapping,
		ActionForm formInstance,
		HttpServletRequest request,
		HttpServletResponse response) throws ServletException {
    	
		// The key is built from the mapping's action class name, e.g. type com.example.FooAction
		// gives exception.com.example.FooAction, so each action needs its own entry in the message
		// resources.
		String exceptionKey = "exception." + mapping.getType();
		ActionMessage actionMessage =
			new ActionMessage(exceptionKey);
    	
		ActionMessages actionMessages = new ActionMessages();
		actionMessages.add(ActionMessages.GLOBAL_MESSAGE, actionMessage);

		// Replaces any messages already stored under this key for the request.
		request.setAttribute(
			Globals.MESSAGE_KEY, actionMessages);
		request.setAttribute(Globals.EXCEPTION_KEY, ex);
		
		return new ActionForward(exceptionConfig.getPath());
	}
	 
	
}
