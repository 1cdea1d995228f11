<%@ page contentType="text/html; charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- The portal could not set up the session of the logged-in user (RequestProcessor.checkLogin). --%>
<html><head><title>Error</title></head>
<body><h1>Error</h1><p id="errorMessage"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("errorMessage"))) %></p></body></html>
