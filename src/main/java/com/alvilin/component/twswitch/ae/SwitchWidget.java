/*
 * Draws the switch (decision gateway) item in the service modeler. It loads a themed 32x32 image,
 * and the constructor places the icon and an optional name label by absolute rectangles in the
 * content figure's layout. setName wraps the text to a width and centers it. The subclass also
 * supplies port insets and fixed places for the pre and post images, which sit 19 pixels down at x
 * 24 and 43.
 */
package com.alvilin.component.twswitch.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * SwitchWidget - Creates the widget UI for a switch (decision gateway) item.
 * @see com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget
 */

public class SwitchWidget extends ServiceItemWidget {

    private final static Category logger = Category.getInstance(SwitchWidget.class);

    private static final int IMAGE_TEXT_GAP = 40;
    private static final int BORDER_GAP = 5;

	/*
	 * Insets between the ports and the icon image.
	 */

	private static final Insets PORTS_INSETS =  new Insets(0, 2, 10, 12);

	public SwitchWidget(SwitchAE gatewayAE) {
		super(gatewayAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/decision_gateway_32x32.gif"));  

		// The icon starts one pixel inside the 5 pixel border, at (6, 6), 62 wide; a height of -1
		// leaves the height to the figure's preferred size.
		getContentFigure().getLayoutManager().setConstraint(getIconFigure(),
                new Rectangle(BORDER_GAP+1, BORDER_GAP+1, 62, -1));

        // The label is placed only when one exists; its y is the border plus the icon's current
        // height plus a 40 pixel gap, so a 32 pixel icon gives 5 + 32 + 40 = 77.
        if (hasNameLabel()) {
	 		getContentFigure().getLayoutManager().setConstraint(getNameLabel(),
        		new Rectangle(BORDER_GAP+1, BORDER_GAP+getIconFigure().getSize().height+IMAGE_TEXT_GAP, 62, -1));			
        }
	}

    /**
     * Sets the block name of the gateway widget, centered below the icon.
     *  
     * @param name
     */
    public void setName(String name) {
    	// A null name leaves the label's old text and alignment as they were; this method never
    	// reads the label otherwise.
    	if (name!=null) {
    		// The text is wrapped for 58 pixels, 4 less than the 62 pixel label box, so the
    		// wrapped lines fit inside it when centered.
    		getNameLabel().setText(formatTextForLabel(name, 58));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);
    	}
    }
    
	/**
	 * Port positions use these fixed insets around the icon image.
	 */
	protected Insets getPortsToImageInsets() {
		return PORTS_INSETS;
	}

    public void addPreImage() {
        // The image is added first so it is a child of the content figure when its layout
        // constraint is recorded.
        getContentFigure().add(getPreImage());
        getContentFigure().getLayoutManager().setConstraint(getPreImage(),new Rectangle(24, 19, -1, -1));
    }

    public void addPostImage() {
        getContentFigure().add(getPostImage());
        getContentFigure().getLayoutManager().setConstraint(getPostImage(),new Rectangle(43, 19, -1, -1));
    }

}
