package com.alvilin.client.persistence.common.diff;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * What differs between two versions of a library: the items only the newer one has (added), only
 * the older one has (removed), the items both have in other versions (changed: the key with the
 * older and the newer item), and one summary line per difference.
 */
public class DiffResult<T, U> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<T> added = CollectionsFactory.newArrayList();
    private final List<T> removed = CollectionsFactory.newArrayList();
    private final List<Change<T, U>> changed = CollectionsFactory.newArrayList();
    private final List<ChangeSummary> changes = CollectionsFactory.newArrayList();

    public void itemAdded(T item)
    {
        added.add(item);
    }

    public void itemRemoved(T item)
    {
        removed.add(item);
    }

    public void itemChanged(T key, U before, U after)
    {
        changed.add(new Change<T, U>(key, before, after));
    }

    public void addChange(ChangeSummary summary)
    {
        changes.add(summary);
    }

    public List<T> getAdded()
    {
        return added;
    }

    public List<T> getRemoved()
    {
        return removed;
    }

    public List<Change<T, U>> getChanged()
    {
        return changed;
    }

    public List<ChangeSummary> getChanges()
    {
        return changes;
    }

    /** One changed item: its key, and the item in the older and in the newer version. */
    public static class Change<T, U> implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final T key;
        private final U before;
        private final U after;

        public Change(T key, U before, U after)
        {
            this.key = key;
            this.before = before;
            this.after = after;
        }

        public T getKey()
        {
            return key;
        }

        public U getBefore()
        {
            return before;
        }

        public U getAfter()
        {
            return after;
        }
    }

    /** One line of a change list: which item, when and by whom it was changed, under which tag. */
    public static class ChangeSummary implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final ID id;
        private final String name;
        private final Timestamp lastModified;
        private final ID<POType.User> lastModifiedBy;
        private final String tag;
        private final String subTypeName;

        public ChangeSummary(ID id, String name, Timestamp lastModified, ID<POType.User> lastModifiedBy, String tag, String subTypeName)
        {
            this.id = id;
            this.name = name;
            this.lastModified = lastModified;
            this.lastModifiedBy = lastModifiedBy;
            this.tag = tag;
            this.subTypeName = subTypeName;
        }

        public ID getId()
        {
            return id;
        }

        public POType getType()
        {
            return id.getType();
        }

        public String getName()
        {
            return name;
        }

        public Timestamp getLastModified()
        {
            return lastModified;
        }

        public ID<POType.User> getLastModifiedBy()
        {
            return lastModifiedBy;
        }

        public String getTag()
        {
            return tag;
        }

        public String getSubTypeName()
        {
            return subTypeName;
        }
    }
}
