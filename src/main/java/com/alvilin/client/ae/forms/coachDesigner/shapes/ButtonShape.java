/*
 * Draws a coach-designer button from three images, with a centered text label. The images are
 * loaded once per class. The constructor sizes the shape from the left image's height. setText
 * converts the text and widens the preferred size to fit it.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ButtonShape extends com.alvilin.client.ae.forms.coachDesigner.shapes.AbstractShape {
   private Label text = new Label();
   /**
    * Static and loaded at class initialization, so the plugin must be available before the first
    * ButtonShape is created.
    */
   static Image btn_left = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONL);
   static Image btn_middle = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONM);
   static Image btn_right = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONR);

   public ButtonShape() {
      // Height is the left image's height plus 2; width starts at 80, with a minimum of 60.
      setSize(80,btn_left.getBounds().height+2);
      setMinimumSize( new Dimension(60, btn_left.getBounds().height+2));
      setLayoutManager(new BorderLayout());
      setBorder(new MarginBorder(3));

      // Replaces the label created by the field initializer, so only this one is added to the
      // figure.
      text = new Label();
      this.add(text, BorderLayout.CENTER);
      text.setFont(CoachDesignerColorConstants.LABEL_FONT);
      text.setForegroundColor(ColorConstants.black);
      setText(Messages.Button_label);
   }

   protected void fillShape(Graphics graphics) {
      Rectangle b = this.getBounds();
      // The right image's width w is used for both ends. The middle strip starts w past the left
      // edge and spans the width minus 2w; for bounds width 80 and w 5, it starts at x+5 and is 70
      // wide.
      int w = btn_right.getBounds().width;
      graphics.drawImage(btn_left,new Point(b.x,b.y));
      graphics.drawImage(btn_right,new Point(b.x+b.width-w,b.y));
      org.eclipse.swt.graphics.Rectangle t = btn_middle.getBounds();
      Rectangle src = new Rectangle(t.x,t.y,t.width,t.height);
      Rectangle dest = new Rectangle(w+b.x,b.y,b.width-w*2,b.height);
      // Scales the whole middle image into the destination strip.
      graphics.drawImage(btn_middle, src, dest );
   }

   protected void outlineShape( Graphics graphics ) {
      // no outline is drawn; the button images make up the whole shape
   }

   public void setText( String text ) {
      this.text.setText( ShapeHelper.convertLanguageString(text) );
      // Preferred width is the label's width plus 10, at least 60: a 72-pixel label gives 82, a
      // 30-pixel label gives 60. The preferred height omits the +2 used in the constructor.
      int w = 60;
      if (this.text.getPreferredSize().width+10>w) {
         w = this.text.getPreferredSize().width+10;
      }
      this.setPreferredSize( w, btn_left.getBounds().height );
   }

}
