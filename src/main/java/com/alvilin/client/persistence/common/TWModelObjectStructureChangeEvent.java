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

    /** A change of a model object that is no persistent object (an object of a process diagram). */
    public TWModelObjectStructureChangeEvent(Object source)
    {
        super(source);
    }

    /** The model object added or removed. */
    public TWModelObject getModelObject()
    {
        return (TWModelObject) getSource();
    }
}
