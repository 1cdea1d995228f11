<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.psapi.data.*,com.alvilin.client.delegate.TaskDelegateFactory,com.alvilin.data.TaskAttachment,java.math.BigDecimal,java.net.URLEncoder,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="/WEB-INF/tld/portal.tld" prefix="tw" %>
<%-- A task, of an instance or none: its narrative, its files (View / Save through the web console's Task.DoAttachment)
     and, while it is open, its Close (the console's Task.Close). --%>
<% Task task = (Task) request.getAttribute("task"); BPDInstance instance = (BPDInstance) request.getAttribute("bpdInstance"); %>
<html><head><title>Task details</title></head>
<body><h1 id="subject"><%= StringEscapeUtils.escapeHtml(task.getSubject()) %></h1>
<p><% if (instance != null) { %>Instance <span id="instance"><%= StringEscapeUtils.escapeHtml(instance.getName()) %></span>,
   <% } %>status <span id="status"><%= StringEscapeUtils.escapeHtml(task.getStatusCodeName()) %></span>,
   received <span id="received"><tw:write name="task" property="rcvdDateTime"/></span>,
   due <span id="due"><tw:write name="task" property="dueDate"/></span></p>
<pre id="narrative"><%= task.getNarrative() == null ? "" : StringEscapeUtils.escapeHtml(task.getNarrative()) %></pre>
<ul id="attachments">
<% for (TaskAttachment attachment : TaskDelegateFactory.getInstance().newInstance().getTaskAttachments(BigDecimal.valueOf(task.getTaskID()))) {
     String file = "/alrano/tm_new_task.lsw?zPost=1&amp;zObject=Task&amp;zActivity=DoAttachment&amp;zAttachId=" + attachment.getId()
       + "&amp;zAttachFileName=" + URLEncoder.encode(attachment.getFileName(), "UTF-8"); %>
  <li><%= StringEscapeUtils.escapeHtml(attachment.getFileName()) %> <a href="<%= file %>&amp;zAttachAction=View">View</a> <a href="<%= file %>&amp;zAttachAction=Save">Save</a></li>
<% } %>
</ul>
<% if (task.isOpen()) { %>
<form method="post" action="/alrano/tm_task_closed.lsw">
  <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="Task"/><input type="hidden" name="zActivity" value="Close"/>
  <input type="hidden" name="zTaskId" value="<%= task.getTaskID() %>"/><input type="submit" value="Close"/>
</form>
<% } %>
</body></html>
