<%@ page contentType="text/html; charset=UTF-8" import="java.util.List, com.alvilin.client.delegate.common.FavoriteDetails, com.alvilin.portal.utils.FavoriteUtils, org.apache.commons.lang.StringEscapeUtils" %>
<%-- The processes and services exposed to be started (the session's favorites); each one's Start
     posts its favorite to startables.do. --%>
<html><head><title>Start</title></head>
<body><h1>Start</h1>
<ul id="startables"><% for (FavoriteDetails startable : (List<FavoriteDetails>) session.getAttribute("favorites")) { %>
<li><form action="startables.do" method="post"><input type="hidden" name="favoriteId" value="<%= FavoriteUtils.toPortalId(startable.getId()) %>"/>
<%= StringEscapeUtils.escapeHtml(startable.getDisplayName()) %> <input type="submit" value="Start"/></form></li><% } %></ul>
</body></html>
