/*
 * Lays out a gateway shape in the diagram: a 66 by 32 icon near the top left, a centred name label
 * below it, and small pre- and post-assignment images over the icon. The constructor fixes the
 * icon and label positions in the content figure's layout manager. setName fills the label. The
 * two add methods place the assignment images when a caller asks for them.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.ae;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class GatewayWidget extends FlowObjectWidget {
        private static final Category logger = Category.getInstance(GatewayWidget.class);

    /**
     * The space between icon and label
     */
    private static final int IMAGE_TEXT_GAP = 10;


    /**
     * The port insets defined in normal size of the <code>Activity</code>
     */
    private static final Insets PORTS_INSETS = new Insets(0, 2, 10, 12);


	public GatewayWidget(GatewayAE gatewayAE) {
		this(gatewayAE, AEPlugin.getAEPlugin().getThemeImage("bpd/data_based_48x48.gif"));
	}

    public GatewayWidget(GatewayAE gatewayAE, Image image) {
        super(gatewayAE, image);
		getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(5, 5, 66, 32));
        getIconFigure().setPreferredSize(new Dimension(66, 32));
		// The label's top comes from the icon's current size, not its preferred size. With an icon
		// height of 32 it is 5 + 32 + 10 + 28 = 75, and its width of 66 matches the icon.
		getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(0, 5 + getIconFigure().getSize().height
                                                                                             + IMAGE_TEXT_GAP + 28, 66, -1));
    }

	/**
	 * Sets the text of the name label.
	 *
	 * @param text the <code>String</code> to be set.
	 */
	@Override
	public void setName(String text) {
         getNameLabel().setText(formatTextForLabel(text, 58));
         getNameLabel().setTextAlignment(PositionConstants.CENTER);
    }

    /**
     * @return PORTS_INSETS
     */
    @Override
    protected Insets getPortsToImageInsets() {
        return PORTS_INSETS;
    }

    /**
     * Both images sit on the row at y 18, with pre at x 25 and post at x 44.
     * BPDFlowComponentAE.refreshVisuals calls removePreImage and removePostImage before calling
     * these, so each refresh re-adds the images instead of stacking extra copies.
     */
    @Override
    public void addPreImage() {
        getContentFigure().add(getPreImage());
        getContentFigure().getLayoutManager().setConstraint(getPreImage(),
                                                            new Rectangle(25, 18, -1, -1));
    }

    @Override
    public void addPostImage() {
        getContentFigure().add(getPostImage());
        getContentFigure().getLayoutManager().setConstraint(getPostImage(),
                                                            new Rectangle(44, 18, -1, -1));
    }
	
}
