package com.alvilin.client.ae.server;

import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * One library item's object to save, with the editor it comes from; postSave runs on the user
 * interface thread once the save is done and the library holds the saved item.
 */
public class SaveItem<T extends POType>
{
    private final AbstractLibraryPO po;
    private final TWEditor editor;

    public SaveItem(AbstractLibraryPO po, TWEditor editor)
    {
        this.po = po;
        this.editor = editor;
    }

    public AbstractLibraryPO getPO()
    {
        return po;
    }

    public TWEditor getEditor()
    {
        return editor;
    }

    /** The editor takes over the saved item and its state. */
    protected void postSave(TWLibraryItem<T> item)
    {
        if (editor != null)
        {
            if (item != null)
            {
                ((TWEditorInput) editor.getEditorInput()).setLibraryItem(item);
            }
            editor.reflectModifiedItemState(false);
        }
    }

    void saved(TWLibraryItem<T> item)
    {
        postSave(item);
    }
}
