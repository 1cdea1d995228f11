<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/alrano.tld" prefix="tw" %>
<%-- The server's caches with their descriptions; one is reset (Cache.Reset). --%>
<% String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE"); %>
<html><head><title>Caches</title></head>
<body>
<h2>Caches</h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<table border="1">
<tr><th>Cache</th><th>Description</th><th></th></tr>
<% for (String name : com.alvilin.server.core.cache.ServerCacheManager.getCacheNames()) { %>
<tr><td><%= name %></td><td><tw:CacheDescription ZCacheName="<%= name %>"/></td>
  <td><form method="post" action="cs_caches.lsw">
    <input type="hidden" name="zPost" value="1"/>
    <input type="hidden" name="zObject" value="Cache"/>
    <input type="hidden" name="zActivity" value="Reset"/>
    <input type="hidden" name="zCacheName" value="<%= name %>"/>
    <input type="submit" value="Reset"/>
  </form></td></tr>
<% } %>
</table>
</body></html>
