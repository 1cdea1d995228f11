/*
 * Abstract base figure for service diagram items, built on TWAbstractStepFigure with an icon
 * image. It lazily creates a content figure with an XYLayout that holds the icon, the name label
 * and optional pre/post indicator images. The name label is placed below the icon, and reported
 * bounds are shifted by findRequiredContentFigureOffset while getMainFigureBounds keeps the
 * unshifted rectangle. The indicator images are created on first use with the widget's current
 * fade state, and they can be added and removed independently.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.widgets.FadeableImageFigure;
import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public abstract class ServiceItemWidget extends TWAbstractStepFigure {
    private static final Category logger = Category.getInstance(ServiceItemWidget.class);

    /**
     * Gap between the image and the text.
     */
    private static final int IMAGE_TEXT_GAP = 24;
    
    /**
     * Default gap from the edge of the component
     */
    private static final int BORDER_GAP = 0;
    
    /**
     * Default gap for the indicators 
     */
    protected static final int INDICATOR_BORDER_GAP = 5;

    private Figure contentFigure;

    /**
     * The edit part supplies the port location map through getPortsLocationIdToPoint.
     */
    private final ServiceItemEditPart serviceItemEditPart;
    
    private Rectangle CONTENT_FIGURE_DEFAULT_CONSTRAINTS = new Rectangle(1, 1, -1, -1);

    private Label nameLabel;

    private ImageFigure iconFigure;
    
    /**
     * Created lazily by getPreImage; null until first requested.
     */
    protected FadeableImageFigure preImage;
    
    protected FadeableImageFigure postImage;

    public ServiceItemWidget(ServiceItemEditPart serviceItemEditPart, Image iconImage) {
        super(iconImage);
        this.serviceItemEditPart = serviceItemEditPart;
        
        IFigure icon = getIconFigure();
        
        if(hasNameLabel()) {
            // y = 0 + icon height + 24, so a 32 px icon puts the label at y 56, width 95, with -1
            // meaning preferred height.
            Rectangle nameConstraints = new Rectangle(0, BORDER_GAP + icon.getSize().height + IMAGE_TEXT_GAP, 95, -1);
            getContentFigure().getLayoutManager().setConstraint(getNameLabel(), nameConstraints);
        }
        
        // Centring runs whether or not hasNameLabel is true, so getNameLabel is called in both
        // cases.
        getNameLabel().setTextAlignment(PositionConstants.CENTER);
    }

    protected Map getPortsLocationIdToPoint(){
        return serviceItemEditPart.getPortsLocationIdToPoint();
    }
    protected Rectangle getSelectionRectangle() {
        Rectangle bounds = getBounds();
        // With BORDER_GAP at 0 this equals getBounds, including its content offset.
        return new Rectangle(bounds.x + BORDER_GAP, bounds.y + BORDER_GAP, bounds.width - BORDER_GAP, bounds.height
                - BORDER_GAP);
    }

    public Figure getContentFigure() {
        if (contentFigure == null) {
            contentFigure = new Figure();
            // XYLayout is what lets every child be placed with the Rectangle constraints used
            // throughout this class.
            contentFigure.setLayoutManager(new XYLayout());
        }
        return contentFigure;
    }

    protected ServiceItemEditPart getServiceItemEditPart() {
        return serviceItemEditPart;
    }

    
    public Rectangle getBounds() {
        // Works on a copy so the stored bounds are not moved; an offset of (3,4) turns x,y (10,10)
        // into (13,14).
        Rectangle rect = super.getBounds().getCopy();
        Point requiredContentFigureOffset = findRequiredContentFigureOffset();
        rect.x += requiredContentFigureOffset.x;
        rect.y += requiredContentFigureOffset.y;
        return rect;
    }
    
    public Rectangle getMainFigureBounds() {
        return super.getBounds().getCopy();
    }

    public void setName(String name) {
        if (name != null) {
            // A null name leaves the current label text as it is; the text is formatted against a
            // width of 58.
            getNameLabel().setText(formatTextForLabel(name, 58));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);
        }
    }

    public void addPreImage() {
        getContentFigure().add(getPreImage());
        getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(6, 6, -1, -1));
    }

    protected ImageFigure getPreImage() {
        if(preImage == null) {
            preImage = new FadeableImageFigure(ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_PRE_7x7));
            // The fade state is copied only at creation, so later fade changes must reach the
            // image some other way.
            preImage.setFaded(isFaded());
        }
        return preImage;
    }
    
    public void removePreImage() {
        // Removal is skipped if the image was never created or is not attached, so repeated calls
        // or a call before add do nothing.
        if(preImage != null && preImage.getParent() != null ) {
            getContentFigure().remove(preImage);
        }
    }
    
    public void addPostImage() {
        getContentFigure().add(getPostImage());
        // Post indicator at x 83, near the right edge of the 95-wide name area, mirroring the pre
        // indicator at x 6.
        getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(83, 6, -1, -1));
    }

    protected ImageFigure getPostImage() {
        if (postImage == null) {
            postImage = new FadeableImageFigure(ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_POST_7x7));
            postImage.setFaded(isFaded());
        }
        return postImage;
    }
    
    public void removePostImage() {
        if(postImage != null && postImage.getParent() != null) {
            getContentFigure().remove(postImage);
        }
    }
}
