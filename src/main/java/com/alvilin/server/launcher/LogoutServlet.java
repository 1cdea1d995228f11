package com.alvilin.server.launcher;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The consoles' logout URL: ends the session, whose form login it holds, and shows the web
 * application's login page (its form-login-page), from which the login leads to the console again.
 */
public class LogoutServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        HttpSession session = request.getSession(false);
        if (session != null)
            session.invalidate();
        response.sendRedirect(request.getContextPath() + "/login.html");
    }
}
