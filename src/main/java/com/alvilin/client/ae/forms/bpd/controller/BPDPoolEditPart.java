/*
 * Edit part for a pool. Its model children are the milestones followed by the lanes, and
 * addChildVisual sends each figure to the widget's milestone row or to its content rectangle,
 * converting the combined index. The container policy creates milestones and lanes and forwards
 * pool requests to the diagram. The vertical flow layout policy only reorders lanes inside the
 * pool through MoveLaneCommand, returning null for adds, creates and dependants. refreshVisuals
 * refreshes every child, so lanes re-read the pool's width.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.forms.bpd.command.CreateLaneCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateMilestoneCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveLaneCommand;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A pool of the diagram: its milestones in a row above its lanes. A lane or a milestone of the
 * palette dropped on it is added to it.
 */
public class BPDPoolEditPart extends TWAbstractGraphicalEditPart
{
    protected IFigure createFigure()
    {
        return new BPDPoolWidget();
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy()
        {
            protected Command getCreateCommand(CreateRequest request)
            {
                // A pool dropped on a pool is made by the diagram's edit part, which adds a new
                // pool.
                if (BPDPoolImpl.class.equals(request.getNewObjectType()))
                {
                    // a pool is the diagram's to make
                    return getHost().getParent().getCommand(request);
                }
                if (BPDMilestoneImpl.class.equals(request.getNewObjectType()))
                {
                    CreateMilestoneCommand command = new CreateMilestoneCommand();
                    command.setPool(getPool());
                    return command;
                }
                // Any other type is refused with null.
                if (!BPDLaneImpl.class.equals(request.getNewObjectType()))
                {
                    return null;
                }
                CreateLaneCommand command = new CreateLaneCommand();
                command.setPool(getPool());
                return command;
            }
        });
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new FlowLayoutEditPolicy()
        {
            /** The lanes stand one under the other. */
            protected boolean isHorizontal()
            {
                return false;
            }

            /** A lane dragged within its pool goes after the lane before the one it is dropped on. */
            protected Command createMoveChildCommand(EditPart child, EditPart after)
            {
                if (!(child instanceof BPDLaneEditPart))
                {
                    return null;
                }
                List lanes = getPool().getLanes();
                // With lanes [A, B, C], dropping before B gives after = B at index 1, so the lane
                // is placed after A. A null after gives the list size and places the lane after C.
                // A model missing from the list gives -1, which is clamped to 0, and then null is
                // passed as the lane to follow.
                int index = after == null ? lanes.size() : Math.max(lanes.indexOf(after.getModel()), 0);
                MoveLaneCommand command = new MoveLaneCommand();
                command.setLaneToMove((BPDViewLane) child.getModel());
                command.setPlaceAfterLane(index == 0 ? null : (BPDViewLane) lanes.get(index - 1));
                return command;
            }

            protected Command createAddCommand(EditPart child, EditPart after)
            {
                // Lanes are not taken from another pool here.
                return null;
            }

            protected Command getCreateCommand(CreateRequest request)
            {
                // Creation is left to the container policy.
                return null;
            }

            protected Command getDeleteDependantCommand(org.eclipse.gef.Request request)
            {
                return null;
            }
        });
    }

    public BPDPoolImpl getPool()
    {
        return (BPDPoolImpl) getModel();
    }

    /** The milestones, then the lanes. */
    protected List getModelChildren()
    {
        // Milestones must come first, because addChildVisual subtracts the milestone count from a
        // child's index to find a lane's place.
        List children = new ArrayList(getPool().getMilestones());
        children.addAll(getPool().getLanes());
        return children;
    }

    /** Milestones go in the milestone row, lanes in the content rectangle, each in model order. */
    protected void addChildVisual(EditPart childEditPart, int index)
    {
        BPDPoolWidget widget = (BPDPoolWidget) getFigure();
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        // For example, with 2 milestones, a lane at combined index 3 goes to content index 1.
        int milestones = getPool().getMilestones().size();
        if (childEditPart instanceof BPDMilestoneEditPart)
        {
            // A milestone's combined index is already its row index, since milestones lead the
            // list; the Math.min keeps it within the row's current child count.
            widget.getMilestoneRow().add(child, Math.min(index, widget.getMilestoneRow().getChildren().size()));
        }
        else
        {
            // The lane index is clamped between 0 and the rectangle's child count, so add never
            // gets an index out of range.
            widget.getContentRectangle().add(child, Math.min(Math.max(index - milestones, 0), widget.getContentRectangle().getChildren().size()));
        }
    }

    protected void removeChildVisual(EditPart childEditPart)
    {
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        // The figure is removed from whichever of the two containers holds it, found through its
        // parent.
        child.getParent().remove(child);
    }

    /** Pools and lanes reorder their children in place: the figures follow by removing and adding. */
    protected void reorderChild(EditPart editPart, int index)
    {
        // The figure comes out before the child list changes and goes back in after, so
        // addChildVisual maps the new index.
        removeChildVisual(editPart);
        getChildren().remove(editPart);
        getChildren().add(index, editPart);
        addChildVisual(editPart, index);
    }

    protected void refreshVisuals()
    {
        ((BPDPoolWidget) getFigure()).setName(getPool().getName());
        // Each child refreshes, so lanes recompute their width from the pool's dimension.
        for (Object child : getChildren())
        {
            ((EditPart) child).refresh();
        }
    }
}
