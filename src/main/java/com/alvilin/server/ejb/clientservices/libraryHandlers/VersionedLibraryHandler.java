/*
 * Builds library tree elements for one versioned item type, and rewrites or copies that type's
 * persistent objects. Listing and single lookups read version summaries from the snapshot context
 * bound to the calling thread, then pass each summary through createTreeElementWithTags, which
 * subclasses override to attach extra data. changeDeps walks an object graph by reflection,
 * swapping references found in a replacement map and marking changed objects as updated. clonePO
 * makes a deep copy through Java serialization and marks the copy as added.
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The library handler of a versioned item type: its tree elements come from the version summaries
 * of the type in the snapshot the calling thread reads (LibraryHandlerFactory opens that read
 * access).
 */
public abstract class VersionedLibraryHandler<T extends POType<T>, P extends AbstractLibraryPO<T>> implements LibraryHandler<T, P>
{
    /**
     * Selects which summaries getLibraryElements reads. The value is cast to POType.WithUUID
     * there, so a type that is not of that kind fails at the cast.
     */
    public abstract T getPOType();

    @SuppressWarnings("unchecked")
    public Collection<TWTreeElement<T>> getLibraryElements() throws AlraNoException
    {
        Collection<POVersionSummary> summaries = getSnapshotContext().getPOVersionSummaries((POType.WithUUID) getPOType());
        // The list is sized to the summary count and holds the elements in the order the snapshot
        // returns them.
        List<TWTreeElement<T>> elements = CollectionsFactory.newArrayList(summaries.size());
        for (POVersionSummary summary : summaries)
        {
            elements.add(createTreeElementWithTags(summary));
        }
        return elements;
    }

    @SuppressWarnings("unchecked")
    public TWTreeElement<T> getLibraryElement(ID<T> id) throws AlraNoException
    {
        POVersionSummary summary = getSnapshotContext().getPOVersionSummary((ID) id);
        // A missing summary yields null rather than an exception, so callers must check the
        // result.
        return summary == null ? null : createTreeElementWithTags(summary);
    }

    /** The tree element of the item that the version summary describes. */
    public TWTreeElement<T> createTreeElementWithTags(POVersionSummary<T> summary) throws AlraNoException
    {
        return new TWTreeElement<T>(summary);
    }

    /**
     * Replaces the references held in the item's fields, in the fields of its parts and in the
     * lists they hold.
     */
    public void changeDeps(P po, Map<Reference, Reference> dependencyUpdates) throws AlraNoException
    {
        // An empty map cannot match any reference, so the reflective walk over the graph is
        // skipped.
        if (!dependencyUpdates.isEmpty())
        {
            // The identity map tracks objects by identity, not equals. Two equal but distinct
            // parts are both visited, and a path back to an object already seen stops there.
            changeDeps(po, dependencyUpdates, new IdentityHashMap<Object, Object>());
        }
    }

    @SuppressWarnings("unchecked")
    private void changeDeps(Object object, Map<Reference, Reference> dependencyUpdates, Map<Object, Object> visited) throws AlraNoException
    {
        // put returns the previous value, which is non-null only when this exact object was
        // already visited. That stops endless recursion on cycles and repeated rewrites of shared
        // parts.
        if (visited.put(object, object) != null)
        {
            return;
        }
        try
        {
            // Climbs the class hierarchy so that private fields declared in superclasses are
            // scanned too. Object itself is never scanned.
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            {
                for (Field field : c.getDeclaredFields())
                {
                    // Static fields belong to the class, not to this object's state, so they are
                    // never rewritten.
                    if (Modifier.isStatic(field.getModifiers()))
                    {
                        continue;
                    }
                    // Needed to read and write private fields through reflection.
                    field.setAccessible(true);
                    Object value = field.get(object);
                    // Example: with the map {A→B}, a field holding A is set to B, and its owner
                    // moves from record state 0 to 3. Null values and references absent from the
                    // map are left as they are.
                    if (value instanceof Reference && dependencyUpdates.containsKey(value))
                    {
                        field.set(object, dependencyUpdates.get(value));
                        markUpdated(object);
                    }
                    else if (value instanceof List)
                    {
                        // List elements are replaced in place through the iterator, so the field
                        // keeps the same list object.
                        for (ListIterator<Object> it = ((List<Object>) value).listIterator(); it.hasNext();)
                        {
                            Object element = it.next();
                            if (element instanceof Reference && dependencyUpdates.containsKey(element))
                            {
                                it.set(dependencyUpdates.get(element));
                                // The object that owns the list is marked, not the list.
                                markUpdated(object);
                            }
                            else if (element instanceof AbstractPO)
                            {
                                // Persistent objects held in lists are walked with the same
                                // visited map, so sharing and cycles are handled as for fields.
                                changeDeps(element, dependencyUpdates, visited);
                            }
                        }
                    }
                    else if (value instanceof AbstractPO)
                    {
                        changeDeps(value, dependencyUpdates, visited);
                    }
                }
            }
        }
        catch (IllegalAccessException e)
        {
            // Reflective access failures are rethrown as the application's own exception type.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** An object read unchanged (record state 0) whose reference changed is saved as updated (3). */
    private static void markUpdated(Object object)
    {
        // Any other state is kept, so an object already marked 1 (added) is not turned into an
        // update.
        if (object instanceof AbstractPO && ((AbstractPO) object).getRecordState() == 0)
        {
            ((AbstractPO) object).setRecordState(3);
        }
    }

    /** The clone is a new object (record state 1: added). */
    @SuppressWarnings("unchecked")
    public P clonePO(P po) throws AlraNoException
    {
        try
        {
            // Writing to memory and reading back copies the whole graph reachable through
            // non-transient fields. Every object in that graph must be serializable; otherwise the
            // failure is wrapped and thrown.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(po);
            // Closing flushes the stream, so toByteArray returns the complete serialized form.
            out.close();
            P clone = (P) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            // The copy shares no objects with po, so changing its record state leaves the source's
            // states unchanged.
            clone.setRecordStateRecursively(1);
            return clone;
        }
        catch (Exception e)
        {
            // Any failure, including I/O and class-loading errors, is rethrown wrapped.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    private SnapshotContext getSnapshotContext()
    {
        // Fetched on every call, so each request reads the snapshot bound to its own thread at
        // that moment.
        return VersionedAccess.get().getThreadSnapshotContext();
    }
}
