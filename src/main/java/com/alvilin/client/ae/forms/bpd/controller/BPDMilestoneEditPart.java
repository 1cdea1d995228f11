/*
 * Edit part for a milestone: a grey-bordered box holding a single label. refreshVisuals sets the
 * label to the milestone's name and the box's preferred size to the milestone's width by 20.
 * BPDPoolEditPart places this figure in the pool's milestone row, and a delete becomes a
 * DeleteMilestoneCommand.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.client.ae.forms.bpd.command.DeleteMilestoneCommand;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * A milestone of a pool: its name over its width in the pool's milestone row; it deletes as a
 * command.
 */
public class BPDMilestoneEditPart extends TWAbstractGraphicalEditPart
{
    /**
     * Every milestone has the same fixed height, whatever its width.
     */
    private static final int MILESTONE_HEIGHT = 20;

    protected IFigure createFigure()
    {
        Figure figure = new Figure();
        // StackLayout lets the single label fill the whole box.
        figure.setLayoutManager(new StackLayout());
        figure.setBorder(new LineBorder(ColorConstants.gray, 1));
        figure.add(new Label());
        return figure;
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy()
        {
            protected Command createDeleteCommand(GroupRequest request)
            {
                return new DeleteMilestoneCommand(BPDMilestoneEditPart.this);
            }
        });
    }

    protected void refreshVisuals()
    {
        // The label is the figure's first and only child, as added in createFigure.
        BPDMilestoneImpl milestone = (BPDMilestoneImpl) getModel();
        ((Label) getFigure().getChildren().get(0)).setText(milestone.getName());
        // For example, a milestone 200 wide, as CreateMilestoneCommand makes it, gets a preferred
        // size of 200 by 20.
        getFigure().setPreferredSize(new Dimension(milestone.getWidth(), MILESTONE_HEIGHT));
    }
}
