package com.alvilin.data;

import java.io.Serializable;

/**
 * Where and as whom the remote document API reaches a content server: the server's base URL,
 * the repository's name and the user's credentials.
 */
public class ICIConnectionInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String repositoryName;
    private final String username;
    private final String password;

    public ICIConnectionInfo(String url, String repositoryName, String username, String password)
    {
        this.url = url;
        this.repositoryName = repositoryName;
        this.username = username;
        this.password = password;
    }

    public String getUrl()
    {
        return url;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }
}
