/*
 * Undoable operation that adds one String parameter to a layout. execute creates the parameter and
 * fixes its name once, then calls redo to append it. undo removes that same object, so a redo
 * after undo adds it back under the name chosen at execute.
 */
package com.alvilin.client.ae.forms.resource.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that adds a parameter to a layout: the first free name
 * ("parameter1", "parameter2", ...), of type String; undo takes it away again.
 */
public class LayoutAddParameterOperation extends TWEditorOperation
{
    private Layout layout;

    private LayoutParam parameter;

    public LayoutAddParameterOperation(Layout layout)
    {
        super("Adding Layout Parameter");
        this.layout = layout;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        parameter = new LayoutParam();
        int i = 1;
        // The loop runs while getParameter finds the name. With parameter1 and parameter3 present,
        // i stops at 2, giving parameter2, so gaps are filled first.
        while (layout.getParameter("parameter" + i) != null)
        {
            i++;
        }
        parameter.setName("parameter" + i);
        parameter.setType("String");
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // The parameter goes at the end of the properties list.
        layout.getProperties().add(parameter);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // The parameter is removed by object, not by position.
        layout.getProperties().remove(parameter);
        return Status.OK_STATUS;
    }
}
