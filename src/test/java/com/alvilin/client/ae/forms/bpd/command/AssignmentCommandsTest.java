/*
 * Checks through a GEF command stack that the add and remove assignment commands keep an
 * activity's pre and post assignment lists in order across undo and redo. One activity holds both
 * lists. Three additions run first, then one removal, then two undos and a redo. Each undo and
 * redo acts on the latest command left in the stack's history, so the order of these calls is what
 * the asserts depend on.
 */
package com.alvilin.client.ae.forms.bpd.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;

import org.eclipse.gef.commands.CommandStack;
import org.junit.Test;

/**
 * The rules of the assignment commands the Pre and post tab runs: a removed post assignment comes
 * back into the post assignments at its place, and an addition taken back is done again with the
 * same assignment.
 */
public class AssignmentCommandsTest
{
    @Test
    public void aRemovedPostAssignmentComesBackAtItsPlaceAndAnAdditionIsRedoneTheSame() throws Exception
    {
        // The casts reach createLane and createFlowObject, which are called here on the
        // implementation classes. The activity sits in a lane of the first pool of a new diagram.
        BPDFlowObjectImpl activity = (BPDFlowObjectImpl) ((BPDLaneImpl) ((BPDPoolImpl) BPDBusinessProcessDiagramFactory.getInstance()
            .createDiagram("Rules").getPools().get(0)).createLane("Clerk", 150)).createFlowObject("Activity", "Review");
        CommandStack stack = new CommandStack();
        // The boolean picks the list. False twice adds two post assignments and true adds one pre
        // assignment, so the post list then holds two and the pre list one.
        stack.execute(new AddAssignmentCommand(activity, false));
        stack.execute(new AddAssignmentCommand(activity, false));
        stack.execute(new AddAssignmentCommand(activity, true));
        BPDAssignmentImpl first = (BPDAssignmentImpl) activity.getPostAssignments().get(0);
        BPDAssignmentImpl pre = (BPDAssignmentImpl) activity.getPreAssignments().get(0);
        stack.execute(new RemoveAssignmentCommand(activity, first));
        assertEquals(1, activity.getPostAssignments().size());
        // This first undo reverts the removal. assertSame shows the same object goes back at index
        // 0, not a new one, and the pre list is left at one.
        stack.undo();
        assertSame(first, activity.getPostAssignments().get(0));
        assertEquals(2, activity.getPostAssignments().size());
        assertEquals(1, activity.getPreAssignments().size());
        // The second undo reverts the third command, the pre addition, which empties the pre list.
        // The redo must then put back the identical assignment, so the add command keeps the
        // instance it created.
        stack.undo();
        assertEquals(0, activity.getPreAssignments().size());
        stack.redo();
        assertSame(pre, activity.getPreAssignments().get(0));
    }
}
