package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.AbstractBPDEventActionImplementation;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Gives an event the action of another implementation (a timer, a message, a tracking point, a
 * terminate), or none: the event's actions are replaced by the one new action; undo puts back the
 * actions it had, redo the new one again.
 */
public class ChangeEventActionCommand extends Command
{
    private final BPDEventImpl event;
    private final AbstractBPDEventActionImplementation implementation;
    private List<BPDEventAction> before;
    private List<BPDEventAction> after;

    public ChangeEventActionCommand(BPDEventImpl event, AbstractBPDEventActionImplementation implementation)
    {
        super("Changing the event's implementation");
        this.event = event;
        this.implementation = implementation;
    }

    public void execute()
    {
        before = new ArrayList<BPDEventAction>(event.getEventActions());
        event.getEventActions().clear();
        if (implementation != null)
        {
            event.addEventAction(implementation);
        }
        after = new ArrayList<BPDEventAction>(event.getEventActions());
    }

    public void undo()
    {
        event.getEventActions().clear();
        event.getEventActions().addAll(before);
    }

    public void redo()
    {
        event.getEventActions().clear();
        event.getEventActions().addAll(after);
    }
}
