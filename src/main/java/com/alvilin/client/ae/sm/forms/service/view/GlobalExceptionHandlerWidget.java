/*
 * Service diagram figure for a global exception handler that reuses ServiceItemWidget with its own
 * icon and repositions the icon, name label, pre and post indicators and port insets. The
 * constructor overrides the name-label constraint that the base constructor already set. The
 * private gap constants shadow the base class's values for this layout only.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceGlobalExceptionEditPart;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class GlobalExceptionHandlerWidget extends ServiceItemWidget {
    private static final Category logger = Category.getInstance(GlobalExceptionHandlerWidget.class);
    
    /**
     * Gap between the image and the text.
     */
    private static final int IMAGE_TEXT_GAP = 30;

    /**
     * Default gap from the edge of the component
     */
    private static final int BORDER_GAP = 5;

    /**
     * Default gap for the indicators 
     */
    private static final int INDICATOR_BORDER_GAP = 3;
    
    /**
     * Gap for the ports
     */
    private static final Insets PORTS_INSETS = new Insets(-6,-6,8,12);
    
    public GlobalExceptionHandlerWidget(ServiceGlobalExceptionEditPart serviceGlobalExceptionEditPart) {
        super(serviceGlobalExceptionEditPart, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage(
                "sm32/global_exception_32x32.gif"));
        // Places the icon at (6,6) with width 60; -1 leaves the height to the figure's preferred
        // size under XYLayout.
        getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(6, 6, 60, -1));

        if(hasNameLabel()) {
            // y = 5 + icon height + 30; a 32 px icon gives y 67, with width 58 to match the label
            // text wrap used in setName.
            getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(6, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 58, -1));
        }
    }
    
    protected Insets getPortsToImageInsets() {
        // Ports are positioned with these insets instead of the base class's value.
        return PORTS_INSETS;
    }
    
    public void addPreImage() {
        getContentFigure().add(getPreImage());
        // Pre indicator at (23,20), instead of the base position (6,6).
        getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(23, 20, -1, -1));
    }

    public void addPostImage() {
        getContentFigure().add(getPostImage());
        // Post indicator at (36,20), to the right of the pre indicator, instead of the base
        // position (83,6).
        getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(36, 20, -1, -1));
    }
}
