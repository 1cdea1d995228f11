/*
 * Turns a service into the root diagram on a freeform layer. Its children are the start point, the
 * steps, and the global exception handler when there is one. The layout policy turns a drag into a
 * MoveServiceItemCommand and a palette drop into the template's creation command, set with the
 * service and the drop point. While active, the part listens to the editor's command stack. After
 * every change it rebuilds its children from the model and refreshes each child, so items added,
 * removed or moved by any command show up.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.sm.forms.service.command.MoveServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceItemCreationTemplate;
import com.alvilin.client.ae.sm.forms.service.palette.command.CreateServiceItemCommandImpl;
import com.alvilin.client.persistence.TWProcess;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The diagram of a service: its start point and its steps where their layout puts them; a step
 * made from the palette or moved runs as a command, and each command run, undone or redone
 * draws the diagram again.
 */
public class ServiceEditPart extends TWAbstractGraphicalEditPart implements CommandStackListener
{
    protected IFigure createFigure()
    {
        // A freeform layer grows to fit its children, and FreeformLayout places each child where
        // its layout constraint puts it.
        FreeformLayer layer = new FreeformLayer();
        layer.setLayoutManager(new FreeformLayout());
        return layer;
    }

    private TWServiceModel getServiceModel()
    {
        return (TWServiceModel) getModel();
    }

    protected List getModelChildren()
    {
        // Children are ordered with the start point first, then the steps in list order, then the
        // handler; refreshChildren matches the edit parts to this list.
        TWProcess service = getServiceModel().getService();
        List children = new ArrayList();
        children.add(service.getStartPoint());
        children.addAll(service.getProcessItems());
        // The handler is listed only while the service has one, so undoing its creation drops its
        // edit part on the next refresh.
        if (service.getGlobalExceptionHandler() != null)
        {
            children.add(service.getGlobalExceptionHandler());
        }
        return children;
    }

    protected void createEditPolicies()
    {
        // GEF's root component policy keeps the diagram itself from being deleted.
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy()
        {
            protected EditPolicy createChildEditPolicy(EditPart child)
            {
                // Children can be dragged but show no resize handles.
                return new NonResizableEditPolicy();
            }

            protected Command createChangeConstraintCommand(EditPart child, Object constraint)
            {
                MoveServiceItemCommand command = new MoveServiceItemCommand();
                command.setServiceItem(child.getModel());
                // Only the top-left point of the new bounds is used; any size in the constraint is
                // ignored.
                command.setLocation(((Rectangle) constraint).getLocation());
                return command;
            }

            protected Command getCreateCommand(CreateRequest request)
            {
                // A drop of anything but a service item template gives null, which GEF treats as
                // not allowed.
                if (!(request.getNewObject() instanceof ServiceItemCreationTemplate))
                {
                    return null;
                }
                CreateServiceItemCommandImpl command = ((ServiceItemCreationTemplate) request.getNewObject()).createCommand();
                // The constraint gives the drop point in the layer's coordinates, and that point
                // becomes the new step's location.
                Rectangle constraint = (Rectangle) getConstraintFor(request);
                command.setService(getServiceModel().getService());
                command.setLocation(constraint.x, constraint.y);
                return command;
            }
        });
    }

    public void activate()
    {
        super.activate();
        // Added after super.activate and removed in deactivate before super.deactivate, so
        // refreshes happen only while the part is active.
        getViewer().getEditDomain().getCommandStack().addCommandStackListener(this);
    }

    public void deactivate()
    {
        getViewer().getEditDomain().getCommandStack().removeCommandStackListener(this);
        super.deactivate();
    }

    /** A command changed the service: its steps and each step's links are drawn again. */
    public void commandStackChanged(EventObject event)
    {
        // refreshChildren first adds and removes edit parts to match getModelChildren, and
        // refreshing every child afterwards updates positions and links that changed without a
        // child being added.
        refreshChildren();
        for (Iterator it = getChildren().iterator(); it.hasNext();)
        {
            ((EditPart) it.next()).refresh();
        }
    }
}
