/*
 * Replaces one standard member's address in place and can undo it. execute finds the old address
 * and stores its position, and redo and undo both write at that stored position, so they depend on
 * execute having succeeded and on the list not having shifted since.
 */
package com.alvilin.client.ae.forms.participant.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Participant;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that puts another address in the place of one of a participant's
 * standard members; an empty address, or one the participant has already, changes nothing.
 */
public class ParticipantChangeMemberOperation extends TWEditorOperation
{
    private final Participant participant;

    private final String member;

    private final String changed;

    /**
     * Position of the first occurrence of member, set by execute.
     */
    private int index;

    public ParticipantChangeMemberOperation(Participant participant, String member, String changed)
    {
        super("Changing Participant Member");
        this.participant = participant;
        this.member = member;
        this.changed = changed;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        index = participant.getStandardMembers().indexOf(member);
        // Cancels when the old address is absent, when the new one is null or blank, or when the
        // new one is already a member; the last case also covers changing an address to itself.
        if (index < 0 || changed == null || changed.trim().length() == 0 || participant.getStandardMembers().contains(changed))
        {
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        participant.getStandardMembers().set(index, changed);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        participant.getStandardMembers().set(index, member);
        return Status.OK_STATUS;
    }
}
