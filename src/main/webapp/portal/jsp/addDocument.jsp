<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils,org.apache.struts.action.ActionForm" %>
<%-- Add a document to an instance (bpdInstanceId), or a version of a document (parentId): its name, its type among the file
     types (fileTypes), and the file or the URL, for the user of the session. --%>
<%! String first(Map fields, String name) { String[] values = (String[]) fields.get(name); return values == null ? null : values[0]; } %>
<% // shown again after a refused post: its fields as posted, which a multipart post's form holds
   ActionForm posted = (ActionForm) request.getAttribute("AddDocumentExecute");
   Map fields = posted == null || posted.getMultipartRequestHandler() == null ? request.getParameterMap() : posted.getMultipartRequestHandler().getTextElements();
   String instanceId = first(fields, "bpdInstanceId"), parentId = first(fields, "parentId"); %>
<html><body>
<h1>Add a document</h1>
<form action="<%= parentId == null ? "addDocument.do" : "addDocumentVersion.do" %>" method="post" enctype="multipart/form-data">
<input type="hidden" name="bpdInstanceId" value="<%= StringEscapeUtils.escapeHtml(instanceId) %>"/>
<input type="hidden" name="userID" value="<%= session.getAttribute("com.alvilin.SESSION_UID_KEY") %>"/>
<% if (parentId != null) { %><input type="hidden" name="parentId" value="<%= StringEscapeUtils.escapeHtml(parentId) %>"/><% } %>
<label>Name <input type="text" name="docName"/></label>
<select id="fileTypes" name="fileType">
<% for (Object type : ((Map) request.getAttribute("fileTypes")).entrySet()) { Map.Entry entry = (Map.Entry) type; %>
<option value="<%= entry.getKey() %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(entry.getValue())) %></option>
<% } %>
</select>
<input type="file" name="fileContent"/> <label>URL <input type="text" name="urlText"/></label>
<input type="submit" value="Add document"/>
</form>
</body></html>
