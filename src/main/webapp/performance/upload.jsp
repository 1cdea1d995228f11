<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/performance.tld" prefix="ps" %>
<html><head><title>Upload</title></head>
<body>
<h1>Upload</h1>
<%@ include file="messages.jspf" %>
<h2>Tracking definition file</h2>
<form method="post" action="uploadDefinitions.do" enctype="multipart/form-data">
<input type="hidden" name="liveToken" value="<ps:liveToken/>"/>
<input type="file" name="fileToUpload"/> <input type="submit" name="upload" value="Upload definitions"/>
</form>
<h2>Tracking data file</h2>
<form method="post" action="uploadData.do" enctype="multipart/form-data">
<input type="hidden" name="liveToken" value="<ps:liveToken/>"/>
<input type="file" name="fileToUpload"/> <input type="submit" name="upload" value="Upload data"/>
</form>
<p><a href="index.jsp">Console</a></p>
</body></html>
