<%@ page contentType="text/html; charset=UTF-8" import="java.io.File,java.util.Iterator,org.jdom.Element,org.jdom.input.SAXBuilder" %>
<%-- The console's first page: the screens console.xml lists, by folder; a form marked window="true" opens in a window of its own. --%>
<%!
  void list(Element parent, JspWriter out) throws java.io.IOException {
    out.println("<ul>");
    for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
      Element child = (Element) it.next();
      if (child.getName().equals("folder")) {
        out.println("<li>" + child.getAttributeValue("name"));
        list(child, out);
        out.println("</li>");
      } else if (child.getName().equals("item")) {
        String window = "true".equals(child.getAttributeValue("window")) ? " onclick=\"window.open(this.href); return false;\"" : "";
        out.println("<li><a href=\"" + child.getAttributeValue("link") + "\"" + window + ">" + child.getAttributeValue("name") + "</a></li>");
      }
    }
    out.println("</ul>");
  }
%>
<html><head><title>Console</title></head>
<body>
<h2>Console</h2>
<p>User: <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getRemoteUser()) %></p>
<% list(new SAXBuilder().build(new File(System.getProperty("alrano.server.home") + "/config", "console.xml")).getRootElement(), out); %>
</body></html>
