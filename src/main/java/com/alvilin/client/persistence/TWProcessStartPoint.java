package com.alvilin.client.persistence;

/**
 * The point where a service starts; its start link leads to the first step.
 */
public class TWProcessStartPoint extends TWProcessItem
{
    private static final long serialVersionUID = 1L;

    public TWProcessStartPoint()
    {
        super("StartPoint", "Start");
    }
}
