/*
 * Label that fills a rectangle behind a run of its characters and then draws the text over it, to
 * mark a type-ahead match.
 */
package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * A label that marks a part of its text (the type-ahead match) with its background color.
 */
public class SubstringHighlightLabel extends Label {

    private int highlightFrom;
    private int highlightLength;

    public SubstringHighlightLabel(String text) {
        super(text);
    }

    /** Marks length characters from from; a length of 0 marks none. */
    public void setHighlight(int from, int length) {
        highlightFrom = from;
        highlightLength = length;
        repaint();
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        String text = getSubStringText();
        // The range is measured against the text as shown, which may be cut short; a range that
        // runs past it is left unmarked instead of throwing.
        if (highlightLength > 0 && highlightFrom + highlightLength <= text.length()) {
            Dimension before = FigureUtilities.getTextExtents(text.substring(0, highlightFrom), getFont());
            Dimension mark = FigureUtilities.getTextExtents(text.substring(highlightFrom, highlightFrom + highlightLength), getFont());
            Point at = getTextLocation().getTranslated(getBounds().getLocation());
            graphics.setBackgroundColor(getBackgroundColor());
            // The mark starts after the width of the text before it: for "Invoice" with from 2 and
            // length 3 it covers "voi", shifted right by the width of "In".
            graphics.fillRectangle(at.x + before.width, at.y, mark.width, mark.height);
        }
        super.paintFigure(graphics);
    }
}
