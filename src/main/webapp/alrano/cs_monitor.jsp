<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/alrano.tld" prefix="tw" %>
<%-- The event manager's schedulers: pause and resume; their status report is the page's XML metadata. --%>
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
<tw:ShowXMLMetaData ZType="em-status-report"/>
</body></html>
