<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.psapi.data.BPD, com.alvilin.psapi.data.BPDInstance, java.util.List" %>
<%-- The critical path page of an instance: the instance, its process and the historical scenarios
     of its process app; CriticalPathServlet gives the path itself. --%>
<% BPDInstance instance = (BPDInstance) request.getAttribute("bpdInstance"); BPD bpd = (BPD) request.getAttribute("bpd"); %>
<html><body>
<h1>Critical path of <span id="instance"><%= instance.getName() %></span></h1>
<p>Instance <span id="bpdInstanceId"><%= request.getAttribute("bpdInstanceId") %></span>
of <span id="bpd"><%= bpd.getName() %></span>, due <span id="dueDate"><%= instance.getDueDate() %></span></p>
<p>Historical scenarios: <span id="historicalScenarios"><%= ((List) request.getAttribute("historicalScenarios")).size() %></span></p>
</body></html>
