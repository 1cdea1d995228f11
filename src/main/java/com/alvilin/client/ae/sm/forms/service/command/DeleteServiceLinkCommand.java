/*
 * Deletes either an ordinary link or the start link. An ordinary link is removed from the
 * service's link list, and its position is recorded for undo. The start link is removed by
 * clearing the service's first step, and undo sets the old first step back. There is no redo
 * override, so GEF's default redo calls execute again.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartLink;

import org.eclipse.gef.commands.Command;

/**
 * Removes a link of a service (the start link leaves the service without a first step); undo puts
 * it back.
 */
public class DeleteServiceLinkCommand extends Command
{
    private TWProcessConnection connection;
    private TWProcess service;
    private TWProcessItem oldStartItem;
    private int index;

    public DeleteServiceLinkCommand()
    {
        super(Messages.DeleteServiceLinkCommand_label);
    }

    public void setConnection(TWProcessConnection connection)
    {
        this.connection = connection;
    }

    public void setService(TWProcess service)
    {
        this.service = service;
    }

    public boolean canExecute()
    {
        // The start link needs the service set through setService, since this command gets no
        // service from it. An ordinary link's service is found from its source step.
        return connection instanceof TWProcessLink || (connection instanceof TWProcessStartLink && service != null);
    }

    public void execute()
    {
        if (connection instanceof TWProcessLink)
        {
            TWProcessLink link = (TWProcessLink) connection;
            // Any service set through setService is replaced here by the one that owns the link's
            // source step.
            service = link.getFromItem().getParent();
            // The position is taken before removal so undo reinserts the link where it was.
            index = service.getProcessLinks().indexOf(link);
            link.remove();
        }
        else
        {
            // The old first step is saved before it is cleared, since that is all undo needs to
            // restore the start link.
            oldStartItem = service.getStartProcessItem();
            service.setStartProcessItem(null);
        }
    }

    public void undo()
    {
        if (connection instanceof TWProcessLink)
        {
            service.getProcessLinks().add(index, (TWProcessLink) connection);
        }
        else
        {
            service.setStartProcessItem(oldStartItem);
        }
    }
}
