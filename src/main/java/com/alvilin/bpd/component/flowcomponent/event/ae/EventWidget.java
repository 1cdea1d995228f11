package com.alvilin.bpd.component.flowcomponent.event.ae;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * The main purpose of the EventWidget is to create and position
 * the nameLabel <code>Label</code> below the <code>iconFigure</code>.
 */
public class EventWidget extends FlowObjectWidget {
        private static final Category logger = Category.getInstance(EventWidget.class);

    /**
     * The space between icon and label
     */
    private static final int IMAGE_TEXT_GAP = 10;

    /**
     * The offset of the icon inside the content figure
     */
    private static final int BORDER_GAP = 3;

    /**
     * The amount of border between the <code>AttachedEvent</code>
     * and its owning <code>Activity</code>
     */
    private static final int ATTACHED_BORDER_GAP = 2;


    /**
     * The port insets defined in normal size of the <code>Activity</code>
     */
    private static final Insets PORTS_INSETS = new Insets(0, 2, 8, 12);

	/**
	 * The background color of the nameLabel
	 */
	private static final Color COLOR_BACKGROUND = new Color(null, 100, 100, 100);

	/**
	 * Starts false. Only showImageOnly sets it, and nothing resets it.
	 */
	private boolean isShowOnlyImage;

	public EventWidget(EventAE eventAE) {
		this(eventAE, AEPlugin.getAEPlugin().getThemeImage("bpd/start_event_25x25.gif"));
	}


    public EventWidget(EventAE eventAE, Image image) {
        super(eventAE, image);
		getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP, BORDER_GAP, 62, 25));
		getIconFigure().setPreferredSize(new Dimension(62, 25));
		// The flag is still false during construction, so the label is always placed here. Its y
		// is BORDER_GAP + icon height + 25, so a 25 px icon gives 3 + 25 + 25 = 53.
		if (!isShowOnlyImage) {
			getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(0, BORDER_GAP + getIconFigure().getSize().height + 25, 62, -1));
		}
    }

	/**
	 * Sets the text of the name label, unless only the image is shown.
	 *
	 * @param text the <code>String</code> to be set.
	 */
	@Override
	public void setName(String text) {
		// Once only the image is shown, the label has been removed and the text is ignored.
		if (!isShowOnlyImage) {
			getNameLabel().setText(formatTextForLabel(text, 58));
			getNameLabel().setTextAlignment(PositionConstants.CENTER);
			getNameLabel().setBackgroundColor(COLOR_BACKGROUND);
		}
	}

    /**
     * @return PORTS_INSETS
     */
    @Override
    protected Insets getPortsToImageInsets() {
        return PORTS_INSETS;
    }

	public void showImageOnly() {
		// The guard stops repeated calls from removing the label twice. The icon shrinks to 29 x
		// 29, the same size that getAttachedFlowObjectDimension reports.
		if (!isShowOnlyImage) {
			getContentFigure().remove(getNameLabel());
			isShowOnlyImage = true;
			getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP, BORDER_GAP, 29, 29));
		}
	}

	 @Override
    public Dimension getAttachedFlowObjectDimension() {
        return new Dimension(29, 29);
    }

    /**
     * Sets location of the token.
     */
    @Override
    protected Point calculateTokenLocation() {
        Point result = super.calculateTokenLocation();
        // Offsets are relative to the superclass location. A free event moves 10 right and 12 up;
        // an attached one moves 4 left and 4 up.
        if (!getFlowObjectEditPart().isAttachedEvent()) {
            result.x += 10;
            result.y -= 12;
        } else {
            result.x -= 4;
            result.y -= 4;
        }
        return result;
    }
	

    @Override
    public void addPreImage() {
        final int x;
        final int y;
        // Attached events use their own offsets. In both cases the post image sits 13 px right of
        // the pre image (7 to 20, and 24 to 37).
        if (getFlowObjectEditPart().isAttachedEvent()) {
            x = 7;
            y = 15;
        } else {
            x = 24;
            y = 13;
        }
        getContentFigure().add(getPreImage());
        getContentFigure().getLayoutManager().setConstraint(getPreImage(),
                new Rectangle(x, y, -1, -1));
    }

    @Override
    public void addPostImage() {
        final int x;
        final int y;
        if (getFlowObjectEditPart().isAttachedEvent()) {
            x = 20;
            y = 15;
        } else {
            x = 37;
            y = 13;
        }

        getContentFigure().add(getPostImage());
        getContentFigure().getLayoutManager().setConstraint(getPostImage(),
                new Rectangle(x, y, -1, -1));
    }

}
