package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.graphics.Color;

/**
 * A cell's text with the colors it is drawn in, plain and selected. One object serves many cells:
 * setValue sets the text and gives the object back, to be drawn before the next cell sets it.
 */
public class KTableRichText
{
    private final Color foreground, selectedForeground, background, selectedBackground;
    private final int maxLength;
    private String value = "";

    public KTableRichText(Color foreground, Color selectedForeground, Color background, Color selectedBackground)
    {
        this(foreground, selectedForeground, background, selectedBackground, -1);
    }

    /** A text longer than maxLength characters is shown cut, ending in "...". */
    public KTableRichText(Color foreground, Color selectedForeground, Color background, Color selectedBackground,
        int maxLength)
    {
        this.foreground = foreground;
        this.selectedForeground = selectedForeground;
        this.background = background;
        this.selectedBackground = selectedBackground;
        this.maxLength = maxLength;
    }

    public KTableRichText setValue(String value)
    {
        this.value = value == null ? "" : value;
        return this;
    }

    /** The text as shown. */
    public String getText()
    {
        return maxLength >= 3 && value.length() > maxLength ? value.substring(0, maxLength - 3) + "..." : value;
    }

    public Color getForeground(boolean selected)
    {
        return selected ? selectedForeground : foreground;
    }

    public Color getBackground(boolean selected)
    {
        return selected ? selectedBackground : background;
    }

    public String toString()
    {
        return value;
    }
}
