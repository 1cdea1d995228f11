<%@ page contentType="text/html; charset=UTF-8" import="java.util.List, java.util.Map, com.gartaro.langutil.collections.Pair" %>
<%-- The ad hoc report wizard: the exposed processes with business data, the kinds of data of each
     axis, the items of the chosen process, the functions, conversions, sort orders, time periods and
     chart types; adHocReportChart draws the chart. --%>
<html><body>
<h1>Ad hoc report</h1>
<ul id="bpds"><% for (Object o : (List) request.getAttribute("bpdCollection")) { Pair p = (Pair) o; %>
<li id="bpd<%= p.getSecond() %>"><%= p.getFirst() %></li><% } %></ul>
<% for (String name : new String[] {"xAxisBindingNodeType", "yAxisBindingNodeType", "businessDataNodeType", "rangeTypes",
       "xAxisTrackedItems", "yAxisTrackedItems", "businessDataItems", "businessDataConstraints"}) { %>
<p id="<%= name %>"><%= request.getAttribute(name) %></p><% } %>
<% for (String name : new String[] {"sortingOrderTypes", "functionTypes", "conversionTypes", "chartTypes"}) { %>
<p id="<%= name %>"><%= ((Map) request.getAttribute(name)).values() %></p><% } %>
</body></html>
