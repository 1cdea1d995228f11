package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A variable type as a tree of its properties, as the designer's variable trees show it.
 */
public class TWClassTreeElement
{
    /** A property of the type: its name, the reference to its own type and whether it holds a list. */
    public static class TWClassProperty extends com.alvilin.data.twclass.TWClassProperty
    {
        private static final long serialVersionUID = 1L;

        public TWClassProperty(String name, Reference<POType.TWClass> classRef, boolean array)
        {
            super(name, classRef, array);
        }

        public String getPropertyName()
        {
            return getName();
        }

        public Reference<POType.TWClass> getPropertyClassRef()
        {
            return getClassRef();
        }

        public boolean isArray()
        {
            return isArrayProperty();
        }
    }
}
