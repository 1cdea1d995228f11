package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * Where an item of a service's diagram is drawn.
 */
public class TWProcessItemLayoutData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int x;
    private int y;

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }
}
