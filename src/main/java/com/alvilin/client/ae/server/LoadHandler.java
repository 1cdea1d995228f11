package com.alvilin.client.ae.server;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Reads the object of a library item from the server, in the item's context, and makes the
 * model its editor edits.
 */
public abstract class LoadHandler<T extends POType<T>, P extends AbstractPO<T>, M extends AEEditorModel<T>>
{
    /** The item's object as it stands in the item's context, and its model. */
    @SuppressWarnings("unchecked")
    public M load(TWLibraryItem<T> item) throws AlraNoException
    {
        P po = (P) AbstractVersionedPOFactory.getFactoryForPOType(item.getType())
            .findByPrimaryKey(item.getVersioningContext(), item.getId());
        return getModel(po);
    }

    protected abstract M getModel(P po) throws AlraNoException;
}
