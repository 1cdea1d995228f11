<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.web.performanceserver.views.PageOfResultsView,com.alvilin.web.performanceserver.views.QueuedMessageView" %>
<%@ taglib uri="/WEB-INF/tld/performance.tld" prefix="ps" %>
<html><head><title>Error queue</title></head>
<body>
<h1>Error queue</h1>
<%@ include file="messages.jspf" %>
<% PageOfResultsView pageOfResults = (PageOfResultsView) request.getAttribute("loaderQueuePageOfResults"); %>
<p><ps:paging action="browseErrorQueue.do"><ps:firstPage/> <ps:previousPage/> Page <ps:pageNumber/> <ps:nextPage/> <ps:lastPage/></ps:paging></p>
<form method="post" action="updateErrorQueue.do">
<input type="hidden" name="liveToken" value="<ps:liveToken/>"/>
<table border="1">
<tr><th></th><th>Message</th><th>Type</th><th>Load started</th><th>Failures</th></tr>
<% for (Object result : pageOfResults.getResults()) {
    QueuedMessageView message = (QueuedMessageView) result; %>
<tr><td><input type="checkbox" name="messageId" value="<%= h(message.getMessageId()) %>"/></td><td><a href="viewLoadQueueMessage.do?messageId=<%= java.net.URLEncoder.encode(message.getMessageId(), "UTF-8") %>"><%= h(message.getMessageId()) %></a></td>
<td><%= h(message.getMessageType()) %></td><td><%= h(message.getLoadDate()) %></td>
<td><% for (String failure : message.getFailure()) { %><div class="failure"><%= h(failure) %></div><% } %></td></tr>
<% } %>
</table>
<input type="submit" name="delete" value="Delete"/> <input type="submit" name="reprocess" value="Requeue"/>
<input type="submit" name="deleteAll" value="Delete all"/> <input type="submit" name="reprocessAll" value="Requeue all"/>
</form>
<p><a href="index.jsp">Console</a></p>
</body></html>
