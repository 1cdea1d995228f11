/*
 * Builds a group header row 22 pixels high on the theme's alternate header background. It holds
 * one left-aligned bold label as its center figure, grey when the group is marked empty and
 * otherwise in the theme's header text colour.
 */
package com.alvilin.client.ae.library.views.common;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;

import alrano.ae.product.TWThemeResources;

/**
 * The header of a group of library rows: its title in bold, greyed when the group is empty.
 */
public class GroupingFigure extends BasicLibraryFigure<Object> {

    private static final int HEIGHT = 22;

    public GroupingFigure(String title) {
        this(title, false);
    }

    public GroupingFigure(String title, boolean empty) {
        super(HEIGHT);
        // Opaque, so that draw2d paints the background colour.
        setOpaque(true);
        setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_HEADER));
        Label label = new Label(title);
        label.setFont(TWThemeResources.defaultFontBold);
        label.setLabelAlignment(PositionConstants.LEFT);
        label.setForegroundColor(empty ? ColorConstants.gray
                : TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_HEADERTEXT));
        setCenterFigure(label);
    }
}
