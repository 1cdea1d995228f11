package com.alvilin.client.ae.gef.widgets;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * A step of a diagram (a flow object of a BPD, an item of a service): its icon and its name on a
 * content figure of XY layout, the ports its connections attach to (by location id, relative to
 * the icon), and a faded state.
 */
public abstract class TWAbstractStepFigure extends Figure
{
    private Figure contentFigure;

    private ImageFigure iconFigure;

    private Label nameLabel;

    private boolean faded;

    private boolean showToken;

    private Figure breakpointsIcon;

    /** The lines of the last text formatTextForLabel wrapped at a font. */
    protected java.util.List<String> lines = new java.util.ArrayList<String>();

    protected TWAbstractStepFigure(Image icon)
    {
        setLayoutManager(new StackLayout());
        IFigure content = getContentFigure();
        add(content);
        getIconFigure().setImage(icon);
        if (icon != null)
        {
            getIconFigure().setSize(icon.getBounds().width, icon.getBounds().height);
        }
        content.add(getIconFigure());
        content.getLayoutManager().setConstraint(getIconFigure(), new Rectangle(0, 0, -1, -1));
        if (hasNameLabel())
        {
            content.add(getNameLabel());
        }
    }

    /** The figure the icon, the name and the markers are placed on (XY layout). */
    public Figure getContentFigure()
    {
        if (contentFigure == null)
        {
            contentFigure = new Figure();
            contentFigure.setLayoutManager(new XYLayout());
        }
        return contentFigure;
    }

    /** The ports' points by their location id, relative to the icon. */
    protected abstract Map getPortsLocationIdToPoint();

    public ImageFigure getIconFigure()
    {
        if (iconFigure == null)
        {
            iconFigure = new ImageFigure();
        }
        return iconFigure;
    }

    public Label getNameLabel()
    {
        if (nameLabel == null)
        {
            nameLabel = new Label();
        }
        return nameLabel;
    }

    protected boolean hasNameLabel()
    {
        return true;
    }

    public void setImage(Image image)
    {
        getIconFigure().setImage(image);
    }

    public abstract void setName(String name);

    public boolean isFaded()
    {
        return faded;
    }

    /** Fades the step and its markers. */
    public void setFaded(boolean faded)
    {
        this.faded = faded;
        for (Iterator it = getContentFigure().getChildren().iterator(); it.hasNext();)
        {
            Object child = it.next();
            if (child instanceof FadeableImageFigure)
            {
                ((FadeableImageFigure) child).setFaded(faded);
            }
        }
        repaint();
    }

    /** The space between the icon's edge and its ports. */
    protected Insets getPortsToImageInsets()
    {
        return new Insets();
    }

    /** The point of the port of the location id, in the figure's coordinates; null for none. */
    public Point getPortLocation(String locationId)
    {
        Point point = (Point) getPortsLocationIdToPoint().get(locationId);
        if (point == null)
        {
            return null;
        }
        Insets insets = getPortsToImageInsets();
        Rectangle icon = getIconFigure().getBounds();
        return new Point(icon.x + insets.left + point.x, icon.y + insets.top + point.y);
    }

    /** The rectangle the ports' points are relative to: the icon less the ports' insets. */
    public Rectangle getPortsRectangle()
    {
        Insets insets = getPortsToImageInsets();
        Rectangle icon = getIconFigure().getBounds();
        return new Rectangle(icon.x + insets.left, icon.y + insets.top, icon.width - insets.getWidth(), icon.height - insets.getHeight());
    }

    /** Shows or hides the step's name. */
    public void showLabel(boolean visible)
    {
        getNameLabel().setVisible(visible);
    }

    /** Shows the token (a run stands at the step) or hides it. */
    public void showTokenIcon(boolean show)
    {
        showToken = show;
        repaint();
    }

    public boolean isShowToken()
    {
        return showToken;
    }

    /** The mark of a breakpoint on the step, hidden until one is set. */
    public IFigure getBreakpointsIcon()
    {
        if (breakpointsIcon == null)
        {
            breakpointsIcon = new Figure()
            {
                protected void paintFigure(Graphics graphics)
                {
                    graphics.setBackgroundColor(ColorConstants.red);
                    graphics.fillOval(getBounds().getCopy().resize(-1, -1));
                }
            };
            breakpointsIcon.setVisible(false);
            getContentFigure().add(breakpointsIcon, new Rectangle(0, 0, 8, 8));
        }
        return breakpointsIcon;
    }

    /** Where a token (the marker of a running instance) is drawn: the icon's top right corner. */
    protected Point calculateTokenLocation()
    {
        return getIconFigure().getBounds().getTopRight();
    }

    /** How far the content is shifted from the figure's origin; none here. */
    protected Point findRequiredContentFigureOffset()
    {
        return new Point(0, 0);
    }

    /**
     * The text broken into lines of at most maxWidth pixels at the label's font, at spaces where
     * it can.
     */
    protected String formatTextForLabel(String text, int maxWidth)
    {
        if (text == null)
        {
            return "";
        }
        int charsPerLine = Math.max(maxWidth / 6, 1);
        StringBuilder result = new StringBuilder();
        int lineLength = 0;
        for (String word : text.split(" "))
        {
            if (lineLength > 0 && lineLength + 1 + word.length() > charsPerLine)
            {
                result.append('\n');
                lineLength = 0;
            }
            else if (lineLength > 0)
            {
                result.append(' ');
                lineLength++;
            }
            result.append(word);
            lineLength += word.length();
        }
        return result.toString();
    }

    /** Wraps the text into lines of at most maxWidth pixels at the font, kept in lines. */
    protected void formatTextForLabel(String text, int maxWidth, Font font)
    {
        lines = new java.util.ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" "))
        {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && FigureUtilities.getTextWidth(candidate, font) > maxWidth)
            {
                lines.add(line.toString());
                line = new StringBuilder(word);
            }
            else
            {
                line = new StringBuilder(candidate);
            }
        }
        lines.add(line.toString());
    }

    /** The color, lightened half way to white while the step is faded. */
    protected Color getFadeAwareColor(Color color)
    {
        if (!faded || color == null)
        {
            return color;
        }
        RGB rgb = new RGB((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2, (color.getBlue() + 255) / 2);
        // made once for all steps, in the registry that disposes its colors with the display
        ColorRegistry colors = JFaceResources.getColorRegistry();
        String key = "faded " + rgb;
        if (!colors.hasValueFor(key))
        {
            colors.put(key, rgb);
        }
        return colors.get(key);
    }

    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        paintTokens(graphics);
    }

    /** Draws the token of a run standing at this step, while it is shown. */
    protected void paintTokens(Graphics graphics)
    {
        if (showToken)
        {
            Point location = calculateTokenLocation();
            graphics.setBackgroundColor(ColorConstants.green);
            graphics.fillOval(location.x - 6, location.y - 6, 12, 12);
        }
    }
}
