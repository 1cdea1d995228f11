package com.alvilin.core.config.server;

import java.io.Serializable;

/** A database of the server: the user its tables belong to. */
public class DatabaseConfig implements Serializable
{
    private String user;

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }
}
