package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditorClipboardData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Pastes the flow objects of the clipboard into the selected lane (a pool: its first lane) at the
 * point, the first of them there and the others as far from it as they were, with the sequence
 * flows between them, under new ids.
 */
public class PasteCommand extends Command
{
    /** The height MoveFlowObjectCommand takes for a flow object of unknown size. */
    private static final int FLOW_OBJECT_HEIGHT = 55;

    private final BPDLaneImpl lane;

    private Point location = new Point(0, 0);

    private final List<BPDFlowObjectImpl> pasted = new ArrayList<BPDFlowObjectImpl>();

    private final List<CreateSequenceFlowCommand> flowCommands = new ArrayList<CreateSequenceFlowCommand>();

    public PasteCommand(EditPartViewer viewer)
    {
        Object target = ((EditPart) ((IStructuredSelection) viewer.getSelection()).getFirstElement()).getModel();
        if (target instanceof BPDPoolImpl)
        {
            target = ((BPDPoolImpl) target).getLanes().get(0);
        }
        else if (target instanceof BPDFlowObjectImpl)
        {
            target = ((BPDFlowObjectImpl) target).getLane();
        }
        lane = target instanceof BPDLaneImpl ? (BPDLaneImpl) target : null;
    }

    /** Where the first flow object goes, relative to the lane's content. */
    public void setMouseLocationRelativeInTargetObject(Point location)
    {
        this.location = location;
    }

    public boolean canExecute()
    {
        return lane != null && Clipboard.getDefault().getContents() instanceof BPDEditorClipboardData;
    }

    public void execute()
    {
        BPDEditorClipboardData data = (BPDEditorClipboardData) Clipboard.getDefault().getContents();
        pasted.clear();
        flowCommands.clear();
        try
        {
            BPDLocationImpl first = data.getPositions().get(0);
            for (int i = 0; i < data.getFlowObjects().size(); i++)
            {
                BPDLocationImpl position = data.getPositions().get(i);
                Point point = new Point(location.x + position.getX() - first.getX(), location.y + position.getY() - first.getY());
                // kept inside the lane, as a flow object moved there is
                MoveFlowObjectCommand.adjustPosition(point, lane.getHeight(), FLOW_OBJECT_HEIGHT);
                pasted.add(lane.createFlowObject(data.getFlowObjects().get(i), point.x, point.y));
            }
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        for (int[] flow : data.getFlows())
        {
            CreateSequenceFlowCommand command = new CreateSequenceFlowCommand();
            command.setSource(pasted.get(flow[0]));
            command.setTarget(pasted.get(flow[1]));
            command.execute();
            flowCommands.add(command);
        }
    }

    public void undo()
    {
        for (CreateSequenceFlowCommand command : flowCommands)
        {
            command.undo();
        }
        try
        {
            for (BPDFlowObjectImpl flowObject : pasted)
            {
                flowObject.setFlowObjectParent(null);
            }
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** The flow objects the last paste made. */
    public List<BPDFlowObjectImpl> getPasted()
    {
        return pasted;
    }
}
