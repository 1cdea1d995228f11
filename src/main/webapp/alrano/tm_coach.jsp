<%@ page contentType="text/html; charset=UTF-8" import="java.util.regex.Matcher,org.apache.commons.lang.StringEscapeUtils" %><%
// A task's coach (the coach step's web screen page, its settings' DefaultPage): the designed coach's HTML, which the
// coach step made from its XML through the coach designer's style sheet and whose scripts it evaluated (request
// attribute com.alvilin.CoachDesignerHTML), a form posting to the task's page; the page's message (why a posted
// coach is shown again) at the top of its body.
String html = (String) request.getAttribute("com.alvilin.CoachDesignerHTML");
String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE");
if (message != null)
    html = html.replaceFirst("<BODY>", Matcher.quoteReplacement("<BODY>\n<DIV class=\"message\">" + StringEscapeUtils.escapeHtml(message) + "</DIV>"));
out.write(html);
%>
