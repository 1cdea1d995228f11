/*
 * Keeps the designer's library for one versioning context. getLibraryItems reads the items through
 * the client services, marks the user's favorites and caches them until
 * setLibraryVersioningContext, reload or a save clears the cache. Lookups by id, name, type or
 * reference scan that cache, and fall through to the libraries of dependency snapshots for items
 * the library itself does not hold. Saves run as server jobs that store the objects and reread the
 * library, then tell the library and persistent-object listeners. The context, the cached items
 * and the permissions are replaced under the object's lock.
 */
package com.alvilin.client.ae.server;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.data.TaskPriority;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.security.TWPermission;

import com.alvilin.client.event.POEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The repository server node of the designer: the server of the default service locator (the
 * one the user logged in to), and the library of the context it shows, read through the client
 * services.
 */
public class RepositoryServerNodeImpl extends ServerNodeImpl implements RepositoryServerNode
{
    /**
     * Read from the server by the first getPriorities call, then kept.
     */
    private List<Priority> priorities;
    /**
     * Copy-on-write, so a notification loop walks a fixed snapshot even when a listener adds or
     * removes listeners while it is being told.
     */
    private final List<AlraNoLibraryListener> libraryListeners = new CopyOnWriteArrayList<AlraNoLibraryListener>();
    private final List<SnapshotCreatedListener> snapshotListeners = new CopyOnWriteArrayList<SnapshotCreatedListener>();
    private final List<NonLibraryTipSnapshotChangeListener> tipListeners = new CopyOnWriteArrayList<NonLibraryTipSnapshotChangeListener>();
    /**
     * Set to 0 when a read starts and to 1 when it completes, so it stays 0 after a failed read.
     */
    private int repositoryStatus;
    private VersioningContext libraryContext;
    /**
     * The library of libraryContext keyed by element id, in the server's order; null means the
     * next getLibraryItems reads it again.
     */
    private Map<ID, TWLibraryItem> items;
    /**
     * The item objects from before the last reload or save; getLibraryItems marks them as ghosts
     * when the new read lacks their id.
     */
    private Map<ID, TWLibraryItem> previousItems;
    /**
     * Cleared with the items on a context change or reload, but not by a save.
     */
    private Set<TWPermission> permissions;

    protected RepositoryServerNodeImpl(ServiceLocator serviceLocator)
    {
        super(serviceLocator);
    }

    public static RepositoryServerNode newInstance()
    {
        try
        {
            // Uses the default service locator.
            return new RepositoryServerNodeImpl(ServiceLocator.getDefaultInstance());
        }
        catch (ServiceLocatorException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public synchronized int getRepositoryStatus()
    {
        return repositoryStatus;
    }

    public synchronized VersioningContext getLibraryVersioningContext()
    {
        return libraryContext;
    }

    /**
     * Nothing is read here: the caches are dropped, and the next getLibraryItems reads the new
     * context. previousItems is left as it was, and listeners get LIBRARY_RELOADED with a null
     * item after the lock is released.
     */
    public void setLibraryVersioningContext(VersioningContext context)
    {
        synchronized (this)
        {
            libraryContext = context;
            items = null;
            permissions = null;
        }
        fireLibraryChanged(AlraNoLibraryListener.LIBRARY_RELOADED, null);
    }

    public synchronized Collection<TWLibraryItem> getLibraryItems() throws AlraNoException
    {
        if (items == null)
        {
            Map<ID, TWLibraryItem> loaded = new LinkedHashMap<ID, TWLibraryItem>();
            // If the read below throws, items stays null and the status stays 0, so the next call
            // tries again.
            repositoryStatus = 0;
            // Computed once, so every item gets the same permission set.
            Set<TWPermission> projectPermissions = getProjectPermissions();
            for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(libraryContext))
            {
                // Each item gets a local reference to its own id. A repeated id keeps its first
                // position in the LinkedHashMap, with the later element as its value.
                loaded.put(element.getId(), new TWLibraryItem(element, Reference.getLocalReference(element.getId()), projectPermissions));
            }
            // Favorites are asked for the current user and only for the ids just read.
            for (UserFavorite favorite : RepositoryServicesDelegateFactory.getInstance().newInstance().getFavorites(
                SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null), new ArrayList<ID>(loaded.keySet())))
            {
                loaded.get(favorite.getItemId()).setFavorite(true);
            }
            if (previousItems != null)
            {
                for (TWLibraryItem previous : previousItems.values())
                {
                    // Example: with A and B before and A and C now, the old B object becomes a
                    // ghost and the old A object does not. The new objects are left untouched.
                    previous.setGhost(!loaded.containsKey(previous.getId()));
                }
            }
            items = loaded;
            repositoryStatus = 1;
        }
        // A new list on each call, so callers may sort or change it without touching the cache.
        return new ArrayList<TWLibraryItem>(items.values());
    }

