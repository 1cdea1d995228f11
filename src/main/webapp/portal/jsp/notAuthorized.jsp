<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The user may not see what was asked for. --%>
<html><head><title>Not authorized</title></head>
<body><h1>Not authorized</h1><p>You are not authorized to see this page.</p></body></html>
