package com.alvilin.client.persistence;

import java.io.Serializable;

/** One of the values a user attribute definition offers, found by its id. */
public class UserAttributeDefValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;
    private String value;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
