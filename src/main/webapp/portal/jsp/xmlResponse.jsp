<%@ page contentType="text/xml; charset=UTF-8" %><%-- The XML an action answers with (request attribute xmlResponse). --%><%= request.getAttribute("xmlResponse") %>
