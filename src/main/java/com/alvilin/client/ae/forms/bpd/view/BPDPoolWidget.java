package com.alvilin.client.ae.forms.bpd.view;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * A pool: its name in a band on the left; on the right its milestones in a row above its lanes,
 * which stand one under the other in the content rectangle.
 */
public class BPDPoolWidget extends Figure
{
    public static final int NAME_BAND_WIDTH = 24;

    public static final int MILESTONE_ROW_HEIGHT = 20;

    private final Label nameLabel = new Label();

    private final Figure milestoneRow = new Figure();

    private final Figure contentRectangle = new Figure();

    public BPDPoolWidget()
    {
        ToolbarLayout layout = new ToolbarLayout(true);
        setLayoutManager(layout);
        setBorder(new LineBorder(ColorConstants.black, 1));
        setOpaque(true);
        setBackgroundColor(ColorConstants.white);
        nameLabel.setPreferredSize(new Dimension(NAME_BAND_WIDTH, -1));
        nameLabel.setBorder(new LineBorder(ColorConstants.gray, 1));
        add(nameLabel);
        Figure body = new Figure();
        body.setLayoutManager(new ToolbarLayout(false));
        ToolbarLayout milestones = new ToolbarLayout(true);
        milestoneRow.setLayoutManager(milestones);
        milestoneRow.setPreferredSize(new Dimension(-1, MILESTONE_ROW_HEIGHT));
        body.add(milestoneRow);
        contentRectangle.setLayoutManager(new ToolbarLayout(false));
        body.add(contentRectangle);
        add(body);
    }

    public void setName(String name)
    {
        nameLabel.setText(name);
        nameLabel.setToolTip(new Label(name));
    }

    /** The figure that holds the lanes. */
    public IFigure getContentRectangle()
    {
        return contentRectangle;
    }

    /** The figure that holds the milestones. */
    public IFigure getMilestoneRow()
    {
        return milestoneRow;
    }
}
