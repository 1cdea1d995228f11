package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of an item editor: the library item and the model read for it. Two inputs on the same
 * item are equal, so the workbench opens one editor an item.
 */
public class TWEditorInput implements IEditorInput
{
    private AEEditorModel model;
    private TWLibraryItem libraryItem;

    public TWEditorInput(AEEditorModel model, TWLibraryItem libraryItem)
    {
        this.model = model;
        this.libraryItem = libraryItem;
    }

    public AEEditorModel getModel()
    {
        return model;
    }

    public void setModel(AEEditorModel model)
    {
        this.model = model;
    }

    public TWLibraryItem getLibraryItem()
    {
        return libraryItem;
    }

    /** The library's item as read again (after a save or rename): its name, version and description. */
    public void setLibraryItem(TWLibraryItem libraryItem)
    {
        this.libraryItem = libraryItem;
    }

    public boolean exists()
    {
        return false;
    }

    public ImageDescriptor getImageDescriptor()
    {
        return null;
    }

    public String getName()
    {
        return libraryItem != null ? libraryItem.getDisplayName() : model.getName();
    }

    public IPersistableElement getPersistable()
    {
        return null;
    }

    public String getToolTipText()
    {
        return getName();
    }

    public Object getAdapter(Class adapter)
    {
        return null;
    }

    public boolean equals(Object o)
    {
        return o instanceof TWEditorInput && libraryItem != null && libraryItem.equals(((TWEditorInput) o).libraryItem);
    }

    public int hashCode()
    {
        return libraryItem == null ? 0 : libraryItem.hashCode();
    }
}
