package com.alvilin.servlet.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpSession;

/**
 * One-time tokens a console page hands out with a form, so that the action the form posts runs
 * once even when the form is posted again.
 */
public class ActionTokens implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final String SESSION_KEY = "com.alvilin.ACTION_TOKENS";

    private final Set<String> liveTokens = new HashSet<String>();

    public static synchronized ActionTokens get(HttpSession session)
    {
        ActionTokens tokens = (ActionTokens) session.getAttribute(SESSION_KEY);
        if (tokens == null)
        {
            tokens = new ActionTokens();
            session.setAttribute(SESSION_KEY, tokens);
        }
        return tokens;
    }

    public synchronized String newToken()
    {
        String token = UUID.randomUUID().toString();
        liveTokens.add(token);
        return token;
    }

    public synchronized boolean isTokenLive(String token)
    {
        return token != null && liveTokens.contains(token);
    }

    public synchronized void killToken(String token)
    {
        liveTokens.remove(token);
    }
}
