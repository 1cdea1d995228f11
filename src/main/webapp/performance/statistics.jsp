<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.web.performanceserver.views.RecordCountsView" %>
<html><head><title>Statistics</title></head>
<body>
<h1>Statistics</h1>
<%@ include file="messages.jspf" %>
<% RecordCountsView counts = (RecordCountsView) request.getAttribute("recordCounts"); %>
<table border="1">
<tr><th>Systems</th><td class="systems"><%= counts.getSystemCount() %></td></tr>
<tr><th>Tracking groups</th><td class="groups"><%= counts.getTrackingGroupCount() %></td></tr>
<tr><th>Tracked fields</th><td><%= counts.getTrackedFieldCount() %></td></tr>
<tr><th>Tracking points</th><td><%= counts.getTrackingPointCount() %></td></tr>
<tr><th>Tracked field uses</th><td><%= counts.getTrackedFieldUseCount() %></td></tr>
<tr><th>Timing intervals</th><td><%= counts.getTimingIntervalCount() %></td></tr>
<tr><th>Timing interval bounds</th><td><%= counts.getTimingIntervalBoundsCount() %></td></tr>
<tr><th>Tasks</th><td><%= counts.getTaskCount() %></td></tr>
<tr><th>Tracking point values</th><td><%= counts.getTrackingPointValueCount() %></td></tr>
<tr><th>Timing interval values</th><td><%= counts.getTimingIntervalValueCount() %></td></tr>
<tr><th>Tracked values</th><td><%= counts.getTrackedValueCount() %></td></tr>
</table>
<h2>Views</h2>
<table border="1">
<% for (RecordCountsView.ViewCount viewCount : counts.getViewCounts()) { %>
<tr><th><%= h(viewCount.getName()) %></th><td><%= viewCount.getCount() %></td></tr>
<% } %>
</table>
<p><a href="index.jsp">Console</a></p>
</body></html>
