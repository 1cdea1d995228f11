package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * The figure of a working step of a service (a script, a connector, a nested service, a coach): a
 * framed box with the step's image, its name inside.
 */
public class ServiceItemStepWidget extends ServiceItemWidget
{
    private static final int WIDTH = 95;
    private static final int HEIGHT = 70;

    public ServiceItemStepWidget(ServiceItemEditPart serviceItemEditPart, Image iconImage)
    {
        super(serviceItemEditPart, iconImage);
        getIconFigure().setBorder(new LineBorder(ColorConstants.darkGray, 1));
        getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(0, 0, WIDTH, HEIGHT));
        if (hasNameLabel())
        {
            getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(0, HEIGHT / 2 - 8, WIDTH, -1));
        }
    }
}
