package com.alvilin.client.ae.util;

import com.alvilin.bpd.model.impl.BPDLocationImpl;

import org.eclipse.draw2d.geometry.Point;

/**
 * Conversions between the diagram model's values and the drawing's.
 */
public class AEHelper
{
    /** The location as a draw2d point. */
    public static Point toDraw2DPoint(BPDLocationImpl location)
    {
        return new Point(location.getX(), location.getY());
    }
}
