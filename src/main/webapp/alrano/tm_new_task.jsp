<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,com.alvilin.client.delegate.TaskDelegateFactory,com.alvilin.client.persistence.common.ID,com.alvilin.data.TaskPriority,org.apache.commons.lang.StringEscapeUtils" %>
<%--
-@+@-
<pageinfo>
<field name="zDateDue" dateFormat="yyyy-MM-dd" message="The due date is not a date (year-month-day)."/>
<field name="zTimeDue" dateFormat="HH:mm" message="The due time is not a time (hour:minute)."/>
</pageinfo>
-@+@-
A new task (Task.New) for users or groups (;-separated), due at a date and time read with the formats
above, with the files uploaded here (File.Attach keeps each in the session's attachments, sent as zAttachmentId).
--%>
<%
  String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE");
  Map<Object, String> attachments = (Map<Object, String>) session.getAttribute("com.alvilin.ATTACHMENTS_SESSION_KEY");
%>
<html><head><title>New task</title></head>
<body>
<h2>New task</h2>
<p class="message"><%= message == null ? "" : StringEscapeUtils.escapeHtml(message) %></p>
<form method="post" action="tm_new_task.lsw" enctype="multipart/form-data">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="File"/>
  <input type="hidden" name="zActivity" value="Attach"/>
  File <input type="file" name="zFile" required/> <input type="submit" value="Attach"/>
</form>
<form method="post" action="tm_new_task.lsw">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="Task"/>
  <input type="hidden" name="zActivity" value="New"/>
  <input type="hidden" name="zProcess" value="-1"/>
  <table>
    <tr><td>Subject</td><td><input name="zSubject"/></td></tr>
    <tr><td>To (users or groups, separated by ;)</td><td><input name="zSendTo"/></td></tr>
    <tr><td>Due</td><td><input type="date" name="zDateDue"/> <input type="time" name="zTimeDue"/></td></tr>
    <tr><td>Priority</td><td><select name="zPriority">
    <% for (TaskPriority priority : TaskDelegateFactory.getInstance().newInstance().getAllTaskPriority()) { %>
      <option value="<%= ID.toExternalString(priority.getId()) %>"<%= "Normal".equals(priority.getName()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(priority.getName()) %></option>
    <% } %>
    </select></td></tr>
    <tr><td>Narrative</td><td><textarea name="zNarrative"></textarea></td></tr>
    <tr><td>Attachments</td><td>
    <% for (Map.Entry<Object, String> attachment : attachments == null ? java.util.Collections.<Object, String>emptyMap().entrySet() : attachments.entrySet()) { %>
      <input type="checkbox" name="zAttachmentId" value="<%= attachment.getKey() %>" checked/> <%= attachment.getKey() %>
      <a href="tm_new_task.lsw?zPost=1&amp;zObject=Task&amp;zActivity=DoAttachment&amp;zAttachAction=View&amp;zAttachId=<%= attachment.getKey() %>&amp;zAttachFileName=<%= java.net.URLEncoder.encode(attachment.getValue(), "UTF-8") %>"><%= StringEscapeUtils.escapeHtml(attachment.getValue()) %></a><br/>
    <% } %>
    </td></tr>
  </table>
  <input type="submit" name="zOk" value="OK"/> <input type="submit" value="Close"/>
</form>
</body></html>
