<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Log in</title></head>
<body>
<% if (request.getParameter("error") != null) { %><p class="error">The user name or password is not valid.</p><% } %>
<form method="post" action="j_security_check">
  User name <input type="text" name="j_username"/>
  Password <input type="password" name="j_password"/>
  <input type="submit" value="Log in"/>
</form>
</body></html>
