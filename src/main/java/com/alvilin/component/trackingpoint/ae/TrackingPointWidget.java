/*
 * Draws the tracking point item in the service modeler: the constructor loads its themed 32x32
 * image and places the icon and, when there is one, the name label by absolute rectangles in the
 * content figure's layout. The subclass also supplies its own port insets and fixed spots for the
 * pre and post images.
 */
package com.alvilin.component.trackingpoint.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class TrackingPointWidget extends ServiceItemWidget {

    private final static Category logger = Category.getInstance(TrackingPointWidget.class);

    private static final int IMAGE_TEXT_GAP = 30;
    private static final int BORDER_GAP = 5;
    private static final int INDICATOR_BORDER_GAP = 3;

    /*
     * Insets between the ports and the icon image.
     */

    private static final Insets PORTS_INSETS = new Insets(-6, -6, 8, 12);

    public TrackingPointWidget(TrackingPointAE gatewayAE) {
        super(gatewayAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/tracking_point_32x32.gif"));

        // The icon sits one pixel inside the 5 pixel border, at (6, 6), 60 wide; a height of -1
        // lets the layout use the figure's preferred height.
        getContentFigure().getLayoutManager().setConstraint(getIconFigure(),
                new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 60, -1));

        // The label's y comes from the icon figure's size at construction time; with a 32 pixel
        // tall icon it is 5 + 32 + 30 = 67, and it is 58 wide, 2 less than the icon.
        if (hasNameLabel())
            getContentFigure().getLayoutManager().setConstraint(getNameLabel(),
                    new Rectangle(BORDER_GAP + 1,
                            BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 58,
                            -1));
    }

    /**
     * The ports are placed against these fixed insets instead of any default.
     */
    protected Insets getPortsToImageInsets() {
        return PORTS_INSETS;
    }

    public void addPreImage() {
        // The image is added before its constraint is set, so the figure is already a child of the
        // content figure that the layout positions.
        getContentFigure().add(getPreImage());
        getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(28, 20, -1, -1));
    }

    public void addPostImage() {
        getContentFigure().add(getPostImage());
        getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(37, 20, -1, -1));
    }
}
