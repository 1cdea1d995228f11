<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- An action failed (the FAILURE forward, or an exception the container catches). --%>
<% Object message = request.getAttribute("errorMessage");
   if (message == null && exception != null) message = exception.getMessage(); %>
<html><head><title>Error</title></head>
<body><h1>Error</h1><p id="errorMessage"><%= StringEscapeUtils.escapeHtml(String.valueOf(message)) %></p></body></html>
