package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.gartaro.langutil.templates.UnaryFunction;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The base of every persistent object: its typed id, the context it was read in, whether it came
 * from a cache, and its record state for the next save (0 unchanged, 1 added, 2 removed, 3
 * updated).
 */
public abstract class AbstractPO<T extends POType<T>> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<T> id;
    private VersioningContext versioningContext;
    private transient boolean fromCache;
    private int recordState;

    public abstract T getPOType();

    public ID<T> getId()
    {
        return id;
    }

    public void setId(ID<T> id)
    {
        this.id = id;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public void setVersioningContext(VersioningContext versioningContext)
    {
        this.versioningContext = versioningContext;
    }

    public void setFromCache(boolean fromCache)
    {
        this.fromCache = fromCache;
    }

    public int getRecordState()
    {
        return recordState;
    }

    public void setRecordState(int recordState)
    {
        this.recordState = recordState;
    }

    /** Not saved yet: it has no id or is marked added. */
    public boolean isNew()
    {
        return id == null || recordState == 1;
    }

    /** Changed since it was read or saved: its record state is not 0. */
    public boolean isLocallyModified()
    {
        return recordState != 0;
    }

    /** Sets the record state of this object; objects with parts set theirs too. */
    public void setRecordStateRecursively(int recordState)
    {
        setRecordState(recordState);
    }

    /** Maps a PO to its id, e.g. for CollectionsFactory.buildMap. */
    public static <T extends POType<T>, P extends AbstractPO<T>> UnaryFunction<P, ID<T>, RuntimeException> getPoToIdFunction()
    {
        return new UnaryFunction<P, ID<T>, RuntimeException>()
        {
            public ID<T> execute(P po)
            {
                return po.getId();
            }
        };
    }

    /** The names of the object's bean properties (those with a getter). */
    public Set<String> getPropertyNames()
    {
        Set<String> names = new LinkedHashSet<String>();
        for (PropertyDescriptor property : getPropertyDescriptors())
        {
            if (property.getReadMethod() != null)
            {
                names.add(property.getName());
            }
        }
        return names;
    }

    /** The value of the bean property; null when the object has no such property. */
    public Object getPropertyValue(String name)
    {
        for (PropertyDescriptor property : getPropertyDescriptors())
        {
            if (property.getName().equals(name) && property.getReadMethod() != null)
            {
                try
                {
                    return property.getReadMethod().invoke(this);
                }
                catch (Exception e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        }
        return null;
    }

    private PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            return Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
        }
        catch (IntrospectionException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
