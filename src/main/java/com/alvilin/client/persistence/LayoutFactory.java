/*
 * One shared factory, reached only through getInstance since its constructor is private, ties the
 * versioned base factory to the layout type and makes new layouts.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds and saves the layouts through the persistence services.
 */
public class LayoutFactory extends AbstractVersionedPOFactory<POType.Layout, Layout>
{
    private static final LayoutFactory instance = new LayoutFactory();

    private LayoutFactory()
    {
        super(POType.Layout);
    }

    public static LayoutFactory getInstance()
    {
        return instance;
    }

    @Override
    public Layout create()
    {
        // Unsaved, with no name, data or parameters set.
        return new Layout();
    }
}
