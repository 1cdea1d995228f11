<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/alrano.tld" prefix="tw" %>
<%-- The exposed process values the user may see in the versioning context zContext (a snapshot or
     branch tip) and its dependencies (optionally those of report zReportId): each one's variables'
     current values. --%>
<html><head><title>Exposed process values</title></head>
<body>
<h2>Exposed process values</h2>
<ul>
<tw:EpvList><li><ul><tw:EpvVarList><li><tw:EpvVarCurrentValue/></li></tw:EpvVarList></ul></li></tw:EpvList>
</ul>
</body></html>
