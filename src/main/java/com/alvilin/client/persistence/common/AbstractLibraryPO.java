package com.alvilin.client.persistence.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWUUID;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A library item: a versioned object that stands by itself in a process app or toolkit, listed
 * in the library by its type's library handler. It carries the id of the version it was read as
 * (or last saved as), and its references to other objects are its dependencies.
 */
public abstract class AbstractLibraryPO<T extends POType<T>> extends AbstractRootPO<T>
{
    private static final long serialVersionUID = 1L;

    private TWUUID versionId;
    private java.sql.Timestamp lastModified;
    private TWUUID versionSummaryId;
    private String description;

    public abstract String getName();

    public abstract void setName(String name);

    /** The version of the item that it was read as or last saved as; null for an item never stored. */
    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID versionId)
    {
        this.versionId = versionId;
    }

    /** The version summary (the item's entry in its snapshot) it was read as; null for an item never stored. */
    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    /** The item's description as the library shows it. */
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /** A copy of the item and its parts, without its listeners. */
    public Object clonePO() throws AlraNoException
    {
        try
        {
            return org.apache.commons.lang.SerializationUtils.clone(this);
        }
        catch (RuntimeException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** When the version it was read as was saved; null for an item never stored. */
    public java.sql.Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    /**
     * The dependencies of the item on other objects: one for each reference held in the fields of
     * the item and of its parts (and in the lists they hold), except local references to the item
     * or its parts. The location is the path of fields that holds the reference.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> found = CollectionsFactory.newArrayList();
        Set<ID> ownIds = CollectionsFactory.newHashSet();
        collectReferences(this, "", found, ownIds, new IdentityHashMap<Object, Object>());
        List<PODependency> external = CollectionsFactory.newArrayList();
        for (PODependency dependency : found)
        {
            Reference target = dependency.getTargetReference();
            if (!Reference.isLocal(target) || !ownIds.contains(Reference.getTargetId(target)))
            {
                external.add(dependency);
            }
        }
        return external;
    }

    private void collectReferences(Object po, String location, List<PODependency> found, Set<ID> ownIds, Map<Object, Object> visited)
    {
        if (visited.put(po, po) != null)
        {
            return;
        }
        if (po instanceof AbstractPO && ((AbstractPO<?>) po).getId() != null)
        {
            ownIds.add(((AbstractPO<?>) po).getId());
        }
        try
        {
            for (Class<?> c = po.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            {
                for (Field field : c.getDeclaredFields())
                {
                    if (Modifier.isStatic(field.getModifiers()))
                    {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(po);
                    String fieldLocation = location + field.getName();
                    if (value instanceof List)
                    {
                        List<?> list = (List<?>) value;
                        for (int i = 0; i < list.size(); i++)
                        {
                            collectReference(list.get(i), fieldLocation + "[" + i + "]", found, ownIds, visited);
                        }
                    }
                    else
                    {
                        collectReference(value, fieldLocation, found, ownIds, visited);
                    }
                }
            }
        }
        catch (IllegalAccessException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    private void collectReference(Object value, String location, List<PODependency> found, Set<ID> ownIds, Map<Object, Object> visited)
    {
        if (value instanceof Reference)
        {
            found.add(new PODependency(getId(), location, (Reference) value));
        }
        else if (value instanceof AbstractPO || value instanceof WebServiceOperation)
        {
            collectReferences(value, location + "/", found, ownIds, visited);
        }
    }
}