    /**
     * Filters the cached items by type equality. A failed read is rethrown unchecked, as in the
     * other lookups below.
     */
    @SuppressWarnings("unchecked")
    public <T extends POType<T>> Collection<TWLibraryItem<T>> getLibraryItemsByType(T type)
    {
        List<TWLibraryItem<T>> ofType = new ArrayList<TWLibraryItem<T>>();
        try
        {
            for (TWLibraryItem item : getLibraryItems())
            {
                if (item.getType().equals(type))
                {
                    ofType.add(item);
                }
            }
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return ofType;
    }

    public <T extends POType<T>> Collection<TWLibraryItem<T>> getToolkitLibraryItemsByType(final T type)
    {
        final List<TWLibraryItem<T>> ofType = new ArrayList<TWLibraryItem<T>>();
        ReferenceHelper.breadthFirstVisit(getLibraryVersioningContext(), new ReferenceHelper.ContextPredicate()
        {
            public boolean visit(com.alvilin.client.persistence.common.DependencyPath path, VersioningContext context)
            {
                // A path of length 0 is the library's own context, which getLibraryItemsByType
                // already covers, so it is skipped.
                if (path.length() == 0)
                {
                    return false;
                }
                try
                {
                    // Each dependency's library is read afresh on every call; nothing here is
                    // cached.
                    for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(context))
                    {
                        if (element.getId().getType().equals(type))
                        {
                            // Items carry their dependency path as their reference and READ
                            // permission only.
                            ofType.add(new TWLibraryItem<T>(RepositoryServerNodeImpl.this, element, path, Collections.singleton(TWPermission.READ)));
                        }
                    }
                }
                catch (AlraNoException e)
                {
                    // visit declares no checked exception, so the failure goes out unchecked.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                return false;
            }
        });
        return ofType;
    }

    public TWLibraryItem findLibraryItem(VersioningContext context, ID id)
    {
        try
        {
            // A linear scan of the cache. A null context matches the first item with the id in any
            // context.
            for (TWLibraryItem item : getLibraryItems())
            {
                if (item.getId().equals(id) && (context == null || context.equals(item.getVersioningContext())))
                {
                    return item;
                }
            }
            return null;
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public TWLibraryItem findLibraryItem(VersioningContext context, Reference reference)
    {
        // A null context means the library's own context.
        ResolvedID resolved = Reference.resolveQuietly(context != null ? context : getLibraryVersioningContext(), reference);
        if (resolved == null)
        {
            return null;
        }
        // an object read from the server names the tip of the library's branch by its tip snapshot
        VersioningContext found = resolved.getVersioningContext();
        VersioningContext library = getLibraryVersioningContext();
        // Example: the library shows the tip of branch X and the reference resolves to snapshot S,
        // which is X's tip; the lookup then uses the library's context, so the cached item
        // matches.
        if (found.getType() == VersioningContext.Type.Snapshot && found.isTip() && library != null
            && library.getType() == VersioningContext.Type.BranchTip && library.getBranchId().equals(found.getBranchId()))
        {
            found = library;
        }
        TWLibraryItem item = findLibraryItem(found, resolved.getId());
        // Only references through a dependency fall back to a server read; a local reference that
        // is not found gives null.
        if (item == null && reference.getDependencyPath().length() > 0)
        {
            // an item of a dependency (the system data), read from the library of its snapshot
            try
            {
                // Uses the resolved context as it was before the adjustment above; the item is
                // read on each call, not cached, and has READ only.
                return readLibraryItem(resolved.getVersioningContext(), resolved.getId(), reference, Collections.singleton(TWPermission.READ));
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
        return item;
    }

    /** The item of that id in the library of that context (a dependency's snapshot), named by the reference; null for none. */
    private static TWLibraryItem readLibraryItem(VersioningContext context, ID id, Reference reference, Set<TWPermission> permissions)
        throws AlraNoException
    {
        // Reads the whole library of that context and scans it for the id.
        for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(context))
        {
            if (element.getId().equals(id))
            {
                return new TWLibraryItem(element, reference, permissions);
            }
        }
        return null;
    }

    public <T extends POType<T>> TWLibraryItem<T> getLibraryItem(Reference<T> reference)
    {
        // Resolved from the library's own context.
        return findLibraryItem(null, reference);
    }

    /** The item of the library's context named as the type's default, else the nearest one among its dependencies (the system data). */
    public TWLibraryItem findDefaultForType(POType type)
    {
        // Only TWClass has a default, the item named "String", which findLibraryItemByName may
        // find among the dependencies; every other type gives null.
        return type.equals(POType.TWClass) ? findLibraryItemByName("String", type) : null;
    }

    /** The item of that name and type in the library's context, else the nearest one among its dependencies; null for none. */
    public TWLibraryItem findLibraryItemByName(String name, POType type)
    {
        try
        {
            for (TWLibraryItem item : getLibraryItems())
            {
                // Type and name must both match exactly, including case.
                if (item.getType().equals(type) && item.getName().equals(name))
                {
                    return item;
                }
            }
            // A null name skips the dependency search and gives null.
            Reference reference = name == null ? null : ReferenceHelper.findByName(getLibraryVersioningContext(), type, name);
            if (reference != null)
            {
                ResolvedID resolved = Reference.resolve(getLibraryVersioningContext(), reference);
                // Items found this way carry null permissions, unlike the READ-only set of the
                // other dependency reads.
                return readLibraryItem(resolved.getVersioningContext(), resolved.getId(), reference, null);
            }
            return null;
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Example: with Service1 and Service2 present, Service1 and Service2 are probed and Service3
     * is returned. Each probe scans the library and may search the dependencies.
     */
    public String generateUniqueName(String prefix, POType type)
    {
        int number = 1;
        while (findLibraryItemByName(prefix + number, type) != null)
        {
            number++;
        }
        return prefix + number;
    }

    public Collection<String> getAllTags()
    {
        // The TreeSet sorts and drops repeats, so tags b, a, b across items give a, b.
        Set<String> tags = new TreeSet<String>();
        try
        {
            for (TWLibraryItem item : getLibraryItems())
            {
                tags.addAll(item.getTags());
            }
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return tags;
    }

    public void saveTags(Collection<TWLibraryItem> items)
    {
        // The elements are gathered on the calling thread before the job is scheduled.
        final List<TWTreeElement> elements = new ArrayList<TWTreeElement>();
        for (TWLibraryItem item : items)
        {
            elements.add(item.getElement());
        }
        new TWServerJob<Void>(I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages").getString("FilterShell.newtag.tags"))
        {
            protected Void doServerOperation(IProgressMonitor monitor) throws Exception
            {
                ClientServicesDelegateFactory.getInstance().newInstance().librarySaveTags(elements);
                return null;
            }

            // Nothing follows the save: no listener is told and the cached items stay as they are.
            protected void doUpdateUI(Void result)
            {
            }
        }.schedule();
    }

    public <T extends POType<T>> TWLibraryItem<T> getSystemDataByName(T type, String name)
    {
        try
        {
            VersioningContext context = getLibraryVersioningContext();
            // The cast requires the type to be a POType.WithUUID; otherwise a ClassCastException
            // is thrown.
            Reference<T> reference = com.alvilin.client.persistence.common.versioning.ReferenceHelper.findSystemDataByName(context, (POType.WithUUID) type, name);
            if (reference == null)
            {
                return null;
            }
            // The first step of the dependency path is the library's own dependency, and its
            // target snapshot is the library that gets read.
            VersioningContext toolkit = VersioningContext.forSnapshot(ProjectDependencyFactory.getInstance().findByPrimaryKey(context,
                reference.getDependencyPath().getPath().get(0)).getTargetSnapshotId());
            return readLibraryItem(toolkit, Reference.getTargetId(reference), reference, java.util.Collections.singleton(TWPermission.READ));
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public <T extends POType<T>> TWLibraryItem<T> findRootLibraryItemByName(String name, T type)
    {
        for (TWLibraryItem<T> item : getLibraryItemsByType(type))
        {
            // An empty dependency path marks the library's own item; name must not be null.
            if (name.equals(item.getName()) && item.getReferenceFromRoot().getDependencyPath().length() == 0)
            {
                return item;
            }
        }
        return null;
    }

    public void reload() throws AlraNoException
    {
        synchronized (this)
        {
            // The old items are kept for ghost marking. The read happens inside the lock, so a
            // failure throws before listeners are told and leaves items null.
            previousItems = items;
            items = null;
            permissions = null;
            getLibraryItems();
        }
        fireLibraryChanged(AlraNoLibraryListener.LIBRARY_RELOADED, null);
    }

    public void save(SaveItem saveItem)
    {
        save(Collections.singletonList(saveItem));
    }

    public void save(final List<SaveItem> saveItems)
    {
        // Captured when save is called, so the job stores into this context even if the library
        // switches meanwhile.
        final VersioningContext context = getLibraryVersioningContext();
        TWServerJob<Void> job = new TWServerJob<Void>(Messages.SaveAllAction_text)
        {
            // Ids of the objects that were new before they were saved.
            private final Set<ID> added = new HashSet<ID>();

            @SuppressWarnings("unchecked")
            protected Void doServerOperation(IProgressMonitor monitor) throws Exception
            {
                for (SaveItem saveItem : saveItems)
                {
                    AbstractLibraryPO po = saveItem.getPO();
                    // Checked before the save, for the POEvent code below.
                    if (po.isNew())
                    {
                        added.add(po.getId());
                    }
                    // The object's own context wins when it has one; otherwise the captured one is
                    // used.
                    AbstractVersionedPOFactory.getFactoryForPOType(po.getPOType()).save(po.getVersioningContext() == null ? context : po.getVersioningContext(), po);
                }
                // Rereads under the node's lock; the permissions are kept.
                synchronized (RepositoryServerNodeImpl.this)
                {
                    previousItems = items;
                    items = null;
                    getLibraryItems();
                }
                return null;
            }

            protected void doUpdateUI(Void nothing)
            {
                for (SaveItem saveItem : saveItems)
                {
                    // Looked up in the captured context, so the item is null when the library now
                    // shows another context or lacks the object.
                    TWLibraryItem item = findLibraryItem(context, saveItem.getPO().getId());
                    saveItem.saved(item);
                    fireLibraryChanged(AlraNoLibraryListener.ITEM_CHANGED, item);
                    // Code 2 marks an added object and 3 a changed one.
                    POEvent event = new POEvent(saveItem.getPO().getId(), added.contains(saveItem.getPO().getId()) ? 2 : 3);
                    for (POEventListener listener : poEventListeners)
                    {
                        listener.handlePOEvent(event);
                    }
                }
            }
        };
        job.schedule();
    }

    public void setFavorite(TWLibraryItem item, boolean favorite)
    {
        try
        {
            // The server is told first; the local flag changes only if that call returns normally.
            RepositoryServicesDelegateFactory.getInstance().newInstance().setFavorite(
                SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null), item.getId(), favorite);
            item.setFavorite(favorite);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** READ, WRITE and ADMINISTRATION as the user holds them on the library's process app. */
    public synchronized Set<TWPermission> getProjectPermissions()
    {
        // Administrators hold all three permissions without a branch check; every other user is
        // checked per permission against the library context's branch. The result is cached.
        if (permissions == null)
        {
            Set<TWPermission> held = new HashSet<TWPermission>();
            try
            {
                boolean administrator = AuthorizationUtils.isAdministrator();
                for (TWPermission permission : new TWPermission[] { TWPermission.READ, TWPermission.WRITE, TWPermission.ADMINISTRATION })
                {
                    if (administrator || AuthorizationUtils.checkBranchPermissionNoAdminCheck(libraryContext.getBranchId(), permission))
                    {
                        held.add(permission);
                    }
                }
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            permissions = held;
        }
        return permissions;
    }

    /** A branch tip of a process app the user may write to. */
    public boolean isCurrentProjectWritable()
    {
        // A snapshot id marks a snapshot, which is never writable even with WRITE; only a branch
        // tip with WRITE qualifies.
        return getLibraryVersioningContext().getSnapshotId() == null && getProjectPermissions().contains(TWPermission.WRITE);
    }

    public Collection<ProjectDependency> getRootDependencies()
    {
        try
        {
            // Only active dependencies are returned.
            return ProjectDependencyFactory.getInstance().findActive(getLibraryVersioningContext());
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public VersionDetails getVersionDetails(VersioningContext context)
    {
        return VersioningUtils.getVersionDetails(context);
    }

    public VersionDetails getLibraryVersionDetails()
    {
        return getVersionDetails(getLibraryVersioningContext());
    }

    public void addNonLibraryTipSnapshotChangeListener(NonLibraryTipSnapshotChangeListener listener)
    {
        tipListeners.add(listener);
    }

    public void removeNonLibraryTipSnapshotChangeListener(NonLibraryTipSnapshotChangeListener listener)
    {
        tipListeners.remove(listener);
    }

    public void addLibraryListener(AlraNoLibraryListener listener)
    {
        libraryListeners.add(listener);
    }

    public void removeLibraryListener(AlraNoLibraryListener listener)
    {
        libraryListeners.remove(listener);
    }

    public Priority getPriorityById(ID<POType.Priority> id)
    {
        // A linear scan of the cached priorities by id equality.
        for (Priority priority : getPriorities())
        {
            if (priority.getId().equals(id))
            {
                return priority;
            }
        }
        return null;
    }

    public void addSnapshotCreatedListener(SnapshotCreatedListener listener)
    {
        snapshotListeners.add(listener);
    }

    public void removeSnapshotCreatedListener(SnapshotCreatedListener listener)
    {
        snapshotListeners.remove(listener);
    }

    /**
     * Called outside the lock; listeners run on the calling thread.
     */
    private void fireLibraryChanged(int eventCode, TWLibraryItem item)
    {
        for (AlraNoLibraryListener listener : libraryListeners)
        {
            listener.libraryChanged(eventCode, item);
        }
    }

    /**
     * Copy-on-write like the other listener lists; the save job's final step walks it.
     */
    private final List<POEventListener> poEventListeners = new CopyOnWriteArrayList<POEventListener>();

    public void addPOEventListener(POEventListener listener)
    {
        poEventListeners.add(listener);
    }

    public void removePOEventListener(POEventListener listener)
    {
        poEventListeners.remove(listener);
    }

    public synchronized List<Priority> getPriorities()
    {
        if (priorities == null)
        {
            try
            {
                List<Priority> loaded = new ArrayList<Priority>();
                for (TaskPriority priority : TaskDelegateFactory.getInstance().newInstance().getAllTaskPriority())
                {
                    // The last argument is whether this id equals PriorityFactory's default id.
                    loaded.add(new Priority(priority.getId(), priority.getName(), priority.getRanking(),
                        priority.getId().equals(PriorityFactory.getInstance().getDefault())));
                }
                priorities = loaded;
            }
            catch (AlraNoException e)
            {
                // A failed read leaves priorities null, so the next call tries again.
                throw new AlraNoRuntimeException(e);
            }
        }
        return priorities;
    }
}
