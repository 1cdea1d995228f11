/*
 * Paints a design-time preview of a list box: a filled, outlined rectangle whose text shows up to
 * three sample lines from createExampleString, in greys while the shape is being moved.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.resource.Messages;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class VisualListRenderer implements ControlRenderer {
    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape) {
        if(!shape.isMoving()) {
            g.setBackgroundColor(ColorConstants.white);
            g.setForegroundColor(ColorConstants.lightGray);
        } else {
            g.setBackgroundColor(ColorConstants.lightGray);
            g.setForegroundColor(ColorConstants.gray);
        }
        g.fillRectangle(bounds);
        g.drawRectangle(bounds);
        if(!shape.isMoving()) {
            g.setForegroundColor(ColorConstants.black);
        }
        g.drawText(createExampleString(vals), bounds.x + 3, bounds.y + 3);
    }

    public String createExampleString(List vals) {
        // A null or empty list shows the two placeholder labels; otherwise up to three values are
        // joined, each followed by a newline, so a single value is shown on its own.
        if(vals == null || vals.size() < 1) {
            return Messages.Graphics_draw_option_1 + "\n" + Messages.Graphics_draw_option_2;
        }
        String ret = "";
        Iterator iter = vals.iterator();
        for (int x = 0; iter.hasNext() && x < 3; x++) {
            ret += iter.next() + "\n";
        }
        return ret;
    }
}
