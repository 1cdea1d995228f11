/*
 * Edit part for a lane, drawn by a BPDLaneWidget. Its content rectangle is the content pane, so
 * flow object figures are placed relative to it rather than to the name column. The XY layout
 * policy turns a dropped palette name into a CreateFlowObjectCommand and sends other create
 * requests to the pool's edit part. The same policy turns a flow object dragged in or within the
 * lane into a MoveFlowObjectCommand, and the component policy makes the lane's delete a
 * DeleteLaneCommand. refreshVisuals widens the lane so that each of its flow objects fits.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.command.CreateFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteLaneCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * A lane of a pool: its flow objects at their positions. A flow object of the palette dropped on
 * it is created there, one dragged in or within it moves there; the lane deletes as a command.
 */
public class BPDLaneEditPart extends TWAbstractGraphicalEditPart
{
    /** The room a flow object takes right of its position. */
    private static final int FLOW_OBJECT_ROOM = 150;

    protected IFigure createFigure()
    {
        return new BPDLaneWidget();
    }

    public IFigure getContentPane()
    {
        // Children's constraints are read in this rectangle's coordinates, which is why a drop
        // over the name column gives a negative x.
        return ((BPDLaneWidget) getFigure()).getContentRectangle();
    }

    public BPDLaneImpl getLane()
    {
        return (BPDLaneImpl) getModel();
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy()
        {
            protected Command createDeleteCommand(GroupRequest request)
            {
                return new DeleteLaneCommand(BPDLaneEditPart.this);
            }
        });
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy()
        {
            protected Command getCreateCommand(CreateRequest request)
            {
                // Flow object types arrive as String component names, such as "Activity" or "Start
                // Event". Other types go to the pool's edit part, which can also return null, and
                // null means the drop is refused.
                if (!(request.getNewObjectType() instanceof String))
                {
                    // a lane or a milestone is the pool's to make
                    return getHost().getParent().getCommand(request);
                }
                // The bounds are in the content pane's coordinates.
                Rectangle bounds = (Rectangle) getConstraintFor(request);
                CreateFlowObjectCommand command = new CreateFlowObjectCommand();
                command.setLane(getLane());
                command.setComponentType((String) request.getNewObjectType());
                // one dropped on the lane's name column stands at the lane's left edge
                command.setLocation(Math.max(bounds.x, 0), Math.max(bounds.y, 0));
                return command;
            }

            protected Command createAddCommand(EditPart child, Object constraint)
            {
                // A flow object dragged in from another lane moves into this lane.
                return createMoveCommand(child, constraint, getLane());
            }

            protected Command createChangeConstraintCommand(EditPart child, Object constraint)
            {
                // A move inside this lane passes null for the lane.
                return createMoveCommand(child, constraint, null);
            }

            protected Command getDeleteDependantCommand(Request request)
            {
                // Deleting a child adds no lane command; the flow object's own policy supplies the
                // delete.
                return null;
            }
        });
    }

    private Command createMoveCommand(EditPart child, Object constraint, BPDLaneImpl newLane)
    {
        // Only flow objects move in a lane; null refuses anything else.
        if (!(child instanceof FlowObjectEditPart))
        {
            return null;
        }
        Rectangle bounds = (Rectangle) constraint;
        MoveFlowObjectCommand command = new MoveFlowObjectCommand();
        command.setPart((BPDFlowObjectImpl) child.getModel());
        command.setEditPart((FlowObjectEditPart) child);
        command.setLane(newLane);
        command.setLocation(bounds.getLocation());
        // The figure's current size goes along with the new top-left point.
        command.setFlowObjectDimension(((GraphicalEditPart) child).getFigure().getSize());
        return command;
    }

    protected List getModelChildren()
    {
        return getLane().getFlowObjects();
    }

    protected void refreshVisuals()
    {
        BPDLaneWidget widget = (BPDLaneWidget) getFigure();
        widget.setName(getLane().getName());
        BPDPoolImpl pool = (BPDPoolImpl) getLane().getPool();
        // as wide as the pool, and wide enough to show each of its flow objects
        int width = pool == null ? 0 : pool.getDimension().getWidth();
        // For example, in a pool 600 wide, a flow object at x = 500 needs NAME_WIDTH + 650, so the
        // lane grows beyond 600. With no pool and no flow objects the width stays 0.
        for (Object flowObject : getLane().getFlowObjects())
        {
            width = Math.max(width, BPDLaneWidget.NAME_WIDTH + ((BPDFlowObjectImpl) flowObject).getPosition().getX() + FLOW_OBJECT_ROOM);
        }
        // The height comes from the model and is never widened.
        widget.setLaneSize(width, getLane().getHeight());
    }
}
