package com.alvilin.data.blueprint;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.Cookie;

/**
 * A login to the external modelling service: its address, the account logged in to and the
 * cookies its answers set (session and sign-on), which every later call sends back.
 */
public class BlueprintSession implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final URL url;
    private final List<Cookie> cookies = new ArrayList<Cookie>();
    private LoginResult loginResult;

    public BlueprintSession(URL url)
    {
        this.url = url;
    }

    public URL getUrl()
    {
        return url;
    }

    public Collection<Cookie> getCookies()
    {
        return cookies;
    }

    /** A cookie the service sets again replaces the one of its name. */
    public void addCookies(Collection<Cookie> newCookies)
    {
        for (Cookie cookie : newCookies)
        {
            cookies.removeIf(c -> c.getName().equals(cookie.getName()));
            cookies.add(cookie);
        }
    }

    public LoginResult getLoginResult()
    {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult)
    {
        this.loginResult = loginResult;
    }
}
