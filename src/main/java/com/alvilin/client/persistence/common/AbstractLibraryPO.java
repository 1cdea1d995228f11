package com.alvilin.client.persistence.common;

/**
 * A library item: a versioned object that stands by itself in a process app or toolkit, listed
 * in the library by its type's library handler.
 */
public abstract class AbstractLibraryPO<T extends POType<T>> extends AbstractRootPO<T>
{
    private static final long serialVersionUID = 1L;
}
