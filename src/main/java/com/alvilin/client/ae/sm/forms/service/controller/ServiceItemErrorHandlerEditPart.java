package com.alvilin.client.ae.sm.forms.service.controller;

import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The error handler of a step: a small mark on the step's figure, a child of the step's edit part.
 */
public class ServiceItemErrorHandlerEditPart extends AbstractGraphicalEditPart
{
    protected IFigure createFigure()
    {
        Ellipse figure = new Ellipse();
        figure.setBounds(new Rectangle(0, 0, 12, 12));
        return figure;
    }

    protected void createEditPolicies()
    {
    }
}
