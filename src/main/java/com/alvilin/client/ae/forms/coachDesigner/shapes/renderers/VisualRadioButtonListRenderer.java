/*
 * Paints a design-time preview of a row of radio buttons across a control's bounds. render takes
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

public class VisualRadioButtonListRenderer implements ControlRenderer {
    static Image BOOLEANIMAGE_CHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_RADIO);
    static Image BOOLEANIMAGE_UNCHECK = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_RADIOSEL);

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
            // A null element is measured and drawn as an empty label.
            if(el == null) el = "";
            int sz = FigureUtilities.getTextWidth(el, CoachDesignerColorConstants.LABEL_FONT) + 22;
            // With x 0 and width 200 the limit is 190: a 50-pixel label takes a 72-pixel slot, so
            // a following 100-pixel label (slot 122) would end at 194 and ends the row.
            if(cx + sz < ex) {
                doDraw(g, bounds, cx, el);
                cx += sz;
                cnt ++;
            }else{
                if(cnt != 0) break;
                doDraw(g, bounds, cx, "...");
                break;
            }
        }
    }


    private void doDraw(Graphics g, Rectangle bounds, int cx, String el) {
        Image i = BOOLEANIMAGE_UNCHECK;
        // Only the first item, at bounds.x, uses BOOLEANIMAGE_UNCHECK; each later one uses
        // BOOLEANIMAGE_CHECK.
        if(bounds.x != cx) i = BOOLEANIMAGE_CHECK;
        g.drawImage(i, cx+2, bounds.y + 3);
        g.drawText(el, cx+18, bounds.y + 3);
    }

    public List getSample(List vals) {
        // Fewer than two values, even a single one, are replaced by two placeholder labels.
        if(vals != null && vals.size() >= 2) return vals;
        ArrayList l = new ArrayList();
        l.add(Messages.Graphics_draw_option_1);
        l.add(Messages.Graphics_draw_option_2);
        return l;
    }
}
