package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;

import java.util.EventObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * A page of a multi-page item editor that draws its item as a diagram (GEF): the changes run as
 * commands on the editor's command stack, which makes the editor dirty until it is saved; the
 * multi-page editor that holds it saves the item.
 */
public abstract class TWDiagramEditor extends EditorPart implements CommandStackListener
{
    private final DefaultEditDomain editDomain = new DefaultEditDomain(this);

    private TWDiagramGraphicalViewer graphicalViewer;

    public void init(IEditorSite site, IEditorInput input)
    {
        setSite(site);
        setInput(input);
        getCommandStack().addCommandStackListener(this);
    }

    /** Makes the viewer in the parent, then lets the editor set it up and show its contents. */
    protected void createGraphicalViewer(Composite parent)
    {
        graphicalViewer = createViewer();
        graphicalViewer.createControl(parent);
        editDomain.addViewer(graphicalViewer);
        configureGraphicalViewer();
        graphicalViewer.setContents(getContents());
    }

    /** The viewer of the diagram; an editor whose actions need more of it makes its own. */
    protected TWDiagramGraphicalViewer createViewer()
    {
        return new TWDiagramGraphicalViewer(this);
    }

    /** Sets the viewer's root edit part, edit part factory and key handler. */
    protected abstract void configureGraphicalViewer();

    /** The model object the diagram shows. */
    protected abstract Object getContents();

    public TWDiagramGraphicalViewer getGraphicalViewer()
    {
        return graphicalViewer;
    }

    /** The multi-page item editor that holds this page (it handed the page its site). */
    public TWAbstractMPEditor getMainEditor()
    {
        return (TWAbstractMPEditor) getSite().getPart();
    }

    public DefaultEditDomain getEditDomain()
    {
        return editDomain;
    }

    public CommandStack getCommandStack()
    {
        return editDomain.getCommandStack();
    }

    /** Runs the command on the editor's command stack, so it can be undone. */
    public void executeCommand(Command command)
    {
        getCommandStack().execute(command);
    }

    /** The command stack, for the undo and redo actions. */
    public Object getAdapter(Class type)
    {
        return type == CommandStack.class ? getCommandStack() : super.getAdapter(type);
    }

    public void commandStackChanged(EventObject event)
    {
        firePropertyChange(PROP_DIRTY);
    }

    public boolean isDirty()
    {
        return getCommandStack().isDirty();
    }

    /** The item was handed to the server to save: the diagram is no longer dirty. */
    public void markSaved()
    {
        getCommandStack().markSaveLocation();
    }

    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doSaveAs()
    {
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void setFocus()
    {
        if (graphicalViewer != null)
        {
            graphicalViewer.getControl().setFocus();
        }
    }

    public void dispose()
    {
        getCommandStack().removeCommandStackListener(this);
        super.dispose();
    }
}
