/*
 * Draws a diagram flow as a polyline ending in an arrowhead, and lets the user drag its ends or
 * delete it. A delete request becomes a DeleteSequenceFlowCommand built from the flow model and
 * its diagram, so the deletion runs through the editor's command stack.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.client.ae.forms.bpd.command.DeleteSequenceFlowCommand;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * A sequence flow: a line with an arrow from its source flow object to its target; it deletes as a
 * command.
 */
public class SequenceFlowEditPart extends AbstractConnectionEditPart
{
    protected IFigure createFigure()
    {
        PolylineConnection connection = new PolylineConnection();
        // A default PolygonDecoration is an arrowhead; putting it on the target end makes the line
        // point from source to target.
        connection.setTargetDecoration(new PolygonDecoration());
        return connection;
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
        installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy()
        {
            protected Command getDeleteCommand(GroupRequest request)
            {
                // The model must be a BPDFlowImpl whose diagram is a
                // BPDBusinessProcessDiagramImpl, or these casts fail as soon as delete is asked
                // for.
                BPDFlowImpl flow = (BPDFlowImpl) getModel();
                return new DeleteSequenceFlowCommand((BPDBusinessProcessDiagramImpl) flow.getDiagram(), flow);
            }
        });
    }
}
