<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Users of the internal registry and the groups they are in. --%>
<% String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE"); %>
<html><head><title>Users and groups</title></head>
<body>
<h2>Users and groups</h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<form method="post" action="cs_users.lsw">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="InternalUser"/>
  <input type="hidden" name="zActivity" value="Change"/>
  <input type="hidden" name="zAction" value="add"/>
  User name <input name="zUserName"/> Full name <input name="zFullName"/>
  Password <input type="password" name="zPassword"/> Confirm <input type="password" name="zConfirmPassword"/>
  <input type="submit" value="Add user"/>
</form>
<form method="post" action="cs_users.lsw">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="User"/>
  <input type="hidden" name="zActivity" value="Group"/>
  Group id <input name="zGroupId"/> User id <input name="zUserId"/>
  <input type="submit" name="zAction" value="add"/> <input type="submit" name="zAction" value="remove"/>
</form>
</body></html>
