package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A bend point of a line of a service's diagram.
 */
public class TWProcessLinkControlPoint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int x;
    private final int y;

    public TWProcessLinkControlPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }
}
