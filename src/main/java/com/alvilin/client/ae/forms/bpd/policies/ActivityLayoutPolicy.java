package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.forms.bpd.command.MoveAttachedEventCommand;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An activity's layout role: nothing is created inside an activity; an event dragged onto the
 * activity, or along its boundary when it is attached there, is attached at the port nearest to
 * where it is dropped (MoveAttachedEventCommand). Other flow objects are laid out by their lane.
 */
public class ActivityLayoutPolicy extends LayoutEditPolicy
{
    protected EditPolicy createChildEditPolicy(EditPart child)
    {
        return new NonResizableEditPolicy();
    }

    protected Command getCreateCommand(CreateRequest request)
    {
        return null;
    }

    protected Command getMoveChildrenCommand(Request request)
    {
        return attach((ChangeBoundsRequest) request);
    }

    protected Command getAddCommand(Request request)
    {
        return attach((ChangeBoundsRequest) request);
    }

    private Command attach(ChangeBoundsRequest request)
    {
        CompoundCommand attach = new CompoundCommand();
        for (Iterator it = request.getEditParts().iterator(); it.hasNext();)
        {
            GraphicalEditPart part = (GraphicalEditPart) it.next();
            BPDViewFlowObject flowObject = (BPDViewFlowObject) part.getModel();
            if (!"Event".equals(flowObject.getComponent().getComponentType()))
            {
                return null;
            }
            // where the event's centre is dropped, relative to the activity's icon
            Rectangle bounds = part.getFigure().getBounds().getCopy();
            part.getFigure().translateToAbsolute(bounds);
            bounds = request.getTransformedRectangle(bounds);
            IFigure content = ((GraphicalEditPart) getHost()).getContentPane();
            content.translateToRelative(bounds);
            bounds.translate(content.getBounds().getLocation().getNegated());
            MoveAttachedEventCommand command = new MoveAttachedEventCommand();
            command.setEvent(flowObject);
            command.setBpdActivity((BPDViewFlowObject) getHost().getModel());
            command.setNewPositionId(nearestPort(((FlowObjectEditPart) getHost()).getPortsLocationIdToPoint(), bounds.getCenter()));
            attach.add(command);
        }
        return attach.unwrap();
    }

    /** The location id of the port nearest to the point. */
    static String nearestPort(Map ports, Point point)
    {
        String nearest = null;
        double distance = Double.MAX_VALUE;
        for (Iterator it = ports.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry port = (Map.Entry) it.next();
            double d = ((Point) port.getValue()).getDistance(point);
            if (d < distance)
            {
                distance = d;
                nearest = (String) port.getKey();
            }
        }
        return nearest;
    }
}
