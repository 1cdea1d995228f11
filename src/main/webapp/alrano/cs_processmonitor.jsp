<%@ page contentType="text/html; charset=UTF-8" import="java.math.BigDecimal,java.util.ArrayList,java.util.List,com.alvilin.server.processmonitor.ProcessMonitor,com.alvilin.server.processmonitor.jsp.ProcessEntry,com.alvilin.server.processmonitor.jsp.ProcessMonitorHelper" %>
<%-- The process monitor: while it is on, the process instances the engine runs (not the ended ones),
     a page of 20 at a time (zPage); a supervisor halts one (zHalt: the engine stops it before its next step).
     Its forms post to the page itself (forceInternalForward: no redirect). --%>
<%
  ProcessMonitorHelper helper = ProcessMonitorHelper.getInstance();
  String message = "";
  if ("POST".equals(request.getMethod()))
  {
    if (request.getParameter("zEnable") != null) ProcessMonitor.getInstance().setEnabled(true);
    if (request.getParameter("zDisable") != null) ProcessMonitor.getInstance().setEnabled(false);
    try
    {
      if (request.getParameter("zHalt") != null)
        message = "Process " + request.getParameter("zHalt") + (helper.haltProcessAndWait(new BigDecimal(request.getParameter("zHalt"))) ? " halted" : " still running");
    }
    catch (com.alvilin.core.AlraNoException e)
    {
      message = e.getMessage();
    }
  }
  List<ProcessEntry> running = new ArrayList<ProcessEntry>();
  ProcessMonitorHelper.ProcessByExecutionStatePredicate<ProcessEntry> ended = new ProcessMonitorHelper.ProcessByExecutionStatePredicate<ProcessEntry>(3);
  for (ProcessEntry entry : helper.getProcessEntries(helper.getProcesses()).values())
    if (!ended.execute(entry)) running.add(entry);
  int pageIndex = request.getParameter("zPage") == null ? 0 : Integer.parseInt(request.getParameter("zPage"));
%>
<html><head><title>Process monitor</title></head>
<body>
<h2>Process monitor</h2>
<p class="message"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<form method="post" action="cs_processmonitor.lsw"><input type="hidden" name="forceInternalForward" value="1"/>
  The monitor is <%= helper.isEnabled() ? "on" : "off" %>.
  <input type="submit" name="<%= helper.isEnabled() ? "zDisable" : "zEnable" %>" value="Turn <%= helper.isEnabled() ? "off" : "on" %>"/>
</form>
<table border="1">
<tr><th>Instance</th><th>Process</th><th>Process app</th><th>State</th><th>Runs</th><th>Total ms</th><th>Steps run</th><th></th></tr>
<% for (ProcessEntry entry : helper.getPage(running, 20, pageIndex)) { %>
<tr><td><%= entry.getProcessId() %></td>
  <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(entry.getDiagramName()) %></td>
  <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(entry.getProcessAppName()) %></td>
  <td><%= entry.isHalted() ? "halted" : entry.getState() == 1 ? "running" : "waiting" %></td>
  <td><%= entry.getCount() %></td><td><%= entry.getTotalDuration() %></td><td><%= entry.getWorkflowUnitTotalCount() %></td>
  <td><form method="post" action="cs_processmonitor.lsw"><input type="hidden" name="forceInternalForward" value="1"/><input type="hidden" name="zHalt" value="<%= entry.getProcessId() %>"/><input type="submit" value="Halt"/></form></td></tr>
<% } %>
</table>
<p>Page <%= Math.min(pageIndex + 1, Math.max(helper.getPageCount(running, 20), 1)) %> of <%= Math.max(helper.getPageCount(running, 20), 1) %></p>
</body></html>
