package com.alvilin.client.persistence.common;

import java.util.EventObject;

/**
 * A model object was added to or removed from the structure it belongs to; the source is that
 * object.
 */
public class TWModelObjectStructureChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public TWModelObjectStructureChangeEvent(TWModelObject source)
    {
        super(source);
    }
}
