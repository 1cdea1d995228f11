package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/** A factory seen through the same context-taking methods, whether its objects are versioned or not. */
public interface FactoryAdapter<T extends POType<T>, P extends AbstractPO<T>>
{
    List<P> findAll(VersioningContext context) throws AlraNoException;

    P findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException;

    P create();

    void remove(VersioningContext context, P po) throws AlraNoException;

    void save(VersioningContext context, P po) throws AlraNoException;
}
