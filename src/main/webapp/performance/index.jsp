<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Performance Server Console</title></head>
<body>
<h1>Performance Server Console</h1>
<ul>
  <li><a href="browseLoadQueue.do">Load queue</a></li>
  <li><a href="browseErrorQueue.do">Error queue</a></li>
  <li><a href="upload.jsp">Upload a definition or data file</a></li>
  <li><a href="viewLoadTrace.do">Load trace</a></li>
  <li><a href="viewStatistics.do">Statistics</a></li>
  <li><a href="dataTransferErrors.do">Data transfer errors</a></li>
  <li><a href="checkPendingRepresentationActions.do">Pending schema actions</a></li>
</ul>
</body></html>
