<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<%
  Integer status = (Integer) request.getAttribute("javax.servlet.error.status_code");
  if (status != null && !response.isCommitted()) response.setStatus(status.intValue());
  String message = (String) request.getAttribute("com.alvilin.error.message");
  if (message == null) message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE");
%>
<html><head><title>Error</title></head>
<body>
<h2>Error</h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
</body></html>
