package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.TWEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The designer's item editors open in the workbench's windows.
 */
public class TWEditorsRegistry
{
    private static final TWEditorsRegistry instance = new TWEditorsRegistry();

    public static TWEditorsRegistry getInstance()
    {
        return instance;
    }

    /** The item editors of every page of every window. */
    public List<TWEditor> getAllAlraNoEditors()
    {
        List<TWEditor> editors = new ArrayList<TWEditor>();
        for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
        {
            for (IWorkbenchPage page : window.getPages())
            {
                for (IEditorReference reference : page.getEditorReferences())
                {
                    IEditorPart part = reference.getEditor(false);
                    if (part instanceof TWEditor)
                    {
                        editors.add((TWEditor) part);
                    }
                }
            }
        }
        return editors;
    }

    public List<TWEditor> getAllDirtyAlraNoEditors()
    {
        List<TWEditor> dirty = new ArrayList<TWEditor>();
        for (TWEditor editor : getAllAlraNoEditors())
        {
            if (editor.isDirty())
            {
                dirty.add(editor);
            }
        }
        return dirty;
    }

    /** The editor open on the item; null when none is. */
    public TWEditor getOpenAlraNoItemEditor(TWLibraryItem item)
    {
        for (TWEditor editor : getAllAlraNoEditors())
        {
            if (item.equals(editor.getEditorLibraryItem()))
            {
                return editor;
            }
        }
        return null;
    }
}
