<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,org.jdom.Element,com.alvilin.core.XMLUtilities" %>
<%-- The event manager's schedulers: their status report, pause and resume. --%>
<%
  Map variables = (Map) request.getAttribute("com.alvilin.PAGE_VARIABLES");
  Element report = variables == null ? null : (Element) variables.get("em-status-report");
%>
<html><head><title>Event manager monitor</title></head>
<body>
<h2>Event manager monitor</h2>
<form method="post" action="cs_monitor.lsw">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="Event"/>
  <input type="hidden" name="zActivity" value="Monitor"/>
  <input type="submit" name="zPauseAll" value="Pause all"/>
  <input type="submit" name="zResumeAll" value="Resume all"/>
</form>
<pre class="status"><%= report == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(XMLUtilities.getXMLAsString(report)) %></pre>
</body></html>
