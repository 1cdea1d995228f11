package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Draws the widget part of a selection control (a drop-down, a list, radio buttons, ...) with up to
 * a few of its options.
 */
public interface ControlRenderer {
  void render(Graphics g, Rectangle bounds, List vals, ControlShape shape);
}
