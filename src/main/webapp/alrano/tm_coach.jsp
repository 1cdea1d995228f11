<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.component.coach.persistence.Coach,com.alvilin.component.coach.persistence.CoachResource" %><%
// The coach a task's service stopped at: its title and its resources' pages.
Coach coach = (Coach) ((java.util.Map) request.getAttribute("com.alvilin.ADDITIONAL_PARAMETERS")).get("coach");
%><html><head><title><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(coach.getTitle()) %></title></head>
<body>
<h1><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(coach.getTitle()) %></h1>
<% for (CoachResource resource : coach.getCoachResources()) { %><%= resource.getHtmlResourceData() %><% } %>
</body></html>
