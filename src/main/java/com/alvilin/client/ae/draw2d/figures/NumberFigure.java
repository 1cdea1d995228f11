package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Label;

import alrano.ae.product.TWThemeResources;

/**
 * A count shown at the right of a row, such as the number of items in a group.
 */
public class NumberFigure extends Label {

    public NumberFigure(int number) {
        super(String.valueOf(number));
        setFont(TWThemeResources.smallFontItalics);
        setBorder(new org.eclipse.draw2d.MarginBorder(0, 4, 0, 6));
    }
}
