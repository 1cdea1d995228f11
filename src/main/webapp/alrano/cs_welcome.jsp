<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The welcome to the logged-in user that the Process Admin console's display frame shows before a tool is chosen. --%>
<html><head><title>Welcome</title></head>
<body>
<h2>Welcome</h2>
<p>Welcome, <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getRemoteUser()) %>. Choose a tool to begin.</p>
</body></html>
