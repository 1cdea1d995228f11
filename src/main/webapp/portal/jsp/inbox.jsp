<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.alvilin.psapi.data.SearchData,org.apache.commons.lang.StringEscapeUtils" %>
<%-- The inbox: the rows of the search (request attribute searchData), one row a task; a task's id opens its page in
     the web console. --%>
<% SearchData data = (SearchData) request.getAttribute("searchData"); %>
<html><head><title>Inbox</title></head>
<body><h1>Inbox</h1>
<form action="freeTextSearch.do" method="post"><input type="text" name="searchText"/><input type="submit" value="Search"/></form>
<p id="count"><%= data.getCount() %> found</p>
<table id="results">
<% boolean header = false;
   for (Map<String, Object> row : data.getResults()) {
       if (!header) { header = true; %><tr><% for (String column : row.keySet()) { %><th><%= StringEscapeUtils.escapeHtml(column) %></th><% } %></tr><% } %>
  <tr><% for (Map.Entry<String, Object> cell : row.entrySet()) { String value = cell.getValue() == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(cell.getValue())); %><td><%
       if ("taskId".equals(cell.getKey())) { %><a href="/alrano/process.lsw?zWorkflowState=1&amp;zTaskId=<%= value %>"><%= value %></a><% } else { %><%= value %><% } %></td><% } %></tr>
<% } %>
</table></body></html>
