/*
 * Holds a diagram item's drawing position as two ints, both 0 until set. Each setter passes the
 * property name with the old and new value to firePropertyChange.
 */
package com.alvilin.client.persistence;

/**
 * Where an item of a service's diagram is drawn.
 */
public class TWProcessItemLayoutData extends TWProcessDiagramElement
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
        int old = this.x;
        this.x = x;
        firePropertyChange("x", old, x);
    }

    public void setY(int y)
    {
        int old = this.y;
        this.y = y;
        firePropertyChange("y", old, y);
    }
}
