package com.alvilin.client.ae.forms.coachDesigner.shapes;

/**
 * A part of a section on the canvas (its header), drawn across the section's width; selecting it
 * selects the section.
 */
public abstract class AbstractSectionPartShape extends AbstractShape {
  public AbstractSectionPartShape() {
    addMouseListener(new org.eclipse.draw2d.MouseListener.Stub() {
      public void mousePressed(org.eclipse.draw2d.MouseEvent me) {
        select();
      }
    });
  }
}
