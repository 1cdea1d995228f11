<%@ page contentType="text/html; charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%-- The browser sends its time zone offset (minutes, as Date.getTimezoneOffset gives it) in the
     cookie timezoneOffset, then goes back to the page it asked for (request attribute origin);
     the session's origin tells RequestProcessor that this page was shown once. --%>
<% session.setAttribute("origin", "pushTZCookie"); %>
<html><head><title>Process Portal</title>
<script type="text/javascript">
document.cookie = "timezoneOffset=" + new Date().getTimezoneOffset() + "; path=/";
window.location.replace("<%= StringEscapeUtils.escapeJavaScript(String.valueOf(request.getAttribute("origin"))) %>");
</script></head>
<body></body></html>
