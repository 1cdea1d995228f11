/*
 * Draws a blue unfilled rectangle on the feedback layer around the selected step and keeps it over
 * the step while the step's figure moves. A figure listener redraws the frame on each move. Hiding
 * the frame removes both the frame and the listener.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * Frames a selected step of a service.
 */
public class ServiceItemSelectionEditPolicy extends SelectionEditPolicy
{
    private IFigure frame;

    private final FigureListener tracker = new FigureListener()
    {
        // Each move rebuilds the frame at the figure's new bounds.
        public void figureMoved(IFigure source)
        {
            showSelection();
        }
    };

    protected void showSelection()
    {
        // Clearing first keeps one frame and one listener even when showSelection runs again on a
        // move.
        hideSelection();
        IFigure figure = ((GraphicalEditPart) getHost()).getFigure();
        Rectangle bounds = figure.getBounds().getCopy();
        // The figure's bounds are made absolute and then relative to the feedback layer, because
        // the two figures can lie in different coordinate spaces.
        figure.translateToAbsolute(bounds);
        frame = new RectangleFigure();
        frame.setForegroundColor(ColorConstants.blue);
        ((RectangleFigure) frame).setFill(false);
        getLayer(org.eclipse.gef.LayerConstants.FEEDBACK_LAYER).add(frame);
        frame.translateToRelative(bounds);
        // The frame is grown by 2 pixels on each side, so a 100x40 figure at (10,10) gets a 104x44
        // frame at (8,8).
        frame.setBounds(bounds.expand(2, 2));
        figure.addFigureListener(tracker);
    }

    protected void hideSelection()
    {
        if (frame != null)
        {
            ((GraphicalEditPart) getHost()).getFigure().removeFigureListener(tracker);
            // The frame removes itself from whatever layer holds it, so hiding needs no lookup of
            // the layer.
            frame.getParent().remove(frame);
            frame = null;
        }
    }
}
