/*
 * Draws the header area of a coach form as a filled bar with a title string and a 6-pixel coloured
 * band along its bottom edge. The header text is kept in a label that only holds text; fillShape
 * paints that text itself. The fill colour depends first on isMoving and then on controlState.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Shape representing the form header area.
 */
public class HeaderShape extends AbstractSectionPartShape {
    /**
     * Holds text only and is not added as a child figure.
     */
    Label headerText;
    private ToolbarLayout rootLayout;

    public HeaderShape() {
        super();
        setBorder(new MarginBorder(5));
        setLayoutManager(rootLayout = new ToolbarLayout(false));
        rootLayout.setStretchMinorAxis(true);
        rootLayout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
        rootLayout.setSpacing(5);
        rootLayout.setVertical(true);
        headerText = new Label(Messages.Graphics_draw_header);
        headerText.setFont(CoachDesignerColorConstants.HEADER_FONT);
        headerText.setForegroundColor(CoachDesignerColorConstants.HEADER_FONT_COLOR);
        headerText.setOpaque(false);
        headerText.setTextAlignment(Label.LEFT);
        setSize(1,28);
        setPreferredSize(1,28);
        this.setMaximumSize(new Dimension(1900,23));
    }

    protected void fillShape(Graphics graphics) {
        graphics.setBackgroundColor(getFillColor());
        graphics.fillRectangle(getBounds());
        // While moving, the whole bar is gray and the bottom band is skipped.
        if (!isMoving()) {
            Rectangle r = new Rectangle(getBounds());
            // The band covers the bottom 6 pixels: for bounds y 10 and height 28 it spans y 32 to
            // 38.
            r.y+=r.height-6;
            r.height = 6;
            graphics.setBackgroundColor(CoachDesignerColorConstants.HEADER_SUBHEADER_COLOR);
            graphics.fillRectangle(r);
        }
        graphics.setForegroundColor(CoachDesignerColorConstants.HEADER_FONT_COLOR);
        graphics.setFont(CoachDesignerColorConstants.HEADER_FONT);
        // Unlike the form title, the text is drawn without language conversion, at offset 7,2.
        graphics.drawText(headerText.getText(),getBounds().x + 7,getBounds().y + 2);
    }

    /**
     * Left empty, so the header draws no outline.
     */
    protected void outlineShape(Graphics graphics) {
    }

    protected Color getFillColor() {
        // Moving takes priority over controlState; otherwise state 1 highlights and state 3
        // selects.
        if (isMoving()) {
            return ColorConstants.gray;
        }
        switch (controlState) {
            case 1:
                return CoachDesignerColorConstants.HEADER_HIGHLIGHT_FILL_COLOR;
            case 3:
                return CoachDesignerColorConstants.HEADER_SELECT_FILL_COLOR;
            default:
                return CoachDesignerColorConstants.HEADER_NORMAL_FILL_COLOR;
        }
    }

    public String getHeaderText() {
        return headerText.getText();
    }

    public void setHeaderText(String headerText) {
        this.headerText.setText(headerText);
        // Repaint is needed because the label is not a child figure and will not redraw the new
        // text itself.
        this.repaint();
    }
}
