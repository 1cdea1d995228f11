<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>The service has finished.</title></head>
<body>
<p>The service has finished.</p>
<% for (java.util.Enumeration names = request.getParameterNames(); names.hasMoreElements();) { String name = (String) names.nextElement(); %>
<p class="parameter"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>=<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(com.alvilin.portal.servlet.CrossSiteScriptingFilter.NEED_TO_ESCAPE_USER_INPUT ? com.alvilin.core.StringEscapeUtilities.xssUnEscapeString(request.getParameter(name)) : request.getParameter(name)) %></p>
<% } %>
</body></html>
