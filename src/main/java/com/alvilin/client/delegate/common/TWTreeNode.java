package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * A library item as the designer's library actions hand it to the server: the item and the
 * context (snapshot or branch tip) it was read from.
 */
public interface TWTreeNode<T extends POType> extends Serializable
{
    ID<T> getId();

    T getElementType();

    String getName();

    VersioningContext getVersioningContext();
}
