/*
 * Draws an exception item as an icon with a centered name label below it, and places pre- and
 * post-script markers at fixed spots. It also has a compact 29 by 29 image-only mode that matches
 * getAttachedFlowObjectDimension. Once showImageOnly has run, the name label is gone and setName
 * does nothing.
 */
package com.alvilin.component.exception.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class ExceptionWidget extends ServiceItemWidget {

  static final private Category logger = Category.getInstance(ExceptionWidget.class);
  
  private final static int IMAGE_TEXT_GAP = 30;
  private final static int BORDER_GAP = 5;
  private static final int INDICATOR_BORDER_GAP = 3;
  private static final int ATTACHED_BORDER_GAP = 2;

  private boolean isShowOnlyImage;

  private static final Insets PORTS_INSETS = new Insets(-6, -6, 8, 12);
  
  private static final Color BACKGROUND_COLOR = new Color(null, 100, 100, 100);

  public ExceptionWidget(ExceptionAE exceptionAE) {
    super(exceptionAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/exception_32x32.gif"));

    IFigure contentFigure = getContentFigure();
    // The icon sits at (6, 6), 60 wide, and a height of -1 lets the layout use its preferred
    // height. The label starts 30 px below the icon, so for an icon 32 high its y is 5 + 32 + 30 =
    // 67.
    contentFigure.getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 60, -1));

    if (hasNameLabel()) {
      contentFigure.getLayoutManager().setConstraint(getNameLabel(),
              new Rectangle(BORDER_GAP + 1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 58, -1));
    }
  }

  protected Insets getPortsToImageInsets() {
    return PORTS_INSETS;
  }

  public void setName(String text) {
    // In image-only mode the label is no longer in the content figure, so name changes are
    // ignored.
    if (!isShowOnlyImage) {
      getNameLabel().setText(formatTextForLabel(text, 48));
      getNameLabel().setTextAlignment(PositionConstants.CENTER);
      getNameLabel().setBackgroundColor(BACKGROUND_COLOR);
    }
  }

  public void showImageOnly() {
    // The flag makes this run once; a second call would try to remove a label that is no longer a
    // child.
    if (!isShowOnlyImage) {
      getContentFigure().remove(getNameLabel());
      isShowOnlyImage = true;
      getContentFigure().getLayoutManager()
              .setConstraint(getIconFigure(), new Rectangle(INDICATOR_BORDER_GAP, INDICATOR_BORDER_GAP, 29, 29));
    }
  }

  public Dimension getAttachedFlowObjectDimension() {
    return new Dimension(29, 29);
  }
  
  public void addPreImage() {
    // The pre marker goes at (28, 20) and the post marker at (37, 20), 9 px apart, both at
    // preferred size.
    getContentFigure().add(getPreImage());
    getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(28, 20, -1, -1));    
  }  
  
  public void addPostImage() {
    getContentFigure().add(getPostImage());
    getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(37,  20, -1, -1));    
  }
}
