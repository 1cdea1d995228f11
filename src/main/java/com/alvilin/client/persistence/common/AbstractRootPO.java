package com.alvilin.client.persistence.common;

/**
 * A persistent object that stands at the root of a tree of others (a library item with its
 * parts), with the name it is shown under.
 */
public abstract class AbstractRootPO<T extends POType<T>> extends AbstractPO<T>
{
    private static final long serialVersionUID = 1L;

    public abstract String getDisplayName();
}
