<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The portal's start: the user's inbox. --%>
<% response.sendRedirect(request.getContextPath() + "/displaySavedSearch.do"); %>
