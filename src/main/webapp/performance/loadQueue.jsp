<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.web.performanceserver.views.PageOfResultsView,com.alvilin.web.performanceserver.views.QueuedMessageView" %>
<%@ taglib uri="/WEB-INF/tld/performance.tld" prefix="ps" %>
<html><head><title>Load queue</title></head>
<body>
<h1>Load queue</h1>
<%@ include file="messages.jspf" %>
<% PageOfResultsView pageOfResults = (PageOfResultsView) request.getAttribute("loaderQueuePageOfResults"); %>
<p><ps:paging action="browseLoadQueue.do"><ps:firstPage/> <ps:previousPage/> Page <ps:pageNumber/> <ps:nextPage/> <ps:lastPage/></ps:paging></p>
<table border="1">
<tr><th>Message</th><th>Type</th><th>Load started</th><th>Failures</th></tr>
<% for (Object result : pageOfResults.getResults()) {
    QueuedMessageView message = (QueuedMessageView) result; %>
<tr><td><a href="viewLoadQueueMessage.do?messageId=<%= java.net.URLEncoder.encode(message.getMessageId(), "UTF-8") %>"><%= h(message.getMessageId()) %></a></td>
<td><%= h(message.getMessageType()) %></td><td><%= h(message.getLoadDate()) %></td>
<td><% for (String failure : message.getFailure()) { %><div class="failure"><%= h(failure) %></div><% } %></td></tr>
<% } %>
</table>
<p><a href="index.jsp">Console</a></p>
</body></html>
