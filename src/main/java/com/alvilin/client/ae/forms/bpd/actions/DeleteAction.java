/*
 * Deletes the current selection by asking each selected edit part for its delete command and
 * running them together, as one compound command, through the editor of the viewer. Enablement is
 * decided once at construction, and run builds the command again from the selection at that time.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.action.Action;

/**
 * Deletes the selected parts of the diagram (flow objects, flows, lanes, milestones) as one
 * command, each as its part's delete command does.
 */
public class DeleteAction extends Action
{
    /**
     * Must be a TWDiagramGraphicalViewer, since run casts it to reach the editor.
     */
    private final EditPartViewer viewer;

    public DeleteAction(EditPartViewer viewer)
    {
        super(Messages.Action_name_delete);
        this.viewer = viewer;
        // The compound command cannot execute when it is empty or when any part's command cannot
        // execute, so a selection with nothing deletable stays disabled.
        setEnabled(!viewer.getSelectedEditParts().isEmpty() && getDeleteCommand().canExecute());
    }

    public void run()
    {
        ((TWDiagramGraphicalViewer) viewer).getTWDiagramEditor().executeCommand(getDeleteCommand());
    }

    private Command getDeleteCommand()
    {
        CompoundCommand command = new CompoundCommand(Messages.Action_name_delete);
        for (Object part : viewer.getSelectedEditParts())
        {
            // A part that returns no command adds nothing to the compound, since GEF's
            // CompoundCommand ignores null.
            command.add(((EditPart) part).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
        }
        return command;
    }
}
