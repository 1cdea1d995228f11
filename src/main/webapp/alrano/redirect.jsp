<%@ page contentType="text/html; charset=UTF-8" %><%
// Logs in the user of j_username/j_password (unless that user is logged in already) and goes on to
// the page of the url parameter: the designer opens the server's pages through it.
String user = request.getParameter("j_username");
if (request.getRemoteUser() != null && !request.getRemoteUser().equals(user)) {
    request.getSession().invalidate();
    response.sendRedirect("redirect.jsp?" + request.getQueryString());
    return;
}
try {
    if (request.getRemoteUser() == null)
        request.login(user, request.getParameter("j_password"));
    response.sendRedirect(request.getParameter("url"));
} catch (ServletException e) {
    response.sendRedirect("login.jsp?error=1");
}
%>
