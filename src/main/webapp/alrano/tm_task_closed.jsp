<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>The task is closed.</title></head>
<body>
<p>The task is closed.</p>
<% for (java.util.Enumeration names = request.getParameterNames(); names.hasMoreElements();) { String name = (String) names.nextElement(); %>
<p class="parameter"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>=<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter(name)) %></p>
<% } %>
</body></html>
