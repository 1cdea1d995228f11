<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.psapi.data.*,org.apache.commons.lang.StringEscapeUtils" %>
<%-- A comment (a special task) of an instance: who sent it, to whom, and its text. --%>
<% Task task = (Task) request.getAttribute("task"); User sender = (User) request.getAttribute("sender"); %>
<html><head><title>Comment</title></head>
<body><h1>Comment</h1>
<p>From <span id="sender"><%= sender == null ? "" : StringEscapeUtils.escapeHtml(sender.getUserName()) %></span>
   to <span id="to"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("to"))) %></span></p>
<p id="text"><%= StringEscapeUtils.escapeHtml(task.getSubject()) %></p>
</body></html>
