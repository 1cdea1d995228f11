/*
 * Abstract draw2d figure for a flow object that keeps the edit part it was built for and asks it
 * for port positions. It can show small pre and post marker images inside its content figure. Each
 * image is created lazily on first use and takes the figure's faded state at that moment. It is
 * placed with a fixed layout constraint when added and kept after removal, so a later add reuses
 * the same instance.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.gef.widgets.FadeableImageFigure;
import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * A BPD flow object figure.
 * 
 */
public abstract class FlowObjectWidget extends TWAbstractStepFigure
{
    @SuppressWarnings("unused")
    private static final Category logger = Category.getInstance(FlowObjectWidget.class);

    private final FlowObjectEditPart flowObjectEditPart;

    protected static final int BORDER_GAP = 5;

    protected FadeableImageFigure preImage;

    protected FadeableImageFigure postImage;

    public FlowObjectWidget(FlowObjectEditPart flowObjectEditPart, final Image icon)
    {
        super(icon);

        this.flowObjectEditPart = flowObjectEditPart;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map getPortsLocationIdToPoint()
    {
        return flowObjectEditPart.getPortsLocationIdToPoint();
    }

    /**
     * Subclasses whose figures can be attached to flow objects must override this; for all others
     * the call throws.
     */
    public Dimension getAttachedFlowObjectDimension()
    {
        throw new RuntimeException("getAttachedFlowObjectDimension(): Only events can be attached to flow objects");
    }

    protected FlowObjectEditPart getFlowObjectEditPart()
    {
        return flowObjectEditPart;
    }

    public void addPreImage()
    {
        getContentFigure().add(getPreImage());
        // The rectangle puts the image at (6, 6), one pixel inside the border gap; a width and
        // height of -1 let draw2d's XYLayout use the image's preferred size.
        getContentFigure().getLayoutManager().setConstraint(getPreImage(),
                new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, -1, -1));
    }

    protected ImageFigure getPreImage()
    {
        if (preImage == null)
        {
            preImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_PRE_7x7));
            preImage.setFaded(isFaded());
        }
        return preImage;
    }

    public void removePreImage()
    {
        // The parent check makes removal a no-op when the image was never created or is not
        // currently shown.
        if (preImage != null && preImage.getParent() != null)
        {
            getContentFigure().remove(preImage);
        }
    }

    public void addPostImage()
    {
        getContentFigure().add(getPostImage());
        getContentFigure().getLayoutManager().setConstraint(getPostImage(),
                new Rectangle(83, BORDER_GAP + 1, -1, -1));
    }

    protected ImageFigure getPostImage()
    {
        // get the post image
        if (postImage == null)
        {
            postImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_POST_7x7));
            postImage.setFaded(isFaded());
        }
        return postImage;
    }

    public void removePostImage()
    {
        if (postImage != null && postImage.getParent() != null)
        {
            getContentFigure().remove(postImage);
        }
    }
}
