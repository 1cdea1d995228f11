<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.Globals" %>
<html><head><title>Error</title></head>
<body>
<h1>Error</h1>
<%@ include file="messages.jspf" %>
<% Throwable failure = (Throwable) request.getAttribute(Globals.EXCEPTION_KEY); %>
<p class="exception"><%= h(failure) %></p>
<p><a href="index.jsp">Console</a></p>
</body></html>
