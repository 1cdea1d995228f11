package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.gartaro.langutil.templates.UnaryFunction;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base of every persistent object: its typed id, the context it was read in, whether it came
 * from a cache, and its record state for the next save (0 unchanged, 1 added, 2 removed, 3
 * updated).
 */
public abstract class AbstractPO<T extends POType<T>> implements Serializable, TWModelObject
{
    private static final long serialVersionUID = 1L;

    private ID<T> id;
    private VersioningContext versioningContext;
    private transient boolean fromCache;
    private int recordState;
    private transient PropertyChangeSupport changeSupport;
    private transient List<TWModelObjectStructureChangeListener> structureListeners;
    private transient Map<String, List<RevalidateTWProperty>> validationDependencies;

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

    /** The views of the designer's editors listen to the object they show. */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport support = changeSupport;
        if (support != null)
        {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public synchronized void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners == null)
        {
            structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        }
        structureListeners.add(listener);
    }

    public synchronized void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners != null)
        {
            structureListeners.remove(listener);
        }
    }

    /** The properties to validate again when the property changes. */
    public synchronized void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
        if (validationDependencies == null)
        {
            validationDependencies = new HashMap<String, List<RevalidateTWProperty>>();
        }
        List<RevalidateTWProperty> dependencies = validationDependencies.get(propertyName);
        if (dependencies == null)
        {
            dependencies = new ArrayList<RevalidateTWProperty>();
            validationDependencies.put(propertyName, dependencies);
        }
        dependencies.add(dependency);
    }

    public synchronized void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
        if (validationDependencies != null && validationDependencies.get(propertyName) != null)
        {
            validationDependencies.get(propertyName).remove(dependency);
        }
    }
}
