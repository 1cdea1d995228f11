package com.alvilin.client.ae.util;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Measures text in a font.
 */
public class FontUtils
{
    /** The width in pixels of the text drawn in the font. */
    public static int calculateStringWidth(String text, Font font)
    {
        GC gc = new GC(Display.getDefault());
        try
        {
            gc.setFont(font);
            return gc.textExtent(text).x;
        }
        finally
        {
            gc.dispose();
        }
    }
}
