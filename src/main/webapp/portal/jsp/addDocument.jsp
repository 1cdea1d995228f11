<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map" %>
<%-- Add a document, or a version of one: the file types the form offers (fileTypes). --%>
<html><body>
<h1>Add a document</h1>
<ul id="fileTypes">
<% for (Object type : ((Map) request.getAttribute("fileTypes")).entrySet()) { Map.Entry entry = (Map.Entry) type; %>
<li><%= entry.getKey() %>: <%= entry.getValue() %></li>
<% } %>
</ul>
</body></html>
