package com.alvilin.client.ae.forms.common.propertysheet;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The base of the generated tab controllers of a diagram editor's property sheet (the service
 * editor's step tabs): a tab shows its view (getView) for the selected step (setModel) and runs
 * its changes as commands of the editor, so they are undone with the editor's others.
 */
public abstract class AbstractPropertyTabController implements PropertyTabController, PropertyEditorEventListener, IAdaptable
{
    private TWDiagramEditor editor;

    public void setEditor(TWDiagramEditor editor)
    {
        this.editor = editor;
    }

    /** The editor the tab's commands run on. */
    public TWDiagramEditor getEditor()
    {
        return editor;
    }

    public abstract Control getView(Composite parent, TWToolkit toolkit);

    /** Shows this selected object (a step's edit part). */
    public abstract void setModel(Object model);

    public void doDispose()
    {
    }

    public void setStatusMessage(String message)
    {
    }

    /** Runs an operation as a command on the editor's stack. */
    protected void performOperation(final IUndoableOperation operation)
    {
        getEditor().executeCommand(new Command(operation.getLabel())
        {
            public void execute()
            {
                try
                {
                    operation.execute(null, null);
                }
                catch (ExecutionException e)
                {
                    throw new IllegalStateException(e);
                }
            }

            public void undo()
            {
                try
                {
                    operation.undo(null, null);
                }
                catch (ExecutionException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public Object getAdapter(Class adapter)
    {
        return adapter.isInstance(this) ? this : null;
    }

    public void startedEditing(PropertyEditorEvent event)
    {
    }

    public void endedEditing(PropertyEditorEvent event)
    {
    }

    public void inputRejected(InputRejectedPropertyEditorEvent event)
    {
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event)
    {
    }

    public void propertyEditorResized(PropertyEditorEvent event)
    {
    }
}
