<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.commons.beanutils.DynaBean,org.apache.struts.util.LabelValueBean,org.apache.commons.lang.StringEscapeUtils" %>
<%-- The user's preferences (the GeneralPreferencesExecute form bean), saved by generalPreference.do. --%>
<% DynaBean prefs = (DynaBean) request.getAttribute("GeneralPreferencesExecute"); %>
<html><head><title>Preferences</title></head>
<body><h1>Preferences of <span id="userName"><%= StringEscapeUtils.escapeHtml(String.valueOf(prefs.get("userName"))) %></span></h1>
<form action="generalPreference.do" method="post">
  <label>E-mail <input type="text" name="userEmail" value="<%= StringEscapeUtils.escapeHtml(prefs.get("userEmail") == null ? "" : (String) prefs.get("userEmail")) %>"/></label>
  <label><input type="checkbox" name="onTaskEmail" value="true"<%= "true".equals(prefs.get("onTaskEmail")) ? " checked" : "" %>/> E-mail on a new task</label>
  <label><input type="checkbox" name="alertOnAssignAndRun" value="true"<%= "true".equals(prefs.get("alertOnAssignAndRun")) ? " checked" : "" %>/> Alert on assign and run</label>
  <label>Locale (<span id="userLocale"><%= StringEscapeUtils.escapeHtml(String.valueOf(prefs.get("userLocale"))) %></span>) <select name="userLocale">
<% for (LabelValueBean option : (List<LabelValueBean>) prefs.get("installedLocales")) { %>
    <option value="<%= option.getValue() %>"<%= option.getValue().equals(prefs.get("userLocale")) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(option.getLabel()) %></option>
<% } %>
  </select></label>
  <input type="submit" value="Save"/>
</form></body></html>
