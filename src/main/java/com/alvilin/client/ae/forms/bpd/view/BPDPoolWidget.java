package com.alvilin.client.ae.forms.bpd.view;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * A pool: its name in a band at the top, its milestones in a row under it, then its lanes one under
 * the other in the content rectangle.
 */
public class BPDPoolWidget extends Figure
{
    private final Label nameLabel = new Label();

    private final Figure milestoneRow = new Figure();

    private final Figure contentRectangle = new Figure();

    public BPDPoolWidget()
    {
        setLayoutManager(new ToolbarLayout(false));
        setBorder(new LineBorder(ColorConstants.black, 1));
        setOpaque(true);
        setBackgroundColor(ColorConstants.white);
        nameLabel.setLabelAlignment(PositionConstants.LEFT);
        add(nameLabel);
        milestoneRow.setLayoutManager(new ToolbarLayout(true));
        add(milestoneRow);
        contentRectangle.setLayoutManager(new ToolbarLayout(false));
        add(contentRectangle);
    }

    public void setName(String name)
    {
        nameLabel.setText(name);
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
