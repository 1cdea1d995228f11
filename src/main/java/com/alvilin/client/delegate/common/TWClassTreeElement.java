package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable type as a tree of its properties, as the designer's variable trees show it: the
 * library's element of a variable type.
 */
public class TWClassTreeElement extends TWTreeElement<POType.TWClass>
{
    private static final long serialVersionUID = 1L;

    public TWClassTreeElement(POVersionSummary<POType.TWClass> summary)
    {
        super(summary);
    }

    public String getDisplayName()
    {
        return getName();
    }

    /** The properties of a complex type, read from the type in the element's context; null for a simple type. */
    public List<TWClassProperty> getProperties()
    {
        TWClass klass;
        try
        {
            klass = TWClassFactory.getInstance().findByPrimaryKey(getVersioningContext(), Reference.getLocalReference(getId()));
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        if (klass == null || !klass.isComplexType() || klass.getDefinition() == null)
        {
            return null;
        }
        List<TWClassProperty> properties = new ArrayList<TWClassProperty>();
        for (com.alvilin.data.twclass.TWClassProperty property : klass.getDefinition().getProperties())
        {
            properties.add(new TWClassProperty(property.getName(), property.getClassRef(), property.isArrayProperty()));
        }
        return properties;
    }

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
