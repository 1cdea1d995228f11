/*
 * Paints a design-time preview of a row of check boxes across a control's bounds. render takes
 * labels from getSample and places each one that fits through doDraw, advancing x by its measured
 * width. It stops at the first label that would cross the right margin, and draws an ellipsis if
 * even the first label does not fit.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.CoachDesignerColorConstants;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualCheckBoxesListRenderer implements ControlRenderer {
    static Image IMAGE_CHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_CHECK);
    static Image IMAGE_UNCHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_CHECKSEL);

    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape) {
        if(!shape.isMoving())
            g.setForegroundColor(ColorConstants.black);
        else
            g.setBackgroundColor(ColorConstants.gray);
        List l = getSample(vals);
        int cx = bounds.x;
        int ex = bounds.x + bounds.width - 10;
        int cnt = 0;

        for (Iterator iter = l.iterator(); iter.hasNext();) {
            String el = (String) iter.next();
            int sz = FigureUtilities.getTextWidth(el, CoachDesignerColorConstants.LABEL_FONT) + 22;
            // Each slot is the text width plus 22 pixels, and the limit keeps a 10-pixel margin:
            // with x 0 and width 200 the limit is 190, so a 50-pixel label (slot 72) fits, then a
            // 100-pixel one (slot 122) would end at 194 and stops the loop.
            if(cx + sz < ex) {
                doDraw(g, bounds, cx, el);
                cx += sz;
                cnt ++;
            }else{
                if(cnt != 0) break;
                else { doDraw(g, bounds, cx, "..."); break; }
            }
        }
    }


    private void doDraw(Graphics g, Rectangle bounds, int cx, String el) {
        Image i = IMAGE_UNCHECK;
        // Only the first item, drawn at bounds.x, uses IMAGE_UNCHECK; every later one uses
        // IMAGE_CHECK.
        if(bounds.x != cx) i = IMAGE_CHECK;
        g.drawImage(i, cx+2, bounds.y + 3);
        g.drawText(el, cx+18, bounds.y + 3);
    }

    public List getSample(List vals) {
        // A list with fewer than two entries, including a one-item list, is replaced by two
        // placeholder labels.
        if(vals != null && vals.size() >= 2) return vals;
        ArrayList l = new ArrayList();
        l.add(Messages.Graphics_draw_option_1);
        l.add(Messages.Graphics_draw_option_2);
        return l;
    }
}
