package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import org.eclipse.gef.commands.Command;

/**
 * Adds a step of a kind (its component name) to a service at a place, as the palette's entry for
 * that kind makes it; a kind that needs more at its creation has a subclass. Undo takes it out.
 */
public class CreateServiceItemCommandImpl extends Command
{
    private TWModelObject service;
    private String componentName;
    private String name;
    private int x;
    private int y;
    private TWProcessItem item;

    public CreateServiceItemCommandImpl()
    {
        super(Messages.CreateServiceItemCommand_label);
    }

    public void setService(TWModelObject service)
    {
        this.service = service;
    }

    public void setComponentName(String componentName)
    {
        this.componentName = componentName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setLocation(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public TWProcessItem getServiceItem()
    {
        return item;
    }

    /** The new step of the service, its component given its defaults. */
    public TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException
    {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent(componentName, name);
        newObject.assignDefaultValues();
        if (newObject.getTWComponentPO() instanceof Coach)
        {
            // a coach made here is designed in the coach designer: its layout is System Data's
            ((Coach) newObject.getTWComponentPO()).setLayoutRef(AlraNoLibraryModel.getRepositoryServerNode()
                .getSystemDataByName(POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME).getReferenceFromRoot());
            // its first design and that design's buttons now, so that a link drawn from it leaves by a button
            new CoachFormData(newObject);
        }
        return newObject;
    }

    public void execute()
    {
        try
        {
            item = createServiceItem(service, name, x, y);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        item.getLayoutData().setX(x);
        item.getLayoutData().setY(y);
    }

    public void undo()
    {
        item.remove();
    }

    public void redo()
    {
        ((TWProcess) service).getProcessItems().add(item);
    }
}
