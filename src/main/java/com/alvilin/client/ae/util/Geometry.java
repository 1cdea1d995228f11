/*
 * Static plane geometry helpers; the private constructor stops instances.
 */
package com.alvilin.client.ae.util;

/**
 * Plane geometry of the diagrams.
 */
public final class Geometry
{
    private Geometry()
    {
    }

    public static double calculateDistanceBetweenPoints(double x1, double y1, double x2, double y2)
    {
        // From (0,0) to (3,4) this gives 5; hypot also avoids overflow when squaring large values.
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
