package com.alvilin.client.ae.forms.participant.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Participant;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that adds a standard member (its address, "USER:" or "GROUP:" and a
 * name) at the end of a participant's members; a member the participant has already is not added
 * again.
 */
public class ParticipantAddMemberOperation extends TWEditorOperation
{
    private final Participant participant;

    private final String member;

    public ParticipantAddMemberOperation(Participant participant, String member)
    {
        super("Adding Participant Member");
        this.participant = participant;
        this.member = member;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        if (participant.getStandardMembers().contains(member))
        {
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        participant.getStandardMembers().add(member);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        participant.getStandardMembers().remove(participant.getStandardMembers().lastIndexOf(member));
        return Status.OK_STATUS;
    }
}
