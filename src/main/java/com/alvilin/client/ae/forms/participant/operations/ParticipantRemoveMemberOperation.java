/*
 * Removes one standard member by position and restores it there on undo. execute records the index
 * of the member's first occurrence and cancels when the member is absent; redo and undo then work
 * on that recorded index.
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
 * Undoable editor operation that removes one standard member from a participant; undo puts it
 * back at its place.
 */
public class ParticipantRemoveMemberOperation extends TWEditorOperation
{
    private final Participant participant;

    private final String member;

    /**
     * Meaningful only after a successful execute.
     */
    private int index;

    public ParticipantRemoveMemberOperation(Participant participant, String member)
    {
        super("Removing Participant Member");
        this.participant = participant;
        this.member = member;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // Example: for members A, B, C and member B the index is 1; redo leaves A, C, and undo
        // inserts B at 1, giving A, B, C again.
        index = participant.getStandardMembers().indexOf(member);
        if (index < 0)
        {
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        participant.getStandardMembers().remove(index);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        participant.getStandardMembers().add(index, member);
        return Status.OK_STATUS;
    }
}
