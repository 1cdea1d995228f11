/*
 * Draws an activity box whose name is painted by hand, centred line by line on the content figure,
 * rather than through a name label. Small marker images are placed at fixed spots in the content
 * figure. Each marker is a FadeableImageFigure created on first use, kept in a field and reused,
 * and ActivityAE.refreshVisuals calls the add and remove methods to match the model. setFaded
 * passes the fade state to every marker already created, and the getters give new ones the current
 * state, so all markers fade with the box.
 */
package com.alvilin.bpd.component.flowcomponent.activity.ae;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.gef.widgets.FadeableImageFigure;
import com.alvilin.client.ae.office.OfficePluginProxy;
import com.alvilin.client.ae.util.FontUtils;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ActivityWidget extends FlowObjectWidget
{
    private static final Category logger = Category.getInstance(ActivityWidget.class);

    /**
     * Painted by paint whenever it is not null, since hasNameLabel returns false and no separate
     * label draws it; setName repaints so a new name shows at once.
     */
    private String name;

    /**
     * Marker figures stay null until their getter first builds them; the remove methods treat a
     * null or parentless marker as already gone.
     */
    private FadeableImageFigure multiImage;

    private FadeableImageFigure loopImage;

    private FadeableImageFigure plusImage;

    private FadeableImageFigure subBPDImage;

    private FadeableImageFigure sharepointImage;

    private FadeableImageFigure infoPathImage;

    private FadeableImageFigure injectionImage;
    
    private FadeableImageFigure conditionalImage;

    public ActivityWidget(ActivityAE ae)
    {
        // Starts with the same theme image that ActivityAE uses as its standard image.
        super(ae, AEPlugin.getAEPlugin().getThemeImage("bpd/activity_75x55.gif"));
    }

    protected boolean hasNameLabel()
    {
        return false;
    }

    public void setName(String name)
    {
        this.name = name;
        repaint();
    }

    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        if (name != null)
        {
            // The drawing below walks the inherited lines list after this call, which is given a
            // width of 76 and the current font.
            formatTextForLabel(name, 76, graphics.getFont());

            /*
             * center the text in the activity. to do this, find the bounds of the content
             * figure and determine where on that rectangle we should display the text so
             * it is centered. for each line of text, center it horizontally and
             * vertically on the content figure.
             */
            Rectangle contentFigureBounds = getContentFigure().getBounds();
            // From here on, coordinates are relative to the content figure; the matching translate
            // at the end must stay, or later painting is shifted.
            graphics.translate(contentFigureBounds.x, contentFigureBounds.y);
            int fontHeight = graphics.getFontMetrics().getHeight();
            // Vertical start that centres the whole block: a 55 high content figure with a 14
            // pixel font and two lines starts at (55 - 28) / 2 = 13. Each line then moves down by
            // the font height, and x centres each line on its own width in the same way.
            int y = (contentFigureBounds.height - fontHeight * lines.size()) / 2;
            if (!isEnabled())
            {
                // Disabled text is drawn twice: first shifted one pixel right and down in the
                // lightest button colour, then in place in the darker button colour.
                graphics.translate(1, 1);
                graphics.setForegroundColor(getFadeAwareColor(ColorConstants.buttonLightest));
                for (int i = 0; i < lines.size(); i++)
                {
                    int x = (contentFigureBounds.width - FontUtils.calculateStringWidth(lines.get(i), graphics.getFont())) / 2;
                    graphics.drawText(lines.get(i).toString(), x, y);
                    y += fontHeight;
                }
                graphics.translate(-1, -1);
                graphics.setForegroundColor(getFadeAwareColor(ColorConstants.buttonDarker));
                // y is reset so the second pass draws the same lines over the offset first pass.
                y = (contentFigureBounds.height - fontHeight * lines.size()) / 2;
                for (int i = 0; i < lines.size(); i++)
                {
                    int x = (contentFigureBounds.width - FontUtils.calculateStringWidth(lines.get(i), graphics.getFont())) / 2;
                    graphics.drawText(lines.get(i).toString(), x, y);
                    y += fontHeight;
                }
            }
            else
            {
                graphics.setForegroundColor(getFadeAwareColor(getForegroundColor()));
                for (int i = 0; i < lines.size(); i++)
                {
                    int stringWidth = FigureUtilities.getTextWidth(lines.get(i), graphics.getFont());
                    int x = (contentFigureBounds.width - stringWidth) / 2;
                    graphics.drawText(lines.get(i), x, y);
                    y += fontHeight;
                }
            }
            graphics.translate(-contentFigureBounds.x, -contentFigureBounds.y);
        }
        // The paintTokens override below is empty, so calls dispatched to it do nothing; tokens
        // are drawn by this direct superclass call after the name, on top of the text.
        super.paintTokens(graphics);
    }

    protected void paintTokens(Graphics graphics)
    {

    }

    public Rectangle getBounds()
    {
        // Works on a copy so the superclass rectangle is not moved; the copy is shifted by the
        // required content figure offset.
        Rectangle rect = super.getBounds().getCopy();
        Point requiredContentFigureOffset = findRequiredContentFigureOffset();
        rect.x += requiredContentFigureOffset.x;
        rect.y += requiredContentFigureOffset.y;
        return rect;
    }

    protected Point calculateTokenLocation()
    {
        Point result = super.calculateTokenLocation();
        // Moves the superclass token location 5 pixels left and 25 pixels up.
        result.x -= 5;
        result.y -= 25;

        return result;
    }

    public void addLoopImage()
    {
        // A width and height of -1 in an XYLayout constraint mean preferred size, so only the spot
        // (6, 60) is fixed. The multi marker uses the same spot, which is why ActivityAE removes
        // one before adding the other.
        getContentFigure().add(getLoopImage());
        getContentFigure().getLayoutManager().setConstraint(getLoopImage(), new Rectangle(6, 60, -1, -1));

    }

    private ImageFigure getLoopImage()
    {
        if (loopImage == null)
        {
            loopImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_LOOP_7x7));
            loopImage.setFaded(isFaded());
        }
        return loopImage;
    }

    public void removeLoopImage()
    {
        // Removes only a marker that was created and has a parent, so calling this when the marker
        // was never shown does nothing.
        if (loopImage != null && loopImage.getParent() != null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("loopImage: " + loopImage.getParent());
            }

            getContentFigure().remove(loopImage);
        }
    }

    public void addMultiImage()
    {
        getContentFigure().add(getMultiImage());
        getContentFigure().getLayoutManager().setConstraint(getMultiImage(), new Rectangle(6, 60, -1, -1));
    }

    private ImageFigure getMultiImage()
    {
        if (multiImage == null)
        {
            multiImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_MULTI_7x7));
            multiImage.setFaded(isFaded());
        }
        return multiImage;
    }

    public void removeMultiImage()
    {
        if (multiImage != null && multiImage.getParent() != null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("multiImage: " + multiImage.getParent());
            }
            getContentFigure().remove(multiImage);
        }
    }

    public void addPlusImage()
    {
        getContentFigure().add(getPlusImage());
        // The spot (83, 60) is shared with the sub-process and injection markers.
        getContentFigure().getLayoutManager().setConstraint(getPlusImage(), new Rectangle(83, 60, -1, -1));
    }

    public void addSharepointImage()
    {
        // Nothing is added unless the office plugin is ready and the image could be loaded; the
        // spot (39, 8) is shared with the InfoPath marker.
        if (OfficePluginProxy.isReady() && getSharepointImage() != null)
        {
            getContentFigure().add(getSharepointImage());
            getContentFigure().getLayoutManager().setConstraint(getSharepointImage(), new Rectangle(39, 8, -1, -1));
        }
    }
    
    public void removeSharepointImage()
    {
        if (sharepointImage != null && sharepointImage.getParent() != null)
        {
            getContentFigure().remove(getSharepointImage());
        }    
    }

    public void addInfoPathImage()
    {
        if (OfficePluginProxy.isReady() && getInfoPathImage() != null)
        {
            getContentFigure().add(getInfoPathImage());
            getContentFigure().getLayoutManager().setConstraint(getInfoPathImage(), new Rectangle(39, 8, -1, -1));
        }
    }

    public void removeInfoPathImage()
    {
        if (infoPathImage != null && infoPathImage.getParent() != null)
        {
            getContentFigure().remove(getInfoPathImage());
        }
    }

    private ImageFigure getSharepointImage()
    {
        // If loading fails, the error is logged and the field stays null, so the load is tried
        // again on the next call; while the plugin is not ready, null is returned without trying.
        if (sharepointImage == null && OfficePluginProxy.isReady())
        {
            try
            {
                sharepointImage = new FadeableImageFigure(OfficePluginProxy.getImage("library16/sharepoint_16x16.gif"));
                sharepointImage.setFaded(isFaded());
            }
            catch (AlraNoException ex)
            {
                logger.error("Exception thrown while attempting to load the Sharepoint Form image from the office plugin", ex);
            }
        }

        return sharepointImage;
    }

    private ImageFigure getInfoPathImage()
    {
        if (infoPathImage == null && OfficePluginProxy.isReady())
        {
            try
            {
                // Loaded the same way as the SharePoint image: a failure is logged, and the load
                // is retried on a later call.
                infoPathImage = new FadeableImageFigure(OfficePluginProxy.getImage("library16/infopath_16x16.gif"));
                infoPathImage.setFaded(isFaded());
            }
            catch (AlraNoException ex)
            {
                logger.error("Exception thrown while attempting to load the InfoPath Form image from the office plugin", ex);
            }
        }

        return infoPathImage;
    }

    private ImageFigure getPlusImage()
    {
        if (plusImage == null)
        {
            // Created with the current fade state, so a marker first built after setFaded still
            // matches the box.
            plusImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_PLUS_7x7));
            plusImage.setFaded(isFaded());
        }
        return plusImage;
    }

    public void removePlusImage()
    {
        if (plusImage != null && plusImage.getParent() != null)
        {
            getContentFigure().remove(getPlusImage());
        }

    }

    public void addSubBPDImage()
    {
        getContentFigure().add(getSubBPDImage());
        getContentFigure().getLayoutManager().setConstraint(getSubBPDImage(), new Rectangle(83, 60, -1, -1));
    }

    private ImageFigure getSubBPDImage()
    {
        if (subBPDImage == null)
        {
            subBPDImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_SUB_BPD_7x7));
            subBPDImage.setFaded(isFaded());
        }
        return subBPDImage;
    }

    public void removeSubBPDImage()
    {
        if (subBPDImage != null && subBPDImage.getParent() != null)
        {
            getContentFigure().remove(getSubBPDImage());
        }
    }
    
    private ImageFigure getInjectionImage() {
        if (injectionImage == null) {
            injectionImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_INJECTION_7x7));
            injectionImage.setFaded(isFaded());
        }
        return injectionImage;
    }
    
    public void addInjectionImage()
    {
        getContentFigure().add(getInjectionImage());
        getContentFigure().getLayoutManager().setConstraint(getInjectionImage(), new Rectangle(83, 60, -1, -1));
    }
    
    public void removeInjectionImage()
    {
        if (injectionImage != null && injectionImage.getParent() != null)
        {
            getContentFigure().remove(getInjectionImage());
        }    
    }
    
    
    
    public void addConditionalImage()
    {
        getContentFigure().add(getConditionalImage());
        // Sits at (45, 60), between the loop spot and the plus spot, so it can show together with
        // either.
        getContentFigure().getLayoutManager().setConstraint(getConditionalImage(), new Rectangle(45, 60, -1, -1));
    }
    
    private ImageFigure getConditionalImage()
    {
        if (conditionalImage == null)
        {
            conditionalImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_CONDITIONAL_7x7));
            conditionalImage.setFaded(isFaded());
        }
        return conditionalImage;
    }
    
    public void removeConditionalImage()
    {
        if (conditionalImage != null && conditionalImage.getParent() != null)
        {
            getContentFigure().remove(getConditionalImage());
        }    
    }

    public void setFaded(boolean faded)
    {
        super.setFaded(faded);

        // Only markers already created are updated here, and postImage and preImage are inherited
        // fields handled the same way. A new marker field needs its own branch here, or it will
        // not follow later fade changes.
        if (postImage != null)
        {
            postImage.setFaded(faded);
        }
        if (preImage != null)
        {
            preImage.setFaded(faded);
        }
        if (multiImage != null)
        {
            multiImage.setFaded(faded);
        }
        if (loopImage != null)
        {
            loopImage.setFaded(faded);
        }
        if (plusImage != null)
        {
            plusImage.setFaded(faded);
        }
        if (subBPDImage != null)
        {
            subBPDImage.setFaded(faded);
        }

        if (infoPathImage != null)
        {
            infoPathImage.setFaded(faded);
        }

        if (sharepointImage != null)
        {
            sharepointImage.setFaded(faded);
        }

        if (injectionImage != null)
        {
            injectionImage.setFaded(faded);
        }
        
        if (conditionalImage != null)
        {
            conditionalImage.setFaded(faded);
        }

    }
}
