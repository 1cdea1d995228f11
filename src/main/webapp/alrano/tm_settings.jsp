<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,com.alvilin.core.UserPreference,java.math.BigDecimal,com.alvilin.client.delegate.SecurityDelegateFactory,com.alvilin.client.persistence.common.ID,com.alvilin.client.persistence.common.POType" %>
<%-- The settings of the logged-in user: locale and time zone of the session, user attributes. --%>
<%
  Map<String, String> settings = SecurityDelegateFactory.getInstance().newInstance().getUserAttributes(
      ID.get(POType.User, (BigDecimal) session.getAttribute("com.alvilin.SESSION_UID_KEY")));
%>
<html><head><title>Settings</title></head>
<body>
<h2>Settings</h2>
<form method="post" action="tm_settings.lsw">
  <input type="hidden" name="zPost" value="1"/>
  <input type="hidden" name="zObject" value="UserSetting"/>
  <input type="hidden" name="zActivity" value="Change"/>
  <% UserPreference preference = (UserPreference) session.getAttribute("userPreference"); %>
  Locale <input name="zLocale" value="<%= preference.getLocale() %>"/>
  Time zone <input name="zTimeZone" value="<%= preference.getTimeZone().getID() %>"/>
  <table>
  <% for (Map.Entry<String, String> setting : settings.entrySet()) { %>
    <tr><td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(setting.getKey()) %></td>
        <td><input name="zSetting.<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(setting.getKey()) %>" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(org.apache.commons.lang.StringUtils.defaultString(setting.getValue())) %>"/></td></tr>
  <% } %>
  </table>
  <input type="submit" value="Save"/>
</form>
</body></html>
