<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.psapi.data.*,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="/WEB-INF/tld/portal.tld" prefix="tw" %>
<%-- A task of an instance. --%>
<% Task task = (Task) request.getAttribute("task"); BPDInstance instance = (BPDInstance) request.getAttribute("bpdInstance"); %>
<html><head><title>Task details</title></head>
<body><h1 id="subject"><%= StringEscapeUtils.escapeHtml(task.getSubject()) %></h1>
<p>Instance <span id="instance"><%= StringEscapeUtils.escapeHtml(instance.getName()) %></span>,
   status <span id="status"><%= StringEscapeUtils.escapeHtml(task.getStatusCodeName()) %></span>,
   received <span id="received"><tw:write name="task" property="rcvdDateTime"/></span>,
   due <span id="due"><tw:write name="task" property="dueDate"/></span></p>
</body></html>
