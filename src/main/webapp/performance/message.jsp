<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.web.performanceserver.views.QueuedMessageWithDataView" %>
<html><head><title>Queued message</title></head>
<body>
<h1>Queued message</h1>
<%@ include file="messages.jspf" %>
<% QueuedMessageWithDataView message = (QueuedMessageWithDataView) request.getAttribute("loaderQueueMessage");
   if (message == null) { %>
<p>No such message.</p>
<% } else { %>
<table border="1">
<tr><th>Message</th><td><%= h(message.getMessageId()) %></td></tr>
<tr><th>Type</th><td><%= h(message.getMessageType()) %></td></tr>
<tr><th>Load started</th><td><%= h(message.getLoadDate()) %></td></tr>
<tr><th>Failures</th><td><% for (String failure : message.getFailure()) { %><div class="failure"><%= h(failure) %></div><% } %></td></tr>
<tr><th>Properties</th><td><%= h(message.getProperties()) %></td></tr>
</table>
<h2>Data</h2>
<div class="data"><%-- encoded by QueuedMessageWithDataViewAssembler, lines as <br/> --%><%= message.getData() %></div>
<% } %>
<p><a href="browseLoadQueue.do">Load queue</a> <a href="browseErrorQueue.do">Error queue</a></p>
</body></html>
