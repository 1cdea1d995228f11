<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.client.persistence.SyncQueue,com.alvilin.client.persistence.SyncQueueFactory,com.alvilin.client.persistence.common.ID,com.alvilin.server.scheduler.Queue" %>
<%-- The queues that under-cover agents run on one at a time: the built-in ones and those made here,
     which are added, renamed and deleted (SyncQueue.Change). --%>
<% String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE"); %>
<html><head><title>Synchronous queues</title></head>
<body>
<h2>Synchronous queues</h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<table border="1">
<tr><th>Queue</th><th></th></tr>
<% for (Queue queue : Queue.getSyntheticQueues()) { %>
<tr><td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(queue.getDescription()) %></td>
  <td><form method="post" action="cs_syncqueues.lsw">
    <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="SyncQueue"/><input type="hidden" name="zActivity" value="Change"/>
    <input type="hidden" name="zQueueId" value="<%= queue.getQueueId() %>"/>
    <input type="hidden" name="zDescription" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(queue.getDescription()) %>"/>
    <button type="submit" name="zAction" value="delete">Delete</button>
  </form></td></tr>
<% } %>
<% for (SyncQueue queue : SyncQueueFactory.getInstance().findAll()) { %>
<tr><td><form method="post" action="cs_syncqueues.lsw">
    <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="SyncQueue"/><input type="hidden" name="zActivity" value="Change"/>
    <input type="hidden" name="zQueueId" value="<%= ID.getBigDecimal(queue.getId()) %>"/>
    <input name="zDescription" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(queue.getDescription()) %>"/>
    <button type="submit" name="zAction" value="update">Rename</button>
  </form></td>
  <td><form method="post" action="cs_syncqueues.lsw">
    <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="SyncQueue"/><input type="hidden" name="zActivity" value="Change"/>
    <input type="hidden" name="zQueueId" value="<%= ID.getBigDecimal(queue.getId()) %>"/>
    <input type="hidden" name="zDescription" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(queue.getDescription()) %>"/>
    <button type="submit" name="zAction" value="delete">Delete</button>
  </form></td></tr>
<% } %>
</table>
<form method="post" action="cs_syncqueues.lsw">
  <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="SyncQueue"/><input type="hidden" name="zActivity" value="Change"/>
  <input type="hidden" name="zQueueId" value=""/><input type="hidden" name="zAction" value="add"/>
  Name <input name="zDescription"/> <input type="submit" value="Add queue"/>
</form>
</body></html>
