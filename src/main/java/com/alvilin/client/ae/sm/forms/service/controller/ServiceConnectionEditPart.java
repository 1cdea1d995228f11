/*
 * Draws one link of a service as a polyline routed through the link's control points, with an
 * arrowhead at the target end and a label at the middle. While the part is active it listens to
 * the link's layout data, which holds those control points. refreshVisuals copies the control
 * points into bendpoints and sets the label to the name of the end state. Deleting the link builds
 * a DeleteServiceLinkCommand and gives it the service from the service model.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * A link of a service's diagram: a line with an arrow from one step's port to another's through its
 * bend points, named by the end state it leaves by; it deletes as a command.
 */
public class ServiceConnectionEditPart extends TWAbstractConnectionEditPart
{
    /**
     * Supplies the service to the delete command; the start link cannot find its service any other
     * way.
     */
    private final TWServiceModel serviceModel;

    /**
     * A single label per part: createFigure places it on the line, and refreshVisuals sets its
     * text.
     */
    private final Label label = new Label();

    public ServiceConnectionEditPart(TWServiceModel serviceModel)
    {
        this.serviceModel = serviceModel;
    }

    protected IFigure createFigure()
    {
        PolylineConnection connection = new PolylineConnection();
        // The router follows the bendpoint list that refreshVisuals sets as the routing
        // constraint.
        connection.setConnectionRouter(new BendpointConnectionRouter());
        // Decorating the target end puts the arrowhead where the link enters the next step.
        connection.setTargetDecoration(new PolygonDecoration());
        // The MIDDLE locator keeps the end state name at the line's midpoint as the line moves.
        connection.add(label, new ConnectionLocator(connection, ConnectionLocator.MIDDLE));
        return connection;
    }

    protected void createEditPolicies()
    {
        // Shows selection handles at both ends of the line.
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
        installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy()
        {
            // GEF asks this policy for the command when the link is deleted.
            protected Command getDeleteCommand(GroupRequest request)
            {
                DeleteServiceLinkCommand command = new DeleteServiceLinkCommand();
                command.setConnection((TWProcessConnection) getModel());
                // The service is set for every kind of link; an ordinary link's command takes its
                // service from the link's source step instead.
                command.setService(serviceModel.getService());
                return command;
            }
        });
    }

    public void activate()
    {
        // The listener is added after super.activate, and deactivate removes it before
        // super.deactivate, so it is present only while the part is active.
        super.activate();
        ((TWProcessConnection) getModel()).getLayoutData().addPropertyChangeListener(this);
    }

    public void deactivate()
    {
        ((TWProcessConnection) getModel()).getLayoutData().removePropertyChangeListener(this);
        // The listener is removed first, so no layout change reaches a part that is being torn
        // down.
        super.deactivate();
    }

    /** The line through its bend points, named by its end state. */
    protected void refreshVisuals()
    {
        // Absolute bendpoints take the control points as diagram coordinates, not as offsets from
        // the ends.
        List<Bendpoint> bendpoints = new ArrayList<Bendpoint>();
        for (TWProcessLinkControlPoint point : ((TWProcessConnection) getModel()).getLayoutData().getControlPoints())
        {
            bendpoints.add(new AbsoluteBendpoint(point.getX(), point.getY()));
        }
        getConnectionFigure().setRoutingConstraint(bendpoints);
        // The start link, or any link with no end state, gets an empty label; endStateName runs
        // only when there is an id to look up.
        label.setText(getModel() instanceof TWProcessLink && ((TWProcessLink) getModel()).getEndStateId() != null
                ? endStateName((TWProcessLink) getModel()) : "");
    }

    /** The name of the end state the link leaves by (a coach's: its button's), else its id. */
    private static String endStateName(TWProcessLink link)
    {
        try
        {
            // The end states are matched by id, and the first match supplies the name.
            for (EndState endState : link.getFromItem().getTWComponentEndStates())
            {
                if (link.getEndStateId().equals(endState.getId()))
                {
                    return endState.getName();
                }
            }
        }
        catch (AlraNoException e)
        {
            // Rethrown as a runtime exception because refreshVisuals cannot throw AlraNoException.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        // When no end state of the source step has this id, the raw id is shown.
        return link.getEndStateId();
    }
}
