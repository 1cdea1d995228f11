<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Task housekeeping (Task.Cleanup): removes the closed tasks, and shows the counts of tasks and
     attachments before and after. --%>
<html><head><title>Housekeeping</title></head>
<body>
<h2>Housekeeping</h2>
<% if (request.getParameter("zCleanUp") != null) { %>
<p class="message"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zCleanUp")) %></p>
<table border="1">
<tr><th></th><th>Tasks</th><th>Attachments</th></tr>
<tr><td>Before</td><td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zCurTask")) %></td><td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zCurAttach")) %></td></tr>
<tr><td>After</td><td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zDelTask")) %></td><td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zDelAttach")) %></td></tr>
</table>
<% } %>
<form method="post" action="cs_housekeeping.lsw">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="Task"/>
  <input type="hidden" name="zActivity" value="Cleanup"/>
  <input type="hidden" name="zCleanupMode" value="0"/>
  <input type="submit" value="Remove closed tasks"/>
</form>
</body></html>
