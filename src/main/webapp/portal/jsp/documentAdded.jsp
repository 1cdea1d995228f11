<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p id="documentAdded">The document is stored.</p></body></html>
