/*
 * Moves a workflow along the outgoing link chosen by an end state. Given the process item that
 * just finished and the end state it reached, it finds the link leaving that item for that end
 * state and queues a job at the link's target item. performAction runs the inherited action first,
 * then looks up the process through the inherited getProcess and scans its links.
 */
package com.alvilin.component.common.workflow.action;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionJob;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.server.core.Messages;

import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ContinueWithEndStateWMAction extends WMActionImpl
{
    private static final Category logCat = Logger.getLogger(ContinueWithEndStateWMAction.class.getName());

    /**
     * Its id selects the link; a null id stops the action with a localized error.
     */
    private EndState endState;
    /**
     * Used as the left side of equals against each link's source item id, so it must not be null.
     */
    private ID<POType.ProcessItem> fromProcessItemId;
    private Reference<POType.TWProcess> fromProcessRef;


    public ContinueWithEndStateWMAction(int stackAction, Reference<POType.TWProcess> fromProcessRef, ID<POType.ProcessItem> fromProcessItemId, EndState endState)
    {
        super(stackAction);
        this.fromProcessRef = fromProcessRef;
        this.fromProcessItemId = fromProcessItemId;
        this.endState = endState;
    }

    public void performAction(ExecutionContext execContext) throws WorkflowManagerException
    {
        if (logCat.isDebugEnabled())
        {
            logCat.debug("ContinueWithEndStateWMAction.performAction(), fromProcessItemId = " + fromProcessItemId +
                    ", endStateId = " + endState.getId());
        }

        super.performAction(execContext);

        try
        {
            String endStateId = endState.getId();
            if (endStateId == null)
                throw new WorkflowManagerException(Messages.getMessage("component.common.workflow.action.ContinueWithEndStateWMAction.end_state_id_is_null",
                    LocaleUtils.getCurrentUserLocale()));

            TWProcess process = getProcess(execContext, fromProcessRef);
            ID<POType.ProcessItem> toProcessItemId = getToProcessItemIdFor(process, fromProcessItemId, endStateId);

            // The queued job targets the found item in the same process reference the action was
            // built with, so an end-state move never leaves the process.
            execContext.pushJob(new ExecutionJob(execContext, fromProcessRef, toProcessItemId));
        }
        catch (Exception e)
        {
            // The null-id error and the missing-link error thrown inside this block also pass
            // through this conversion.
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
    }

    /**
     * Returns the target of the first matching link in the process's link order, where a match has
     * the given source item and an end state id equal to the given one. A link with a null end
     * state id never matches. For example, links A→B on "ok" and A→C on "fail" send item A with
     * "fail" to C.
     */
    private ID<POType.ProcessItem> getToProcessItemIdFor(TWProcess process, ID<POType.ProcessItem> fromProcessItemId, String endStateId)
        throws WorkflowManagerException
    {
        for (Iterator iterator = process.getProcessLinks().iterator(); iterator.hasNext();)
        {
            TWProcessLink current = (TWProcessLink) iterator.next();
            if (fromProcessItemId.equals(current.getFromItem().getId())
                    && endStateId.equals(current.getEndStateId()))
            {
                return current.getToItem().getId();
            }
        }

        // No link matched, so both keys are logged before the localized error is raised, to make
        // the failing pair traceable.
        logCat.error("Cannot find next process item, fromProcessItemId = " + fromProcessItemId +
                ", endState = " + endStateId);

        throw new WorkflowManagerException(Messages.getMessage("component.common.workflow.action.ContinueWithEndStateWMAction.to_process_item_is_not_defined",
                    LocaleUtils.getCurrentUserLocale()));
    }
}
