package com.alvilin.core.cache;

import java.io.Serializable;

/**
 * The description of one cache of one server, sent over the JMS topic in answer to an update
 * request.
 */
public class RemoteCache implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String info;

    public RemoteCache(String name, String info)
    {
        this.name = name;
        this.info = info;
    }

    public String toString()
    {
        return name + ": " + info;
    }
}
