package com.alvilin.client.event;

import com.alvilin.client.delegate.common.TWTreeElement;

import java.io.Serializable;

/**
 * One library item a new snapshot changed, as DetailedSnapshotCreatedEvent lists it: the item's
 * element in its new version (null for an item the snapshot removed).
 */
public class ItemInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final TWTreeElement<?> element;

    public ItemInfo(TWTreeElement<?> element)
    {
        this.element = element;
    }

    public TWTreeElement<?> getElement()
    {
        return element;
    }
}
