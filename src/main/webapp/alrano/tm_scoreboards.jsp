<%@ page contentType="text/html; charset=UTF-8" import="com.alvilin.client.delegate.ScoreboardAPIDelegateFactory, com.alvilin.client.delegate.common.FavoriteDetails, com.alvilin.client.persistence.common.ID, com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.portal.utils.ExposedItemHelper, com.alvilin.portal.utils.FavoriteUtils, java.net.URLEncoder, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="/WEB-INF/alrano.tld" prefix="tw" %>
<%-- The scoreboards exposed to the user, each a link to its snapshot or branch tip (zContext); there,
     the enabled scoreboards exposed to the user, their layouts run over their reports. --%>
<html><head><title>Scoreboards</title></head>
<body>
<h2>Scoreboards</h2>
<ul id="scoreboards">
<% for (FavoriteDetails scoreboard : ExposedItemHelper.getExposedScoreboards()) { %>
<li><a href="tm_scoreboards.lsw?zContext=<%= URLEncoder.encode(VersioningContext.toExternalString(FavoriteUtils.getVersioningContext(scoreboard.getId())), "UTF-8") %>"><%= StringEscapeUtils.escapeHtml(scoreboard.getDisplayName()) %></a></li>
<% } %>
</ul>
<% if (request.getParameter("zContext") != null) { %>
<tw:ScoreboardList><% if (ScoreboardAPIDelegateFactory.getInstance().newInstance().isScoreboardExposedToCurrentUser(
    VersioningContext.fromExternalString(request.getParameter("zContext")), ID.fromExternalString((String) pageContext.getAttribute("curScoreboardId")))) { %><div class="scoreboard" id="scoreboard<tw:ScoreboardId/>"><style><tw:ScoreboardCSS/></style><h3><tw:ScoreboardName/></h3><tw:ScoreboardBody/></div><% } %></tw:ScoreboardList>
<% } %>
</body></html>
