package com.alvilin.gwtcommon.client;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * Told when the object selected in a container panel changes (null: back to the list).
 */
public interface ISelectionListener
{
    void selectionChanged(AbstractClientObject theObject);
}
