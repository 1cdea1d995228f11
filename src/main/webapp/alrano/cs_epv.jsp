<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.client.persistence.*,com.alvilin.client.persistence.common.*,com.alvilin.client.persistence.common.versioning.VersioningContext,java.net.URLEncoder,java.text.SimpleDateFormat" %>
<%-- The values of the variables of the exposed process value zEpvRef in the versioning context
     zContext, each with its effective date and reason: a value is added or edited in the value form
     (epv_variable_value.lsw, in a window of its own) and a future one removed (Epv.Manage). --%>
<%
String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE");
String context = request.getParameter("zContext");
String epvRef = request.getParameter("zEpvRef");
VersioningContext versioningContext = VersioningContext.fromExternalString(context);
Epv epv = (Epv) EpvFactory.getInstance().findByPrimaryKey(versioningContext, Reference.<POType.Epv>fromExternalString(epvRef), false);
String form = "epv_variable_value.lsw?zContext=" + URLEncoder.encode(context, "UTF-8") + "&amp;zEpvRef=" + URLEncoder.encode(epvRef, "UTF-8");
SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
%>
<html><head><title>Exposed process value</title></head>
<body>
<h2><%= epv.getName() %></h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<% for (EpvVar variable : epv.getEpvVars()) { %>
<h3><%= variable.getName() %></h3>
<table>
  <tr><th>Effective on</th><th>Value</th><th>Reason</th><th></th></tr>
<% for (EpvVarValue value : variable.getEpvVarValues(versioningContext)) { %>
  <tr><td><%= value.getEffectiveOn() == null ? "" : format.format(value.getEffectiveOn()) %></td><td><%= value.getValue() %></td><td><%= value.getReason() == null ? "" : value.getReason() %></td>
    <td><a href="<%= form %>&amp;zEpvVarId=<%= ID.toExternalString(variable.getEpvVarId()) %>&amp;zEpvVarValueId=<%= ID.toExternalString(value.getId()) %>&amp;zMode=E" onclick="window.open(this.href); return false;">Edit</a>
    <form method="post" action="cs_epv.lsw" style="display:inline">
      <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="Epv"/><input type="hidden" name="zActivity" value="Manage"/>
      <input type="hidden" name="zContext" value="<%= context %>"/><input type="hidden" name="zEpvRef" value="<%= epvRef %>"/>
      <input type="hidden" name="zEpvVarValueId" value="<%= ID.toExternalString(value.getId()) %>"/>
      <input type="submit" name="zRemove" value="Remove"/>
    </form></td></tr>
<% } %>
</table>
<a href="<%= form %>&amp;zEpvVarId=<%= ID.toExternalString(variable.getEpvVarId()) %>&amp;zMode=A" onclick="window.open(this.href); return false;">Add a value</a>
<% } %>
</body></html>
