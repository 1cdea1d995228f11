<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>The task belongs to another user.</title></head>
<body>
<p>The task belongs to another user.</p>
<% for (java.util.Enumeration names = request.getParameterNames(); names.hasMoreElements();) { String name = (String) names.nextElement(); %>
<p class="parameter"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>=<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter(name)) %></p>
<% } %>
</body></html>
