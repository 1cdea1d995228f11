package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The arrow of an expandable row: pointing right while the row is collapsed, down while it is
 * expanded. It is filled in the graphics' background colour, which its users set before painting.
 */
public class ExpanderButtonFigure extends Figure {

    private static final int SIZE = 16;

    private boolean expanded;

    public ExpanderButtonFigure() {
        setPreferredSize(new Dimension(SIZE, SIZE));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            repaint();
        }
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        int x = r.x + (r.width - 8) / 2;
        int y = r.y + (r.height - 8) / 2;
        PointList arrow = new PointList();
        if (expanded) {
            arrow.addPoint(x, y + 2);
            arrow.addPoint(x + 8, y + 2);
            arrow.addPoint(x + 4, y + 7);
        } else {
            arrow.addPoint(x + 2, y);
            arrow.addPoint(x + 7, y + 4);
            arrow.addPoint(x + 2, y + 8);
        }
        graphics.fillPolygon(arrow);
    }
}
