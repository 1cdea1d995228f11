/*
 * Fills its bounds with a vertical gradient between two theme colors, fetched at every paint,
 * before the usual figure painting.
 */
package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Color;

import alrano.ae.product.TWThemeResources;

/**
 * The dark title bar of a popup, filled with a vertical gradient.
 */
public class ToolbarFigure extends Figure {

    @Override
    protected void paintFigure(Graphics graphics) {
        TWThemeResources theme = TWThemeResources.getInstance();
        Color top = theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADERBORER);
        Color bottom = theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADERTEXT);
        graphics.setForegroundColor(top);
        graphics.setBackgroundColor(bottom);
        // With vertical set to true, fillGradient runs from the foreground color at the top to the
        // background color at the bottom.
        graphics.fillGradient(getBounds(), true);
        super.paintFigure(graphics);
    }
}
