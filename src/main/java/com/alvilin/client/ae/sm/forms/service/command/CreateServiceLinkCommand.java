package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Connects two steps of a service: from the start point it makes the target the service's first
 * step; from another step it adds a link leaving by the first end state of the step that no link
 * leaves by yet (else its first).
 */
public class CreateServiceLinkCommand extends Command
{
    private TWModelObject source;
    private TWModelObject target;
    private String sourcePortLocationId;
    private String targetPortLocationId;
    private TWProcessConnection createdConnection;
    private TWProcessItem oldStartItem;
    private TWProcessConnection copyFromConnection;
    private Point translation;

    public CreateServiceLinkCommand()
    {
        super(Messages.CreateServiceLinkCommand_connectionName);
    }

    public void setSource(TWModelObject source)
    {
        this.source = source;
    }

    public void setTarget(TWModelObject target)
    {
        this.target = target;
    }

    public void setSourcePortLocationId(String sourcePortLocationId)
    {
        this.sourcePortLocationId = sourcePortLocationId;
    }

    public void setTargetPortLocationId(String targetPortLocationId)
    {
        this.targetPortLocationId = targetPortLocationId;
    }

    /** A pasted link: the new one leaves by the same end state, with the same name and bend points. */
    public void setCopyFromConnection(TWProcessConnection copyFromConnection)
    {
        this.copyFromConnection = copyFromConnection;
    }

    /** How far the copied link's bend points move (from the old source step to the new). */
    public void setTranslation(Point translation)
    {
        this.translation = translation;
    }

    public TWProcessConnection getCreatedConnection()
    {
        return createdConnection;
    }

    /** A link goes from a step (or the start point) to another step, not into the start point. */
    public boolean canExecute()
    {
        return source instanceof TWProcessItem && target instanceof TWProcessItem && source != target && !(target instanceof TWProcessStartPoint)
                && !"ExitPoint".equals(((TWProcessItem) source).getTWComponentName());
    }

    public void execute()
    {
        TWProcessItem to = (TWProcessItem) target;
        TWProcess service = to.getParent();
        if (source instanceof TWProcessStartPoint)
        {
            oldStartItem = service.getStartProcessItem();
            service.setStartProcessItem(to);
            createdConnection = service.getStartLink();
        }
        else
        {
            TWProcessItem from = (TWProcessItem) source;
            TWProcessLink link = service.createProcessLink(from, to);
            if (copyFromConnection instanceof TWProcessLink)
            {
                TWProcessLink copied = (TWProcessLink) copyFromConnection;
                link.setEndStateId(copied.getEndStateId());
                link.setName(copied.getName());
                for (TWProcessLinkControlPoint point : copied.getLayoutData().getControlPoints())
                {
                    link.getLayoutData().getControlPoints().add(translation == null ? point
                        : new TWProcessLinkControlPoint(point.getX() + translation.x, point.getY() + translation.y));
                }
            }
            else
            {
                link.setEndStateId(nextEndStateId(service, from));
            }
            createdConnection = link;
        }
        if (sourcePortLocationId != null)
        {
            createdConnection.getFromItemPort().setLocationId(sourcePortLocationId);
        }
        if (targetPortLocationId != null)
        {
            createdConnection.getToItemPort().setLocationId(targetPortLocationId);
        }
    }

    /** The end state a new line from the step leaves by: the first that no line leaves by yet (else a new one, or the first). */
    static String nextEndStateId(TWProcess service, TWProcessItem from)
    {
        List<EndState> endStates;
        try
        {
            endStates = from.getTWComponentEndStates();
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        for (EndState endState : endStates)
        {
            if (service.findProcessLink(from, endState.getId()) == null)
            {
                return endState.getId();
            }
        }
        if (from.getTWComponentPO() != null && from.getTWComponentPO().canCreateEndStates())
        {
            return from.getTWComponentPO().createEndState().getId();
        }
        return endStates.isEmpty() ? null : endStates.get(0).getId();
    }

    public void undo()
    {
        if (createdConnection instanceof TWProcessLink)
        {
            ((TWProcessLink) createdConnection).remove();
        }
        else
        {
            ((TWProcessItem) target).getParent().setStartProcessItem(oldStartItem);
        }
    }

    public void redo()
    {
        if (createdConnection instanceof TWProcessLink)
        {
            ((TWProcessItem) target).getParent().getProcessLinks().add((TWProcessLink) createdConnection);
        }
        else
        {
            ((TWProcessItem) target).getParent().setStartProcessItem((TWProcessItem) target);
        }
    }
}
