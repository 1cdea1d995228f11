package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The credentials for the JMS connections; the password is kept encrypted (CipherHelper).
 */
public class JmsAuthConfig implements Serializable
{
    private String user;
    private String password;

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
