<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.server.core.DataTransferErrors,com.alvilin.web.performanceserver.util.SessionState" %>
<%@ taglib uri="/WEB-INF/tld/performance.tld" prefix="ps" %>
<html><head><title>Data transfer errors</title></head>
<body>
<h1>Data transfer errors</h1>
<%@ include file="messages.jspf" %>
<% DataTransferErrors errors = (DataTransferErrors) request.getAttribute("dataTransferErrors");
   SessionState state = SessionState.get(session);
   int pageNumber = state.getLoaderQueuePageNumber();
   int pageSize = state.getLoaderQueuePageSize(); %>
<p><span class="total"><%= errors.getTotalCount() %></span> errors.
<% if (pageNumber > 0) { %><a href="dataTransferErrors.do?pageNumber=<%= pageNumber - 1 %>&amp;pageSize=<%= pageSize %>">Previous</a><% } %>
<% if ((pageNumber + 1) * pageSize < errors.getTotalCount()) { %><a href="dataTransferErrors.do?pageNumber=<%= pageNumber + 1 %>&amp;pageSize=<%= pageSize %>">Next</a><% } %></p>
<form method="post" action="updateDataTransferErrors.do">
<input type="hidden" name="liveToken" value="<ps:liveToken/>"/>
<table border="1">
<tr><th></th><th>Error</th><th>Record</th><th>Reason</th><th>Time</th></tr>
<% for (DataTransferErrors.DataTransferError error : errors.getErrors()) { %>
<tr><td><input type="checkbox" name="id" value="<%= h(error.getId()) %>"/></td><td><%= h(error.getId()) %></td>
<td><%= h(error.getDescription()) %></td><td class="reason"><%= h(error.getReason()) %></td><td><%= h(error.getTime()) %></td></tr>
<% } %>
</table>
<input type="submit" name="delete" value="Delete"/> <input type="submit" name="reprocess" value="Reprocess"/>
<input type="submit" name="deleteAll" value="Delete all"/> <input type="submit" name="reprocessAll" value="Reprocess all"/>
</form>
<p><a href="index.jsp">Console</a></p>
</body></html>
