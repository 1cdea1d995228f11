<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.web.performanceserver.views.LoadTraceView" %>
<html><head><title>Load trace</title></head>
<body>
<h1>Load trace</h1>
<%@ include file="messages.jspf" %>
<form method="get" action="viewLoadTrace.do">
Synchronization id: <input type="text" name="synchronizationId" value="<%= h(request.getParameter("synchronizationId")) %>"/>
<input type="submit" value="Show"/>
</form>
<% LoadTraceView trace = (LoadTraceView) request.getAttribute("loadTraceView");
   if (trace != null) { %>
<table border="1">
<tr><th>Synchronization id</th><td><%= h(trace.getSynchronizationEuid()) %></td></tr>
<tr><th>Type</th><td><%= h(trace.getLoadType()) %></td></tr>
<tr><th>Status</th><td class="status"><%= h(trace.getStatus()) %></td></tr>
<tr><th>Received</th><td><%= h(trace.getTimeReceived()) %></td></tr>
<tr><th>Validated</th><td><%= h(trace.getTimeValidated()) %></td></tr>
<tr><th>Loaded</th><td><%= h(trace.getTimeLoaded()) %></td></tr>
<tr><th>Requeued</th><td><%= h(trace.getTimeRequeued()) %></td></tr>
<tr><th>Deleted</th><td><%= h(trace.getTimeDeleted()) %></td></tr>
</table>
<% } %>
<p><a href="index.jsp">Console</a></p>
</body></html>
