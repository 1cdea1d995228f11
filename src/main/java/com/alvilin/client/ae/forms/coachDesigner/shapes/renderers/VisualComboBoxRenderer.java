/*
 * Paints a design-time preview of a drop-down box: a filled, outlined rectangle with the drop-down
 * arrow image at its right edge and one sample value as text. Colours switch to greys while the
 * shape is being moved, and createExampleString supplies the text.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualComboBoxRenderer implements ControlRenderer {
    private static final Logger log = Logger.getLogger(VisualComboBoxRenderer.class);
    static Image DROPDOWNIMAGE = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_DROPDOWN);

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
        Rectangle rect = new Rectangle(0, 0, DROPDOWNIMAGE.getBounds().width, DROPDOWNIMAGE.getBounds().height);
        // The whole arrow image is stretched into a slot 1 pixel in from the right edge, starting
        // 2 pixels down and 3 pixels shorter than the box.
        Rectangle dest = new Rectangle(bounds.x + bounds.width - (1 + rect.width), bounds.y + 2, rect.width , bounds.height - 3);
        g.drawImage(DROPDOWNIMAGE, rect, dest);

        if(!shape.isMoving()) {
            g.setForegroundColor(ColorConstants.black);
        }
        g.drawText(createExampleString(vals), bounds.x + 3, bounds.y + 2);
    }

    public String createExampleString(List vals) {
        // Shows the first non-null value through toString, and falls back to the first placeholder
        // label for a null, empty or all-null list.
        if(vals == null || vals.isEmpty()) return Messages.Graphics_draw_option_1;
        for (int i = 0; i < vals.size(); i++) {
            Object o = vals.get(i);
            if(o != null) {
                return o.toString();
            }
        }
        return Messages.Graphics_draw_option_1;
    }
}
