package com.alvilin.servlet.util;

import com.alvilin.client.persistence.TWClass;

/**
 * The web widget of a variable type: the type whose values it shows. A type's validator may name a
 * subclass that takes the type in its constructor.
 */
public class WebWidget
{
    private final TWClass twClass;

    public WebWidget(TWClass twClass)
    {
        this.twClass = twClass;
    }

    public TWClass getTWClass()
    {
        return twClass;
    }
}
