/*
 * Copies or cuts the flow objects behind the selected edit parts of a viewer. The enabled state is
 * taken once from the selection at construction, and run collects the selection again, so an empty
 * selection then does nothing. Clipboard contents are set before any deletion, and a cut deletes
 * through the editor of the viewer.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditorClipboardData;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;
import com.alvilin.client.ae.resource.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.action.Action;

/**
 * Puts the selected flow objects, with the sequence flows between them, on the clipboard; a cut
 * then deletes them as one command.
 */
public class CutOrCopyAction extends Action
{
    /**
     * For a cut this must be a TWDiagramGraphicalViewer, since run casts it to reach the editor.
     */
    private final EditPartViewer viewer;

    /**
     * Chooses both the action's label and whether run deletes after copying.
     */
    private final boolean cut;

    public CutOrCopyAction(EditPartViewer viewer, boolean cut)
    {
        super(cut ? Messages.Action_name_cut : Messages.Action_name_copy);
        this.viewer = viewer;
        this.cut = cut;
        setEnabled(!getSelectedFlowObjects().isEmpty());
    }

    public void run()
    {
        List<BPDFlowObjectImpl> flowObjects = getSelectedFlowObjects();
        // The selection may have changed since construction; with no flow objects the clipboard is
        // left untouched.
        if (flowObjects.isEmpty())
        {
            return;
        }
        // Set before the delete so the clipboard holds the objects the cut removes.
        Clipboard.getDefault().setContents(new BPDEditorClipboardData(flowObjects));
        if (cut)
        {
            // One compound command, so a single undo restores every flow object the cut removed.
            CompoundCommand command = new CompoundCommand(Messages.Action_name_cut);
            for (BPDFlowObjectImpl flowObject : flowObjects)
            {
                command.add(new DeleteFlowObjectCommand(flowObject));
            }
            ((TWDiagramGraphicalViewer) viewer).getTWDiagramEditor().executeCommand(command);
        }
    }

    /** The flow objects among the selected parts. */
    private List<BPDFlowObjectImpl> getSelectedFlowObjects()
    {
        List<BPDFlowObjectImpl> flowObjects = new ArrayList<BPDFlowObjectImpl>();
        for (Object part : viewer.getSelectedEditParts())
        {
            // Selected parts whose model is not a flow object, such as flows or lanes, are
            // skipped.
            if (((EditPart) part).getModel() instanceof BPDFlowObjectImpl)
            {
                flowObjects.add((BPDFlowObjectImpl) ((EditPart) part).getModel());
            }
        }
        return flowObjects;
    }
}
