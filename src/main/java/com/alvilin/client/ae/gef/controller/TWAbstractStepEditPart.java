package com.alvilin.client.ae.gef.controller;

import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.persistence.TWProcessItemPort;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * A step of a diagram drawn by a TWAbstractStepFigure: its children are the ports its connections
 * end at (each a point of getPortsLocationIdToPoint, by its location id, on the step's icon), and
 * each change of its model object refreshes it.
 */
public abstract class TWAbstractStepEditPart extends TWAbstractGraphicalEditPart
{
    private final PropertyChangeListener defaultPropertyChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            twModelPropertyChanged(event);
        }
    };

    /** The ports' points by location id, relative to the step's icon. */
    public abstract Map getPortsLocationIdToPoint();

    /** How far the ports' points are moved from the icon's corner. */
    public Point getPortBoundsOffset()
    {
        return new Point();
    }

    /** The listener that hands the model's changes to twModelPropertyChanged. */
    public PropertyChangeListener getDefaultPropertyChangeListener()
    {
        return defaultPropertyChangeListener;
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        refresh();
    }

    public IFigure getContentPane()
    {
        return ((TWAbstractStepFigure) getFigure()).getContentFigure();
    }

    protected EditPart createChild(Object model)
    {
        if (model instanceof TWProcessItemPort)
        {
            EditPart port = new PortEditPart();
            port.setModel(model);
            return port;
        }
        return super.createChild(model);
    }

    /** Where the port of the location id lies on the step's content figure; null for none. */
    Point getPortPoint(String locationId)
    {
        Point point = (Point) getPortsLocationIdToPoint().get(locationId);
        if (point == null)
        {
            return null;
        }
        TWAbstractStepFigure figure = (TWAbstractStepFigure) getFigure();
        Object constraint = figure.getContentFigure().getLayoutManager().getConstraint(figure.getIconFigure());
        Rectangle icon = constraint instanceof Rectangle ? (Rectangle) constraint : new Rectangle();
        Rectangle ports = figure.getPortsRectangle();
        Rectangle iconBounds = figure.getIconFigure().getBounds();
        Point offset = getPortBoundsOffset();
        return new Point(icon.x + ports.x - iconBounds.x + offset.x + point.x, icon.y + ports.y - iconBounds.y + offset.y + point.y);
    }

    /** A port of the step: an invisible point its connection is drawn to. */
    private static class PortEditPart extends AbstractGraphicalEditPart implements NodeEditPart
    {
        protected IFigure createFigure()
        {
            return new Figure();
        }

        protected void createEditPolicies()
        {
        }

        private TWProcessItemPort getPort()
        {
            return (TWProcessItemPort) getModel();
        }

        protected List getModelSourceConnections()
        {
            return getPort().isSource() ? Collections.singletonList(getPort().getConnection()) : Collections.emptyList();
        }

        protected List getModelTargetConnections()
        {
            return getPort().isSource() ? Collections.emptyList() : Collections.singletonList(getPort().getConnection());
        }

        protected void refreshVisuals()
        {
            Point point = ((TWAbstractStepEditPart) getParent()).getPortPoint(getPort().getLocationId());
            if (point != null)
            {
                ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), new Rectangle(point.x - 1, point.y - 1, 2, 2));
            }
        }

        public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
        {
            return new ChopboxAnchor(getFigure());
        }

        public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
        {
            return new ChopboxAnchor(getFigure());
        }

        public ConnectionAnchor getSourceConnectionAnchor(Request request)
        {
            return new ChopboxAnchor(getFigure());
        }

        public ConnectionAnchor getTargetConnectionAnchor(Request request)
        {
            return new ChopboxAnchor(getFigure());
        }
    }
}
