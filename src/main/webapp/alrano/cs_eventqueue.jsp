<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList,java.util.Date,java.util.Enumeration,java.util.List,javax.jms.Connection,javax.jms.ConnectionFactory,javax.jms.Message,javax.jms.Queue,javax.jms.Session,javax.jms.TextMessage,javax.naming.InitialContext" %>
<%-- The event messages waiting on the event manager's queue (jms/TWEventQueue); the selected ones or
     all are removed or requeued (EventMgr.UpdateQueue), once for each form the page hands out. --%>
<%
  String message = (String) request.getAttribute("com.alvilin.PAGE_MESSAGE");
  String token = com.alvilin.servlet.util.ActionTokens.get(session).newToken();
  List<String[]> waiting = new ArrayList<String[]>();
  InitialContext naming = new InitialContext();
  Connection connection = ((ConnectionFactory) naming.lookup("jms/TWClientConnectionFactory")).createConnection();
  try
  {
    connection.start();
    Enumeration<?> browsed = connection.createSession(false, Session.AUTO_ACKNOWLEDGE).createBrowser((Queue) naming.lookup("jms/TWEventQueue")).getEnumeration();
    while (browsed.hasMoreElements())
    {
      Message waits = (Message) browsed.nextElement();
      waiting.add(new String[] { waits.getJMSMessageID(), new Date(waits.getJMSTimestamp()).toString(), waits instanceof TextMessage ? ((TextMessage) waits).getText() : "" });
    }
  }
  finally
  {
    connection.close();
  }
%>
<html><head><title>Event queue</title></head>
<body>
<h2>Event queue</h2>
<p class="message"><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(message) %></p>
<form method="post" action="cs_eventqueue.lsw">
  <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="EventMgr"/><input type="hidden" name="zActivity" value="UpdateQueue"/>
  <input type="hidden" name="zActionToken" value="<%= token %>"/>
  <table border="1">
  <tr><th></th><th>Message</th><th>Sent</th><th>Event</th></tr>
  <% for (String[] waits : waiting) { %>
  <tr><td><input type="checkbox" name="zMessageId" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(waits[0]) %>"/></td>
    <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(waits[0]) %></td><td><%= waits[1] %></td>
    <td><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(waits[2]) %></td></tr>
  <% } %>
  </table>
  <input type="submit" name="zDelete" value="Remove"/> <input type="submit" name="zReprocess" value="Requeue"/>
</form>
<form method="post" action="cs_eventqueue.lsw">
  <input type="hidden" name="zPost" value="1"/><input type="hidden" name="zObject" value="EventMgr"/><input type="hidden" name="zActivity" value="UpdateQueue"/>
  <input type="hidden" name="zActionToken" value="<%= token %>"/>
  <input type="submit" name="zDeleteAll" value="Remove all"/> <input type="submit" name="zReprocessAll" value="Requeue all"/>
</form>
</body></html>
