package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.forms.bpd.command.AddAssignmentCommand;
import com.alvilin.client.ae.forms.bpd.command.RemoveAssignmentCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;

/**
 * The list requests of a flow object's Pre and post section (the add link of its pre or post
 * assignments, a row's delete column), run as commands of the diagram editor. A sheet that shows
 * the section adds it as its view's list listener; the rows' from and to change through the
 * sheet's property changes.
 */
public class AssignmentListController implements PropertyListEventListener
{
    private final TWDiagramEditor editor;
    private final BPDFlowObjectImpl flowObject;

    public AssignmentListController(TWDiagramEditor editor, BPDFlowObjectImpl flowObject)
    {
        this.editor = editor;
        this.flowObject = flowObject;
    }

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        editor.executeCommand(new AddAssignmentCommand(flowObject, "PreAssignments".equals(event.getListName())));
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        editor.executeCommand(new RemoveAssignmentCommand(flowObject, (BPDAssignmentImpl) event.getMember()));
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
    }
}
