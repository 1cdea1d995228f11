package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.ui.IEditorPart;

/**
 * An editor of one library item.
 */
public interface TWEditor extends IEditorPart
{
    /** The item the editor edits. */
    TWLibraryItem getEditorLibraryItem();

    /** The item's object as the editor holds it. */
    AbstractLibraryPO getPO();

    /** What a save of the editor sends to the server. */
    SaveItem getSaveItem();

    boolean isReadOnly();

    /** Takes over the state of the library's item after it changed (saved, renamed, reverted). */
    void reflectModifiedItemState(boolean hasSaveConflict);

    /** Marks the editor changed or saved; an editor that keeps no flag of its own has nothing to mark. */
    default void setDirty(boolean dirty)
    {
    }
}
