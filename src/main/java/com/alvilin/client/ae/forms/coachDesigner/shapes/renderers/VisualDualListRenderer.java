/*
 * Paints a design-time preview of a dual list: two outlined boxes side by side, with a ">" button
 * and a "<" button stacked in the gap between them. Each button joins left and right cap images
 * with a stretched middle slice, and createExampleString supplies the sample text written in the
 * left box.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualDualListRenderer implements ControlRenderer {

    static Image btn_left = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONL);
    static Image btn_middle = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONM);
    static Image btn_right = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONR);



    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape) {
        if(!shape.isMoving()) {
            g.setBackgroundColor(ColorConstants.white);
            g.setForegroundColor(ColorConstants.lightGray);
        } else {
            g.setBackgroundColor(ColorConstants.lightGray);
            g.setForegroundColor(ColorConstants.gray);
        }
        // The left box is half the width minus 20, and the right one starts 20 past the middle
        // with half the width minus 25; for width 200 they span 0–80 and 120–195, leaving a
        // 40-pixel gap for the buttons.
        g.fillRectangle(bounds.x, bounds.y, bounds.width / 2 - 20, bounds.height);
        g.drawRectangle(bounds.x, bounds.y, bounds.width / 2 - 20, bounds.height);

        g.fillRectangle(bounds.x + bounds.width / 2 + 20, bounds.y, bounds.width / 2 - 25, bounds.height);
        g.drawRectangle(bounds.x + bounds.width / 2 + 20, bounds.y, bounds.width / 2 - 25, bounds.height);

        if(!shape.isMoving()) {
            g.setForegroundColor(ColorConstants.black);
        }

        int ymid = bounds.y + bounds.height / 2;
        int xmid = bounds.x + bounds.width / 2;
        g.drawImage(btn_left, xmid - 10, ymid - 25);
        g.drawImage(btn_right, xmid + 4, ymid - 25);
        // A 1-by-23 slice of the middle image is stretched to 8 pixels wide, filling xmid-4 to
        // xmid+4 between the caps.
        g.drawImage(btn_middle, 0, 0, 1, 23, xmid - 4, ymid - 25, 8, 23);
        g.drawText(">", xmid - 3, ymid - 22);

        g.drawImage(btn_left, xmid - 10, ymid + 2);
        g.drawImage(btn_right, xmid + 4, ymid + 2);
        g.drawImage(btn_middle, 0, 0, 1, 23, xmid - 4, ymid + 2, 8, 23);
        g.drawText("<", xmid - 3, ymid + 6);

        g.drawText(createExampleString(vals), bounds.x + 3, bounds.y + 3);
    }

    public String createExampleString(List vals) {
        // Fewer than two values shows the two placeholder labels; otherwise at most the first
        // three values are shown, each followed by a newline.
        if(vals == null || vals.size() < 2) {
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
