<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" import="java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.*,org.apache.struts.util.MessageResources,org.apache.commons.lang.StringEscapeUtils" %>
<%-- An action failed (the FAILURE forward with its recorded messages, or an exception the container catches). --%>
<% Object message = request.getAttribute("errorMessage");
   if (message == null && exception != null) message = exception.getMessage();
   ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
   MessageResources resources = (MessageResources) request.getAttribute(Globals.MESSAGES_KEY); %>
<html><head><title>Error</title></head>
<body><h1>Error</h1>
<% if (message != null) { %><p id="errorMessage"><%= StringEscapeUtils.escapeHtml(String.valueOf(message)) %></p><% } %>
<% for (Iterator it = errors == null ? null : errors.get(); it != null && it.hasNext();) { ActionMessage failure = (ActionMessage) it.next(); %>
<p class="failure"><%= StringEscapeUtils.escapeHtml(resources == null ? failure.getKey() : resources.getMessage((java.util.Locale) session.getAttribute(Globals.LOCALE_KEY), failure.getKey(), failure.getValues())) %></p>
<% } %>
</body></html>
