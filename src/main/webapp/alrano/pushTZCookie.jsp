<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Sets the browser's time zone offset (minutes, as Date.getTimezoneOffset gives it) as a cookie and goes back to the page asked for. --%>
<% String origin = (String) request.getAttribute("origin"); %>
<html><head><script>
document.cookie = "timezoneOffset=" + new Date().getTimezoneOffset() + "; path=/";
document.location.replace("<%= origin == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeJavaScript(origin) %>");
</script></head><body></body></html>
