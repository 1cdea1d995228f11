<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Pending schema actions</title></head>
<body>
<h1>Pending schema actions</h1>
<p class="pending"><%= request.getAttribute("pendingRepresentationActions") != null
    ? "Tracking group tables wait for schema actions." : "No schema actions are pending." %></p>
<p><a href="index.jsp">Console</a></p>
</body></html>
