<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.alvilin.psapi.data.*,com.alvilin.data.DocumentShell,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="/WEB-INF/tld/portal.tld" prefix="tw" %>
<%-- An instance: its process, due date, tasks (a group's task shown by the group's name), comments (special tasks) and documents, with a link to the page that adds one. --%>
<% BPDInstance instance = (BPDInstance) request.getAttribute("bpdInstance");
   BPD bpd = (BPD) request.getAttribute("bpd");
   Map<Long, User> users = (Map<Long, User>) request.getAttribute("userMap");
   Map<Long, Group> groups = (Map<Long, Group>) request.getAttribute("groupMap"); %>
<html><head><title>Process details</title></head>
<body><h1 id="instance"><%= StringEscapeUtils.escapeHtml(instance.getName()) %></h1>
<p>Process: <span id="bpd"><%= bpd == null ? "" : StringEscapeUtils.escapeHtml(bpd.getName()) %></span>,
   due <span id="due"><tw:write name="bpdInstance" property="dueDate"/></span></p>
<h2>Tasks</h2>
<table id="tasks">
<% for (Task task : (List<Task>) request.getAttribute("tasks")) { User user = users.get(task.getUserID());
     Group group = task.getUserID() == -1 ? groups.get(task.getGroupID()) : null; %>
  <tr><td><%= task.getTaskID() %></td><td><%= StringEscapeUtils.escapeHtml(task.getSubject()) %></td>
      <td><%= StringEscapeUtils.escapeHtml(task.getStatusCodeName()) %></td>
      <td><%= group != null ? StringEscapeUtils.escapeHtml(group.getDisplayName()) : user == null ? "" : StringEscapeUtils.escapeHtml(user.getFullName()) %></td></tr>
<% } %>
</table>
<h2>Comments</h2>
<table id="comments">
<% for (Task comment : (List<Task>) request.getAttribute("specialTasks")) { User from = users.get(comment.getRcvdFrom()); %>
  <tr><td><%= comment.getTaskID() %></td><td><%= from == null ? "" : StringEscapeUtils.escapeHtml(from.getUserName()) %></td>
      <td><%= StringEscapeUtils.escapeHtml(comment.getSubject()) %></td></tr>
<% } %>
</table>
<h2>Documents</h2>
<table id="documents">
<% for (DocumentShell doc : (List<DocumentShell>) request.getAttribute("docs")) { %>
  <tr><td><%= StringEscapeUtils.escapeHtml(doc.getDocName()) %></td></tr>
<% } %>
</table>
<a href="addDocumentPrepare.do?bpdInstanceId=<%= instance.getBpdInstanceID() %>">Add document</a></body></html>
