/*
 * Edit part for the diagram model. Its children are the model's pools, stacked vertically by a
 * ToolbarLayout. Its container policy answers every create request it receives with a
 * CreateNewPoolCommand; the pool edit part forwards pool requests here. On any property change it
 * refreshes all flow object parts in the viewer, so that connections are rebuilt from the model's
 * flows.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.command.CreateNewPoolCommand;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The diagram: its pools one under the other; a pool of the palette dropped on it is added.
 */
public class BPDDiagramEditPart extends TWAbstractGraphicalEditPart
{
    protected IFigure createFigure()
    {
        Figure figure = new Figure();
        // A vertical layout puts 10 pixels between pools, and the border adds a 10-pixel margin
        // around them all.
        ToolbarLayout layout = new ToolbarLayout(false);
        layout.setSpacing(10);
        figure.setLayoutManager(layout);
        figure.setBorder(new MarginBorder(10));
        return figure;
    }

    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy()
        {
            protected Command getCreateCommand(CreateRequest request)
            {
                // No type check happens here, so any create request that reaches this policy
                // yields a new pool.
                CreateNewPoolCommand command = new CreateNewPoolCommand();
                command.setDiagram((BPDBusinessProcessDiagramImpl) getModel());
                return command;
            }
        });
    }

    /** A flow added or removed: the flow objects' connections follow. */
    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        // The registry's values are copied first, because refreshing parts can add or remove
        // entries while the loop runs; each flow object part's refresh re-reads its incoming and
        // outgoing flows.
        for (Object part : new java.util.ArrayList(getViewer().getEditPartRegistry().values()))
        {
            if (part instanceof com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart)
            {
                ((EditPart) part).refresh();
            }
        }
    }

    protected List getModelChildren()
    {
        return ((BPDBusinessProcessDiagramImpl) getModel()).getPools();
    }

    /** The pools' figures follow a change of their order. */
    protected void reorderChild(EditPart editPart, int index)
    {
        // The figure is removed before the child list changes and added back after, so the
        // figure's index matches the child's new index.
        removeChildVisual(editPart);
        getChildren().remove(editPart);
        getChildren().add(index, editPart);
        addChildVisual(editPart, index);
    }
}
