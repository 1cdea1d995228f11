/*
 * Holds the canvas's shared colors and fonts as static constants, created once when the class
 * loads. The private constructor keeps the class from being instantiated. The colors are RGB
 * values created without a device. The fonts use the default display and the face "Sans": 10 point
 * bold for headers and 9 point for labels.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * The colors and fonts of the coach design canvas.
 */
public class CoachDesignerColorConstants {
  /**
   * These are the header fills for the normal, highlighted and selected states; the selected fill
   * is the darkest of the three.
   */
  public static final Color HEADER_NORMAL_FILL_COLOR = new Color(null, 74, 108, 156);
  public static final Color HEADER_HIGHLIGHT_FILL_COLOR = new Color(null, 96, 132, 180);
  public static final Color HEADER_SELECT_FILL_COLOR = new Color(null, 42, 72, 120);
  public static final Color HEADER_SUBHEADER_COLOR = new Color(null, 184, 200, 222);
  public static final Color HEADER_FONT_COLOR = new Color(null, 255, 255, 255);
  /**
   * AbstractShape.getOutlineColor picks between these two outline colors by the shape's state.
   */
  public static final Color HIGHLIGHT_OUTLINE_COLOR = new Color(null, 128, 160, 208);
  public static final Color SELECT_OUTLINE_COLOR = new Color(null, 32, 64, 192);
  public static final Color LABEL_FONT_COLOR = new Color(null, 0, 0, 0);
  /**
   * The fonts are made on Display.getDefault() at class load.
   */
  public static final Font HEADER_FONT = new Font(Display.getDefault(), "Sans", 10, SWT.BOLD);
  public static final Font LABEL_FONT = new Font(Display.getDefault(), "Sans", 9, SWT.NORMAL);

  private CoachDesignerColorConstants() {
  }
}
