/*
 * Draws an exit point as an end-event icon with a name label below it, and places pre- and
 * post-script markers at fixed offsets.
 */
package com.alvilin.component.exitpoint.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class ExitPointWidget extends ServiceItemWidget {

  static final private Category logger = Category.getInstance(ExitPointWidget.class);

  private final static int IMAGE_TEXT_GAP = 30;
  private final static int BORDER_GAP = 3;
  private static final int INDICATOR_BORDER_GAP = 3;
  
  private static final Insets PORTS_INSETS = new Insets(-6, -6, 8, 12);


  public ExitPointWidget(ExitPointAE exitPointAE) {
    super(exitPointAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/end_event_32x32.gif"));

    IFigure contentFigure = getContentFigure();
    // A BORDER_GAP of 3 puts the icon at (4, 4). The label's y is 3 + icon height + 30, so 65 for
    // an icon 32 high, with width 58 and preferred height.
    contentFigure.getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP+1, BORDER_GAP+1, 60, -1));

    if (hasNameLabel()) {
      contentFigure.getLayoutManager().setConstraint(getNameLabel(), new Rectangle(BORDER_GAP+1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 58, -1));
    }
  }

  protected Insets getPortsToImageInsets() {
    return PORTS_INSETS;
  }

  public void addPreImage() {
    // The pre marker goes at (26, 18) and the post marker at (35, 18), each two pixels up and left
    // of the exception widget's positions.
    getContentFigure().add(getPreImage());
    getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(26, 18, -1, -1));
  }

  public void addPostImage() {
    getContentFigure().add(getPostImage());
    getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(35, 18, -1, -1));
  }
}
