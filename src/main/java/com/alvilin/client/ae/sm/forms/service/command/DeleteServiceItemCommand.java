/*
 * Deletes a step and, before it, every link that leaves or enters it. It records where each
 * removed link and the step sat in the service's lists, and whether the step was the first step.
 * Undo puts the step back first, then the links at their old positions, then restores it as first
 * step if it was one.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes a step of a service with the links that leave or enter it (the start point stays);
 * undo puts them back.
 */
public class DeleteServiceItemCommand extends Command
{
    private final TWModelObject element;
    private TWProcess service;
    private int index;
    private final List<TWProcessLink> links = new ArrayList<TWProcessLink>();
    private final List<Integer> linkIndexes = new ArrayList<Integer>();
    /**
     * True when the deleted step was the service's first step, so undo can make it first again.
     */
    private boolean wasStart;

    public DeleteServiceItemCommand(TWModelObject element)
    {
        super(Messages.DeleteServiceLinkCommand_label);
        this.element = element;
    }

    public boolean canExecute()
    {
        // Only real steps can be deleted; the start point and anything that is not a
        // TWProcessItem, such as the global exception handler, cannot.
        return element instanceof TWProcessItem && !(element instanceof TWProcessStartPoint);
    }

    public void execute()
    {
        TWProcessItem item = (TWProcessItem) element;
        service = item.getParent();
        // Cleared so that a second run, such as a redo through execute, does not keep the links
        // from an earlier run.
        links.clear();
        linkIndexes.clear();
        List<TWProcessLink> all = service.getProcessLinks();
        for (int i = 0; i < all.size(); i++)
        {
            TWProcessLink link = all.get(i);
            // Outgoing links are matched by the step's id and incoming ones by the object itself.
            if (item.getId().equals(link.getFromItemId()) || link.getToItem() == item)
            {
                links.add(link);
                // Indexes are taken before anything is removed and in rising order, and undo
                // reinserts in that order. Removing links 1 and 3 from [a,b,c,d] leaves [a,c]; b
                // goes back at 1 and d at 3, giving [a,b,c,d].
                linkIndexes.add(i);
            }
        }
        for (TWProcessLink link : links)
        {
            link.remove();
        }
        // Checked before the step is removed, while it can still be compared with the first step.
        wasStart = service.getStartProcessItem() == item;
        if (wasStart)
        {
            service.setStartProcessItem(null);
        }
        // The position is read before removal, so undo can insert the step where it was.
        index = service.getProcessItems().indexOf(item);
        item.remove();
    }

    public void undo()
    {
        TWProcessItem item = (TWProcessItem) element;
        // The step goes back before its links, so every restored link has its step present again.
        service.getProcessItems().add(index, item);
        for (int i = 0; i < links.size(); i++)
        {
            service.getProcessLinks().add(linkIndexes.get(i), links.get(i));
        }
        if (wasStart)
        {
            service.setStartProcessItem(item);
        }
    }
}
