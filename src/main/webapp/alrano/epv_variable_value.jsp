<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.client.persistence.*,com.alvilin.client.persistence.common.*,com.alvilin.client.persistence.common.versioning.VersioningContext,java.text.SimpleDateFormat" %>
<%--
-@+@-
<pageinfo>
<field name="zEffDate" pattern="\d{4}-\d{2}-\d{2}" message="Enter the date as yyyy-mm-dd." dateFormat="yyyy-MM-dd"/>
<field name="zEffTime" pattern="\d{2}:\d{2}" message="Enter the time as hh:mm." dateFormat="HH:mm"/>
</pageinfo>
-@+@-
     The value form of the variable zEpvVarId of the exposed process value zEpvRef in the versioning
     context zContext: a new value (zMode A) or the value zEpvVarValueId, its effective date and
     time (the page info above gives their formats), the value and the reason. Epv.Manage closes
     this window and reloads the values page once it is saved. --%>
<%
String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE");
String mode = request.getParameter("zMode");
String valueId = request.getParameter("zEpvVarValueId");
EpvVarValue value = "A".equals(mode) ? null : (EpvVarValue) EpvVarValueFactory.getInstance().findByPrimaryKey(POType.EpvVarValue.cast(ID.fromExternalString(valueId)));
String variableName = "";
Epv epv = (Epv) EpvFactory.getInstance().findByPrimaryKey(VersioningContext.fromExternalString(request.getParameter("zContext")),
    Reference.<POType.Epv>fromExternalString(request.getParameter("zEpvRef")), false);
for (EpvVar variable : epv.getEpvVars())
    if (ID.toExternalString(variable.getEpvVarId()).equals(request.getParameter("zEpvVarId")))
        variableName = variable.getName();
%>
<html><head><title>Exposed process value</title></head>
<body>
<h2><%= epv.getName() %>: <%= variableName %></h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<form method="post" action="epv_variable_value.lsw">
  <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="Epv"/><input type="hidden" name="zActivity" value="Manage"/>
  <input type="hidden" name="zMode" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(mode) %>"/>
  <input type="hidden" name="zContext" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zContext")) %>"/>
  <input type="hidden" name="zEpvRef" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zEpvRef")) %>"/>
  <input type="hidden" name="zEpvVarId" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("zEpvVarId")) %>"/>
  <% if (value != null) { %><input type="hidden" name="zEpvVarValueId" value="<%= valueId %>"/><% } %>
  Effective on <input type="date" name="zEffDate" value="<%= value == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(value.getEffectiveOn()) %>"/>
  at <input type="time" name="zEffTime" value="<%= value == null ? "" : new SimpleDateFormat("HH:mm").format(value.getEffectiveOn()) %>"/>
  Value <input name="zValue" value="<%= value == null ? "" : value.getValue() %>"/>
  Reason <input name="zReason" value="<%= value == null || value.getReason() == null ? "" : value.getReason() %>"/>
  <input type="submit" value="Save"/>
</form>
</body></html>
