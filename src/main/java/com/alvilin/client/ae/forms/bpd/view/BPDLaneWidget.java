package com.alvilin.client.ae.forms.bpd.view;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A lane: its name on the left, its flow objects placed by their positions in the content
 * rectangle on the right.
 */
public class BPDLaneWidget extends Figure
{
    public static final int NAME_WIDTH = 100;

    private final Label nameLabel = new Label();

    private final Figure contentRectangle = new Figure();

    public BPDLaneWidget()
    {
        setLayoutManager(new XYLayout());
        setBorder(new LineBorder(ColorConstants.lightGray, 1));
        nameLabel.setBorder(new LineBorder(ColorConstants.lightGray, 1));
        add(nameLabel);
        contentRectangle.setLayoutManager(new XYLayout());
        add(contentRectangle);
    }

    public void setName(String name)
    {
        nameLabel.setText(name);
        nameLabel.setToolTip(new Label(name));
    }

    /** The lane's size: its width in the pool and its height. */
    public void setLaneSize(int width, int height)
    {
        setPreferredSize(new Dimension(width, height));
        setConstraint(nameLabel, new Rectangle(0, 0, NAME_WIDTH, height));
        setConstraint(contentRectangle, new Rectangle(NAME_WIDTH, 0, Math.max(width - NAME_WIDTH, 0), height));
        revalidate();
    }

    /** The figure that holds the lane's flow objects. */
    public IFigure getContentRectangle()
    {
        return contentRectangle;
    }
}
