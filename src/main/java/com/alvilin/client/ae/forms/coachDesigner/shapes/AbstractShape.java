package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasController;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.swt.graphics.Color;

/**
 * A figure of the coach design canvas that stands for one element of the coach's XML. Its state is
 * 0 normal, 1 highlighted (the mouse is over it), 3 selected; selecting it tells the canvas.
 */
public abstract class AbstractShape extends Shape {
  public static final int STATE_NORMAL = 0;
  public static final int STATE_HIGHLIGHTED = 1;
  public static final int STATE_SELECTED = 3;

  protected int controlState = STATE_NORMAL;
  protected boolean moving;
  private XmlObject model;
  private CoachDesignCanvasController canvasController;

  public void setCanvasController(CoachDesignCanvasController canvasController) {
    this.canvasController = canvasController;
  }

  /** Takes the element this shape shows; subclasses read what they draw from it. */
  public void syncModel(XmlObject model) {
    this.model = model;
    repaint();
  }

  public XmlObject getModel() {
    return model;
  }

  public boolean isMoving() {
    return moving;
  }

  public void setMoving(boolean moving) {
    this.moving = moving;
    repaint();
  }

  public void highlight() {
    setControlState(STATE_HIGHLIGHTED);
  }

  public void unhighlight() {
    setControlState(STATE_NORMAL);
  }

  /** Selects this shape on the canvas, which deselects the one selected before. */
  public void select() {
    if (canvasController != null) {
      canvasController.select(this);
    } else {
      setSelected(true);
    }
  }

  public void setSelected(boolean selected) {
    setControlState(selected ? STATE_SELECTED : STATE_NORMAL);
  }

  public boolean isSelected() {
    return controlState == STATE_SELECTED;
  }

  protected void setControlState(int controlState) {
    this.controlState = controlState;
    repaint();
  }

  protected Color getOutlineColor() {
    switch (controlState) {
      case STATE_HIGHLIGHTED:
        return CoachDesignerColorConstants.HIGHLIGHT_OUTLINE_COLOR;
      case STATE_SELECTED:
        return CoachDesignerColorConstants.SELECT_OUTLINE_COLOR;
      default:
        return ColorConstants.lightGray;
    }
  }

  protected void outlineShape(Graphics graphics) {
    if (controlState == STATE_NORMAL) {
      return;
    }
    graphics.setForegroundColor(getOutlineColor());
    graphics.setLineWidth(controlState == STATE_SELECTED ? 2 : 1);
    graphics.drawRectangle(getBounds().getCropped(new org.eclipse.draw2d.geometry.Insets(1)));
  }
}
