<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The form login page (the login action shows it). --%>
<html><head><title>Process Portal - Login</title></head>
<body><h1>Process Portal</h1>
<% if (request.getParameter("error") != null) { %><p id="loginError">The user name or password is not valid.</p><% } %>
<form method="post" action="<%= request.getContextPath() %>/j_security_check">
  <label>User <input type="text" name="j_username"/></label>
  <label>Password <input type="password" name="j_password"/></label>
  <input type="submit" value="Log in"/>
</form></body></html>
