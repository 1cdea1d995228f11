<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.client.persistence.*,com.alvilin.client.persistence.common.versioning.VersioningContext,java.net.URLEncoder" %>
<%@ taglib uri="/WEB-INF/alrano.tld" prefix="tw" %>
<%-- The exposed process values the user may see in the versioning context zContext (a snapshot or
     branch tip) and its dependencies (optionally those of report zReportId): each one by its name,
     linked to its values, with its variables' names and current values. Without zContext, the
     process apps' snapshots to choose from. --%>
<% String context = request.getParameter("zContext"); %>
<html><head><title>Exposed process values</title></head>
<body>
<h2>Exposed process values</h2>
<ul>
<% if (context == null) {
     for (Project app : ProjectFactory.getInstance().findAllProcessApps())
       for (Snapshot snapshot : SnapshotFactory.getInstance().findNamedByProject(app.getId())) { %>
<li><a href="cs_epvs.lsw?zContext=<%= URLEncoder.encode(VersioningContext.toExternalString(VersioningContext.forSnapshot(snapshot.getId())), "UTF-8") %>"><%= app.getName() %> <%= snapshot.getName() %></a></li>
<% } } else { %>
<tw:EpvList><li><a href="cs_epv.lsw?zContext=<%= URLEncoder.encode(context, "UTF-8") %>&amp;zEpvRef=<tw:EpvReference/>"><tw:EpvName/></a><ul><tw:EpvVarList><li><tw:EpvVarName/>: <tw:EpvVarCurrentValue/></li></tw:EpvVarList></ul></li></tw:EpvList>
<% } %>
</ul>
</body></html>
