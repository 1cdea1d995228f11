/*
 * Draws a global exception item as its icon with a name label below, and places pre- and
 * post-script markers at fixed offsets. Unlike the exception widget, it has no image-only mode.
 */
package com.alvilin.component.globalexception.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class GlobalExceptionWidget extends ServiceItemWidget {

  static final private Category logger = Category.getInstance(GlobalExceptionWidget.class);

  private final static int IMAGE_TEXT_GAP = 30;
  private final static int BORDER_GAP = 5;
  private static final int INDICATOR_BORDER_GAP = 3;

  private static final Insets PORTS_INSETS = new Insets(-6, -6, 8, 12);

  public GlobalExceptionWidget(GlobalExceptionAE globalExceptionAE) {
    super(globalExceptionAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/global_exception_32x32.gif"));

    IFigure contentFigure = getContentFigure();
    // The icon sits at (6, 6) with width 60. The label starts at y = 5 + icon height + 30, for
    // example 67 for an icon 32 high, and is 58 wide.
    contentFigure.getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 60, -1));

    if (hasNameLabel()) {
      contentFigure.getLayoutManager().setConstraint(getNameLabel(),
              new Rectangle(BORDER_GAP + 1,
                      BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP,
                      58,
                      -1));
    }
  }

  protected Insets getPortsToImageInsets() {
    return PORTS_INSETS;
  }

  public void addPreImage() {
    // The markers sit at (26, 18) and (35, 18) at their preferred size. ServiceItemAE clears them
    // through removePreImage and removePostImage before calling these.
    getContentFigure().add(getPreImage());
    getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(26, 18, -1, -1));
  }

  public void addPostImage() {
    getContentFigure().add(getPostImage());
    getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(35, 18, -1, -1));
  }
}
