/*
 * Base for classes that turn a domain object into a View, keeping the Struts message resources and
 * locale given at construction so subclasses can look up localized text.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.web.performanceserver.util.PerformanceServerWebException;

import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.MessageResources;

/**
 * ViewAssembler objects are responsible for assembling View objects from
 * domain data objects.
 */
public abstract class ViewAssembler {
	private MessageResources messageResources;
	private Locale locale;
	
	public ViewAssembler(MessageResources messageResources, Locale locale) {
		this.messageResources = messageResources;
		this.locale = locale;
	}

	public abstract View assembleView(Object viewElement) throws JspException, PerformanceServerWebException;
	
	/**
	 * Resolves msgKey for the stored locale; the two-argument form passes parameter to
	 * MessageResources for substitution into the message.
	 */
	protected String getText(String msgKey) throws JspException {
		return messageResources.getMessage(locale, msgKey);	
	}
	
	protected String getText(String msgKey, String parameter) throws JspException {
		return messageResources.getMessage(locale, msgKey, parameter);
	}
	
	protected Locale getLocale() {
		return locale;
	}
}
