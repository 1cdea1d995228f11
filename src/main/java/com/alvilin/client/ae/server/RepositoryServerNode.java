package com.alvilin.client.ae.server;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The repository server as the designer's library sees it: the context (branch tip or snapshot)
 * the library shows, the library items of that context, the user's permissions on its process
 * app, and the listeners told of changes.
 */
public interface RepositoryServerNode extends ServerNode
{
    /** 1 once the library was read from the server, 0 before and after a failed read. */
    int getRepositoryStatus();

    VersioningContext getLibraryVersioningContext();

    /** Shows another context; the library is read again and its listeners told. */
    void setLibraryVersioningContext(VersioningContext context);

    /** The items of the library's context, read from the server when first asked or when reloaded. */
    Collection<TWLibraryItem> getLibraryItems() throws AlraNoException;

    <T extends POType<T>> Collection<TWLibraryItem<T>> getLibraryItemsByType(T type);

    /** The items of the type that the library's active toolkits (at any level) hold, each named by its reference from the library. */
    <T extends POType<T>> Collection<TWLibraryItem<T>> getToolkitLibraryItemsByType(T type);

    /** The item of the context with the id; null when the library holds none. */
    TWLibraryItem findLibraryItem(VersioningContext context, ID id);

    TWLibraryItem findLibraryItemByName(String name, POType type);

    /** The prefix and the lowest number from 1 that together name no item of the type in the library. */
    String generateUniqueName(String prefix, POType type);

    /** The item a reference from the context (the library's when null) leads to; null when the library holds none. */
    TWLibraryItem findLibraryItem(VersioningContext context, com.alvilin.client.persistence.common.Reference reference);

    /** The item a reference from the library leads to (a participant group by its reference); null when the library holds none. */
    <T extends POType<T>> TWLibraryItem<T> getLibraryItem(com.alvilin.client.persistence.common.Reference<T> reference);

    /** The item a new reference of the type starts with (a new variable's type: String); null when the library holds none. */
    TWLibraryItem findDefaultForType(POType type);

    /** The tags of the library's items, sorted. */
    Collection<String> getAllTags();

    /** Stores the items' tags on the server, in a job. */
    void saveTags(Collection<TWLibraryItem> items);

    /** The item of the type with the name among the library's own (not its toolkits'); null when none. */
    <T extends POType<T>> TWLibraryItem<T> findRootLibraryItemByName(String name, T type);

    /** The item of this type and name that the system toolkit gives the library (through its dependency); null when none. */
    <T extends POType<T>> TWLibraryItem<T> getSystemDataByName(T type, String name);

    /** Reads the library from the server again and tells the listeners. */
    void reload() throws AlraNoException;

    /** Saves the item's object in the library's context, off the user interface thread. */
    void save(SaveItem saveItem);

    /** Saves the objects of every item in one job, then hands each its saved item. */
    void save(List<SaveItem> saveItems);

    /** Marks the item as the user's favorite, or no longer, on the server. */
    void setFavorite(TWLibraryItem item, boolean favorite);

    Set<TWPermission> getProjectPermissions();

    boolean isCurrentProjectWritable();

    /** The active toolkit dependencies of the library's context. */
    Collection<ProjectDependency> getRootDependencies();

    VersionDetails getVersionDetails(VersioningContext context);

    VersionDetails getLibraryVersionDetails();

    void addLibraryListener(AlraNoLibraryListener listener);

    void removeLibraryListener(AlraNoLibraryListener listener);

    /** The task priority of that id; null for none. */
    Priority getPriorityById(ID<POType.Priority> id);

    void addSnapshotCreatedListener(SnapshotCreatedListener listener);

    void removeSnapshotCreatedListener(SnapshotCreatedListener listener);

    void addNonLibraryTipSnapshotChangeListener(NonLibraryTipSnapshotChangeListener listener);

    void removeNonLibraryTipSnapshotChangeListener(NonLibraryTipSnapshotChangeListener listener);

    /** Tells the listener of the objects the saves of the library add (2) or change (3). */
    void addPOEventListener(POEventListener listener);

    void removePOEventListener(POEventListener listener);

    /** The task priorities of the server (read once). */
    List<Priority> getPriorities();
}
