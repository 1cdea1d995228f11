package com.alvilin.client.ae.model;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What an item editor edits: the item's model object, as its load handler read it.
 */
public interface AEEditorModel<T extends POType>
{
    Object getId();

    TWModelObject getModelObject();

    void setModelObject(TWModelObject model);

    String getModelType();

    String getName();
}
