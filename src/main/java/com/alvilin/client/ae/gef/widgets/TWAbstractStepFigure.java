package com.alvilin.client.ae.gef.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * The figure of a step of a diagram (a BPD flow object, a service step): its icon and name label
 * on a content figure laid out by coordinates, the ports its connections attach to (the points of
 * getPortsLocationIdToPoint, relative to the icon's bounds widened by getPortsToImageInsets), the
 * token shown where a run stands, the breakpoint mark, and a faded look.
 */
public abstract class TWAbstractStepFigure extends Figure
{
    private static final int FADED_ALPHA = 80;

    private static final int MARK_SIZE = 8;

    /** The lines formatTextForLabel(String, int, Font) last wrapped a text into. */
    protected List<String> lines = new ArrayList<String>();

    private IFigure contentFigure;

    private final ImageFigure iconFigure;

    private final Label nameLabel = new Label();

    private final Figure breakpointsIcon = new Figure()
    {
        protected void paintFigure(Graphics graphics)
        {
            graphics.setBackgroundColor(ColorConstants.red);
            graphics.fillOval(getBounds().getCopy().resize(-1, -1));
        }
    };

    private boolean faded;

    private boolean showToken;

    protected TWAbstractStepFigure(Image icon)
    {
        setLayoutManager(new XYLayout());
        iconFigure = new ImageFigure(icon);
        iconFigure.setSize(iconFigure.getPreferredSize());
        IFigure content = getContentFigure();
        add(content, new Rectangle(0, 0, -1, -1));
        content.add(iconFigure, new Rectangle(0, 0, -1, -1));
        if (hasNameLabel())
        {
            content.add(nameLabel, new Rectangle(0, iconFigure.getSize().height, -1, -1));
        }
        breakpointsIcon.setVisible(false);
        content.add(breakpointsIcon, new Rectangle(0, 0, MARK_SIZE, MARK_SIZE));
    }

    /** The port locations by their ids ("leftCenter", ...), relative to the ports rectangle. */
    protected abstract Map getPortsLocationIdToPoint();

    /** The figure the icon, label and marks lie on, laid out by coordinates. */
    public IFigure getContentFigure()
    {
        if (contentFigure == null)
        {
            contentFigure = new Figure();
            contentFigure.setLayoutManager(new XYLayout());
        }
        return contentFigure;
    }

    protected ImageFigure getIconFigure()
    {
        return iconFigure;
    }

    public void setImage(Image image)
    {
        iconFigure.setImage(image);
    }

    protected Label getNameLabel()
    {
        return nameLabel;
    }

    protected boolean hasNameLabel()
    {
        return true;
    }

    public void setName(String name)
    {
        nameLabel.setText(name == null ? "" : name);
    }

    public void showLabel(boolean visible)
    {
        nameLabel.setVisible(visible);
    }

    /** How far the ports lie from the icon's sides (negative: inside). */
    protected Insets getPortsToImageInsets()
    {
        return new Insets();
    }

    /** The rectangle the ports' points are relative to: the icon's bounds widened by the insets. */
    public Rectangle getPortsRectangle()
    {
        Insets insets = getPortsToImageInsets();
        return iconFigure.getBounds().getCopy().expand(insets);
    }

    /** Where the content figure lies from the figure's own origin. */
    protected Point findRequiredContentFigureOffset()
    {
        Rectangle content = getContentFigure().getBounds();
        return new Point(content.x - bounds.x, content.y - bounds.y);
    }

    protected Rectangle getSelectionRectangle()
    {
        return getBounds();
    }

    /**
     * The text wrapped into lines no wider than width at the label's font, the words kept whole
     * (a longer word stands alone), joined by line breaks.
     */
    protected String formatTextForLabel(String text, int width)
    {
        Font font = nameLabel.getFont();
        formatTextForLabel(text, width, font);
        StringBuilder result = new StringBuilder();
        for (String line : lines)
        {
            result.append(result.length() == 0 ? "" : "\n").append(line);
        }
        return result.toString();
    }

    /** Wraps the text into lines no wider than width at the font, into lines. */
    protected void formatTextForLabel(String text, int width, Font font)
    {
        lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (String word : (text == null ? "" : text).trim().split("\\s+"))
        {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font != null && FigureUtilities.getTextWidth(candidate, font) > width)
            {
                lines.add(line.toString());
                line = new StringBuilder(word);
            }
            else
            {
                line = new StringBuilder(candidate);
            }
        }
        if (line.length() > 0)
        {
            lines.add(line.toString());
        }
    }

    public boolean isFaded()
    {
        return faded;
    }

    public void setFaded(boolean faded)
    {
        this.faded = faded;
        repaint();
    }

    /** The color as the figure shows it: halfway to white while faded. */
    protected Color getFadeAwareColor(Color color)
    {
        if (!faded || color == null)
        {
            return color;
        }
        RGB rgb = color.getRGB();
        return new Color(null, (rgb.red + 255) / 2, (rgb.green + 255) / 2, (rgb.blue + 255) / 2);
    }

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
    public IFigure getBreapointsIcon()
    {
        return breakpointsIcon;
    }

    /** The token's place: the icon's top right corner. */
    protected Point calculateTokenLocation()
    {
        Rectangle icon = iconFigure.getBounds();
        return new Point(icon.right() - MARK_SIZE, icon.y);
    }

    public void paint(Graphics graphics)
    {
        if (faded)
        {
            graphics.setAlpha(FADED_ALPHA);
        }
        super.paint(graphics);
        paintTokens(graphics);
    }

    /** Draws the token where a run stands on the step. */
    protected void paintTokens(Graphics graphics)
    {
        if (showToken)
        {
            Point location = calculateTokenLocation();
            graphics.setBackgroundColor(ColorConstants.green);
            graphics.fillOval(location.x, location.y, MARK_SIZE + 4, MARK_SIZE + 4);
        }
    }
}
