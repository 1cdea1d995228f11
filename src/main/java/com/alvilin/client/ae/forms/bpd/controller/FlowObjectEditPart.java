package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.client.ae.forms.bpd.command.CreateSequenceFlowCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.validator.util.BPDModelWrapper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * A flow object (activity, event, gateway) of a lane: its figure placed at its position, its
 * outgoing and incoming sequence flows as connections; a flow drawn from it to another flow object
 * and a delete run as commands. The kinds of flow object give the figure and the ports.
 */
public abstract class FlowObjectEditPart extends TWAbstractGraphicalEditPart implements NodeEditPart
{
    private TWBPDAEModel bpdAEDiagramModel;

    protected FlowObjectEditPart()
    {
    }

    public TWBPDAEModel getBPDAEDiagramModel()
    {
        return bpdAEDiagramModel;
    }

    public void setBPDAEDiagramModel(TWBPDAEModel bpdAEDiagramModel)
    {
        this.bpdAEDiagramModel = bpdAEDiagramModel;
    }

    /** The ports' points by location id, relative to the figure's icon. */
    public abstract Map getPortsLocationIdToPoint();

    /** Whether this flow object is an event attached to an activity's boundary. */
    public boolean isAttachedEvent()
    {
        return ((BPDFlowObjectImpl) getModel()).isAttachedToFlowObject();
    }

    /** Whether the flow object has its own icon in place of its component's standard image. */
    protected boolean hasIconUrl()
    {
        String iconUrl = ((BPDFlowObjectImpl) getModel()).getIconUrl();
        return iconUrl != null && iconUrl.length() > 0;
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy()
        {
            protected Command createDeleteCommand(GroupRequest request)
            {
                return new DeleteFlowObjectCommand((BPDFlowObjectImpl) getModel());
            }
        });
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GraphicalNodeEditPolicy()
        {
            protected Command getConnectionCreateCommand(CreateConnectionRequest request)
            {
                CreateSequenceFlowCommand command = new CreateSequenceFlowCommand();
                command.setSource((BPDFlowObjectImpl) getModel());
                request.setStartCommand(command);
                return command;
            }

            protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
            {
                CreateSequenceFlowCommand command = (CreateSequenceFlowCommand) request.getStartCommand();
                command.setTarget((BPDFlowObjectImpl) getModel());
                return command;
            }

            protected Command getReconnectSourceCommand(ReconnectRequest request)
            {
                return null;
            }

            protected Command getReconnectTargetCommand(ReconnectRequest request)
            {
                return null;
            }
        });
    }

    protected List getModelSourceConnections()
    {
        return ((BPDFlowObjectImpl) getModel()).getOutgoingFlows();
    }

    protected List getModelTargetConnections()
    {
        return ((BPDFlowObjectImpl) getModel()).getIncomingFlows();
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

    /** An activity's children are the events attached to it. */
    protected List getModelChildren()
    {
        return ((BPDFlowObjectImpl) getModel()).getAttachedEvents();
    }

    /** Attached events are placed on the figure's content (relative to its icon). */
    public IFigure getContentPane()
    {
        return ((FlowObjectWidget) getFigure()).getContentFigure();
    }

    /** A flow object moved can widen its lane; an event attached or detached changes the children. */
    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
        refreshChildren();
        refreshSourceConnections();
        refreshTargetConnections();
        refreshVisuals();
        if (getParent() instanceof BPDLaneEditPart)
        {
            ((BPDLaneEditPart) getParent()).refreshVisuals();
        }
    }

    /** Marks the figure with a red border and the messages as its tooltip; none clears the mark. */
    public void showValidationErrors(Set<BPDModelWrapper.BPDObjectTuple> errors)
    {
        if (errors == null || errors.isEmpty())
        {
            getFigure().setBorder(null);
            getFigure().setToolTip(null);
            return;
        }
        StringBuilder messages = new StringBuilder();
        for (BPDModelWrapper.BPDObjectTuple error : errors)
        {
            messages.append(messages.length() == 0 ? "" : "\n").append(error.getMessage());
        }
        getFigure().setBorder(new LineBorder(ColorConstants.red, 2));
        getFigure().setToolTip(new Label(messages.toString()));
    }

    /** Whether the figure is marked with what the validators found. */
    public boolean hasValidationErrors()
    {
        return getFigure().getBorder() != null;
    }

    /** The figure at the flow object's position in its lane, showing its name. */
    protected void refreshVisuals()
    {
        BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) getModel();
        FlowObjectWidget widget = (FlowObjectWidget) getFigure();
        widget.setName(flowObject.getName());
        if (isAttachedEvent() && getParent() instanceof FlowObjectEditPart)
        {
            // centred on the activity's port of its position
            Point port = (Point) ((FlowObjectEditPart) getParent()).getPortsLocationIdToPoint().get(flowObject.getPositionId());
            Dimension size = widget.getIconFigure().getPreferredSize();
            ((GraphicalEditPart) getParent()).setLayoutConstraint(this, widget, new Rectangle(
                port == null ? 0 : port.x - size.width / 2, port == null ? 0 : port.y - size.height / 2, -1, -1));
            return;
        }
        BPDLocationImpl position = flowObject.getPosition();
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, widget,
            new Rectangle(position.getX(), position.getY(), -1, -1));
    }
}
